/*
 * Binds the activity_connection_lost layout's button, two text views, guideline and image to typed
 * fields, with the root ConstraintLayout exposed as both rootView and main. inflate always routes
 * through bind. bind checks the five children in field order and reports the first absent one by
 * resource name in a NullPointerException. The Guideline is bound like any other child, so the
 * layout must give it the guideline ID.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

import com.google.android.material.button.MaterialButton;

public final class ActivityConnectionLostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnback;

  @NonNull
  public final TextView desc;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView ivconnectionlost;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView title;

  private ActivityConnectionLostBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnback, @NonNull TextView desc, @NonNull Guideline guideline,
      @NonNull AppCompatImageView ivconnectionlost, @NonNull ConstraintLayout main,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnback = btnback;
    this.desc = desc;
    this.guideline = guideline;
    this.ivconnectionlost = ivconnectionlost;
    this.main = main;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectionLostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectionLostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout parameters, while inflate
    // still returns the new root for bind.
    View root = inflater.inflate(R.layout.activity_connection_lost, parent, false);
    // attachToParent true with a null parent throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectionLostBinding bind(@NonNull View rootView) {
    int id;
    // Each break carries the ID just assigned. For example, with btnback and desc present but
    // guideline absent, id equals R.id.guideline when control reaches the message.
    missingId: {
      id = R.id.btnback;
      MaterialButton btnback = ViewBindings.findChildViewById(rootView, id);
      if (btnback == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ivconnectionlost;
      AppCompatImageView ivconnectionlost = ViewBindings.findChildViewById(rootView, id);
      if (ivconnectionlost == null) {
        break missingId;
      }

      // The root cast needs no ID. A root of another type throws ClassCastException, not the
      // missing-view exception.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityConnectionLostBinding((ConstraintLayout) rootView, btnback, desc,
          guideline, ivconnectionlost, main, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
