/*
 * Gives typed access to the views of the activity_about_us layout: eight required children plus
 * the root, which is exposed both as rootView and as main. Both inflate overloads lead into bind,
 * so a layout missing any listed ID fails during inflation with a NullPointerException naming that
 * ID, rather than later at first use. Lookups run in field order and stop at the first one that
 * returns null.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

import com.google.android.material.button.MaterialButton;

public final class ActivityAboutUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aboutUsDesc;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final ConstraintLayout constraintLayout8;

  @NonNull
  public final AppCompatImageView imageView5;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final MaterialButton termsAndConditionsBtn;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView versionCode;

  private ActivityAboutUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aboutUsDesc, @NonNull AppCompatImageView backBtn,
      @NonNull ConstraintLayout constraintLayout8, @NonNull AppCompatImageView imageView5,
      @NonNull ConstraintLayout main, @NonNull MaterialButton termsAndConditionsBtn,
      @NonNull TextView textView10, @NonNull TextView textView8, @NonNull TextView versionCode) {
    this.rootView = rootView;
    this.aboutUsDesc = aboutUsDesc;
    this.backBtn = backBtn;
    this.constraintLayout8 = constraintLayout8;
    this.imageView5 = imageView5;
    this.main = main;
    this.termsAndConditionsBtn = termsAndConditionsBtn;
    this.textView10 = textView10;
    this.textView8 = textView8;
    this.versionCode = versionCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout parameters from a container.
   */
  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed false so inflate returns the new root, which bind needs; any
    // attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    // A null parent with attachToParent true throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves id set to the lookup that failed, and only a full pass through all
    // lookups reaches the return.
    missingId: {
      id = R.id.aboutUsDesc;
      TextView aboutUsDesc = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsDesc == null) {
        break missingId;
      }

      id = R.id.back_btn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.constraintLayout8;
      ConstraintLayout constraintLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout8 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      AppCompatImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      // main is the root cast to ConstraintLayout, not a child lookup, so id is left as it was and
      // a later failure still reports the right ID. A root of another type throws
      // ClassCastException instead.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.terms_and_conditions_btn;
      MaterialButton termsAndConditionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsBtn == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.versionCode;
      TextView versionCode = ViewBindings.findChildViewById(rootView, id);
      if (versionCode == null) {
        break missingId;
      }

      return new ActivityAboutUsBinding((ConstraintLayout) rootView, aboutUsDesc, backBtn,
          constraintLayout8, imageView5, main, termsAndConditionsBtn, textView10, textView8,
          versionCode);
    }
    // getResourceName turns the numeric id into its full resource name for the message. For
    // example, a missing versionCode view gives text ending in id/versionCode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
