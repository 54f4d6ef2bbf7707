/*
 * Binds the activity_usb_not_connected layout: a ConstraintLayout root with a nested
 * ConstraintLayout, an AppCompatImageView, a TextView and a MaterialButton. inflate creates the
 * view tree and hands its root to bind. bind resolves each child ID in turn and throws a
 * NullPointerException naming the first one not found; otherwise it returns an instance with every
 * field set.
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

public final class ActivityUsbNotConnectedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView textView;

  @NonNull
  public final MaterialButton usageAgree;

  /**
   * Private: bind is the only caller, so every field is non-null once an instance exists.
   */
  private ActivityUsbNotConnectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout2, @NonNull AppCompatImageView imageView,
      @NonNull ConstraintLayout main, @NonNull TextView textView,
      @NonNull MaterialButton usageAgree) {
    this.rootView = rootView;
    this.constraintLayout2 = constraintLayout2;
    this.imageView = imageView;
    this.main = main;
    this.textView = textView;
    this.usageAgree = usageAgree;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsbNotConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsbNotConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_usb_not_connected, parent, false);
    // The root is added to the parent before bind runs, so the returned binding's root is already
    // in the parent's hierarchy.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsbNotConnectedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // main reuses the root view; a root of another type fails this cast with ClassCastException
      // before the remaining lookups run.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Same ID name as the button in ActivityUsagePermissionBinding; each binding resolves it
      // only beneath its own root.
      id = R.id.usageAgree;
      MaterialButton usageAgree = ViewBindings.findChildViewById(rootView, id);
      if (usageAgree == null) {
        break missingId;
      }

      return new ActivityUsbNotConnectedBinding((ConstraintLayout) rootView, constraintLayout2,
          imageView, main, textView, usageAgree);
    }
    // Reached only through a break; getResourceName turns the failing integer ID into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
