/*
 * Binds the views of the account_sync_activity layout to typed fields so callers need no lookups
 * of their own. An instance comes from either inflate overload or from bind on a view that is
 * already inflated, and both inflate paths end in bind. bind checks each required child in a fixed
 * order and fails on the first one that is absent. The layout root serves as rootView and also as
 * progressview, so those two fields refer to the same ConstraintLayout.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class AccountSyncActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView animationText;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView dotsImage;

  @NonNull
  public final ConstraintLayout progressview;

  @NonNull
  public final ShapeableImageView spinnerAnimation;

  private AccountSyncActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView animationText, @NonNull FrameLayout container,
      @NonNull ImageView dotsImage, @NonNull ConstraintLayout progressview,
      @NonNull ShapeableImageView spinnerAnimation) {
    this.rootView = rootView;
    this.animationText = animationText;
    this.container = container;
    this.dotsImage = dotsImage;
    this.progressview = progressview;
    this.spinnerAnimation = spinnerAnimation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSyncActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountSyncActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the new root rather than parent; parent still
    // supplies layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.account_sync_activity, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountSyncActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID just tried. For
    // example, if container is absent, id is R.id.container and the exception names that resource.
    missingId: {
      id = R.id.animationText;
      TextView animationText = ViewBindings.findChildViewById(rootView, id);
      if (animationText == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dotsImage;
      ImageView dotsImage = ViewBindings.findChildViewById(rootView, id);
      if (dotsImage == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout fails here with
      // ClassCastException instead of the missing-view exception.
      ConstraintLayout progressview = (ConstraintLayout) rootView;

      id = R.id.spinner_animation;
      ShapeableImageView spinnerAnimation = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAnimation == null) {
        break missingId;
      }

      return new AccountSyncActivityBinding((ConstraintLayout) rootView, animationText, container,
          dotsImage, progressview, spinnerAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
