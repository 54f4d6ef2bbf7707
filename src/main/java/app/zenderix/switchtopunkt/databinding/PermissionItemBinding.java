/*
 * Gives typed access to the three views of the permission_item layout: description and title
 * TextViews and an AppCompatImageView icon. inflate creates the tree and hands it to bind, which
 * finds each child by id and builds the binding only when all three exist. Otherwise it throws a
 * NullPointerException naming the missing id.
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

public final class PermissionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView permissionDesc;

  @NonNull
  public final AppCompatImageView permissionIcon;

  @NonNull
  public final TextView permissionTitle;

  /**
   * permissionDesc and permissionTitle are both TextViews, so passing them in swapped order would
   * still compile; bind keeps the order desc, icon, title.
   */
  private PermissionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView permissionDesc, @NonNull AppCompatImageView permissionIcon,
      @NonNull TextView permissionTitle) {
    this.rootView = rootView;
    this.permissionDesc = permissionDesc;
    this.permissionIcon = permissionIcon;
    this.permissionTitle = permissionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, the inflater takes LayoutParams from it even though attachToParent
    // decides separately whether the root is added to it.
    View root = inflater.inflate(R.layout.permission_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which the error below reports.
    int id;
    // Example: if permission_icon is absent, permission_desc is found first, id becomes
    // R.id.permission_icon, and the block exits; permission_title is never searched for, and the
    // error names permission_icon.
    missingId: {
      id = R.id.permission_desc;
      TextView permissionDesc = ViewBindings.findChildViewById(rootView, id);
      if (permissionDesc == null) {
        break missingId;
      }

      id = R.id.permission_icon;
      AppCompatImageView permissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (permissionIcon == null) {
        break missingId;
      }

      id = R.id.permission_title;
      TextView permissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // three searches have passed.
      return new PermissionItemBinding((ConstraintLayout) rootView, permissionDesc, permissionIcon,
          permissionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
