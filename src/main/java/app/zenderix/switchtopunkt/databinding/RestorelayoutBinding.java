/*
 * Binds the restore screen layout to typed view fields so callers can reach its checkbox, buttons,
 * images, texts and containers without their own ID lookups. Callers get an instance from one of
 * the two inflate methods, which build the view tree and pass it to bind, or call bind directly on
 * an already inflated root. bind looks up each required child by ID in a fixed order and stops at
 * the first one it cannot find. Each found view is passed to the private constructor, so a
 * returned binding always holds every view. The root view is exposed both through getRoot and as
 * the field main.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class RestorelayoutBinding implements ViewBinding {
  /**
   * Private root of the tree; getRoot returns it, and it is the same object as the public field
   * main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox agreeTermsCheckBox;

  @NonNull
  public final ConstraintLayout constbuttons;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final Guideline guide5;

  @NonNull
  public final ConstraintLayout introText;

  @NonNull
  public final AppCompatImageView ivrestoremobile;

  @NonNull
  public final AppCompatImageView ivrestoremobileswitchlogo;

  /**
   * Holds the child whose ID is layout, so the field name, the constructor parameter and the
   * resource ID differ here.
   */
  @NonNull
  public final ConstraintLayout layout_2;

  /**
   * Not a child lookup: bind stores the root itself here, so main and getRoot() return the same
   * view.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final AppCompatImageView menuIcon;

  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final MaterialButton skipButton;

  @NonNull
  public final TextView stepCounter;

  @NonNull
  public final TextView tvagreetext;

  @NonNull
  public final TextView tvrestoredesc;

  @NonNull
  public final TextView tvrestoretxt;

  @NonNull
  public final TextView tvtxttitle;

  /**
   * Reached only from bind after every lookup has succeeded, so each field it sets is non-null.
   */
  private RestorelayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox agreeTermsCheckBox, @NonNull ConstraintLayout constbuttons,
      @NonNull MaterialButton continueButton, @NonNull Guideline guide5,
      @NonNull ConstraintLayout introText, @NonNull AppCompatImageView ivrestoremobile,
      @NonNull AppCompatImageView ivrestoremobileswitchlogo, @NonNull ConstraintLayout layout,
      @NonNull ConstraintLayout main, @NonNull AppCompatImageView menuIcon,
      @NonNull LinearLayout progressBar, @NonNull ScrollView scrollRoot,
      @NonNull MaterialButton skipButton, @NonNull TextView stepCounter,
      @NonNull TextView tvagreetext, @NonNull TextView tvrestoredesc,
      @NonNull TextView tvrestoretxt, @NonNull TextView tvtxttitle) {
    this.rootView = rootView;
    this.agreeTermsCheckBox = agreeTermsCheckBox;
    this.constbuttons = constbuttons;
    this.continueButton = continueButton;
    this.guide5 = guide5;
    this.introText = introText;
    this.ivrestoremobile = ivrestoremobile;
    this.ivrestoremobileswitchlogo = ivrestoremobileswitchlogo;
    this.layout_2 = layout;
    this.main = main;
    this.menuIcon = menuIcon;
    this.progressBar = progressBar;
    this.scrollRoot = scrollRoot;
    this.skipButton = skipButton;
    this.stepCounter = stepCounter;
    this.tvagreetext = tvagreetext;
    this.tvrestoredesc = tvrestoredesc;
    this.tvrestoretxt = tvrestoretxt;
    this.tvtxttitle = tvtxttitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RestorelayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestorelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params; attaching
    // is done by addView below. Passing attachToParent true with a null parent ends in a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.restorelayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestorelayoutBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw after it; falling through
    // to the return means all lookups succeeded.
    missingId: {
      id = R.id.agree_terms_CheckBox;
      MaterialCheckBox agreeTermsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeTermsCheckBox == null) {
        break missingId;
      }

      id = R.id.constbuttons;
      ConstraintLayout constbuttons = ViewBindings.findChildViewById(rootView, id);
      if (constbuttons == null) {
        break missingId;
      }

      id = R.id.continue_button;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.guide5;
      Guideline guide5 = ViewBindings.findChildViewById(rootView, id);
      if (guide5 == null) {
        break missingId;
      }

      id = R.id.intro_text;
      ConstraintLayout introText = ViewBindings.findChildViewById(rootView, id);
      if (introText == null) {
        break missingId;
      }

      id = R.id.ivrestoremobile;
      AppCompatImageView ivrestoremobile = ViewBindings.findChildViewById(rootView, id);
      if (ivrestoremobile == null) {
        break missingId;
      }

      id = R.id.ivrestoremobileswitchlogo;
      AppCompatImageView ivrestoremobileswitchlogo = ViewBindings.findChildViewById(rootView, id);
      if (ivrestoremobileswitchlogo == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The root needs no lookup, but this cast throws ClassCastException if the inflated root is
      // not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.menuIcon;
      AppCompatImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollRoot;
      ScrollView scrollRoot = ViewBindings.findChildViewById(rootView, id);
      if (scrollRoot == null) {
        break missingId;
      }

      id = R.id.skip_button;
      MaterialButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.stepCounter;
      TextView stepCounter = ViewBindings.findChildViewById(rootView, id);
      if (stepCounter == null) {
        break missingId;
      }

      id = R.id.tvagreetext;
      TextView tvagreetext = ViewBindings.findChildViewById(rootView, id);
      if (tvagreetext == null) {
        break missingId;
      }

      id = R.id.tvrestoredesc;
      TextView tvrestoredesc = ViewBindings.findChildViewById(rootView, id);
      if (tvrestoredesc == null) {
        break missingId;
      }

      id = R.id.tvrestoretxt;
      TextView tvrestoretxt = ViewBindings.findChildViewById(rootView, id);
      if (tvrestoretxt == null) {
        break missingId;
      }

      id = R.id.tvtxttitle;
      TextView tvtxttitle = ViewBindings.findChildViewById(rootView, id);
      if (tvtxttitle == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field; it is the same object as main.
      return new RestorelayoutBinding((ConstraintLayout) rootView, agreeTermsCheckBox,
          constbuttons, continueButton, guide5, introText, ivrestoremobile,
          ivrestoremobileswitchlogo, layout, main, menuIcon, progressBar, scrollRoot, skipButton,
          stepCounter, tvagreetext, tvrestoredesc, tvrestoretxt, tvtxttitle);
    }
    // Example: if the menu icon is absent, id still holds R.id.menuIcon and the message ends with
    // its full resource name in package:id/menuIcon form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
