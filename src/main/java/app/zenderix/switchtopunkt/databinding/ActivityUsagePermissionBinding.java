/*
 * Holds typed references to the views of the activity_usage_permission layout, including a
 * RecyclerView and a MaterialButton, for the caller that inflates or binds it. Both inflate
 * methods end in bind, which checks four child IDs in order and throws on the first one absent,
 * naming it by resource name. The root must be a ConstraintLayout and serves both as getRoot and
 * as the main field.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

import com.google.android.material.button.MaterialButton;

public final class ActivityUsagePermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field named Title with a capital letter, matching its view ID R.id.Title, which bind looks up
   * first.
   */
  @NonNull
  public final TextView Title;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView permissionsRecyclerView;

  @NonNull
  public final MaterialButton usageAgree;

  private ActivityUsagePermissionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Title,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout main,
      @NonNull RecyclerView permissionsRecyclerView, @NonNull MaterialButton usageAgree) {
    this.rootView = rootView;
    this.Title = Title;
    this.constraintLayout = constraintLayout;
    this.main = main;
    this.permissionsRecyclerView = permissionsRecyclerView;
    this.usageAgree = usageAgree;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsagePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsagePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; the parent, if any, only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_usage_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsagePermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.Title;
      TextView Title = ViewBindings.findChildViewById(rootView, id);
      if (Title == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it has no null check and can never be the ID
      // named in the missing-view message.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.permissionsRecyclerView;
      RecyclerView permissionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (permissionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.usageAgree;
      MaterialButton usageAgree = ViewBindings.findChildViewById(rootView, id);
      if (usageAgree == null) {
        break missingId;
      }

      return new ActivityUsagePermissionBinding((ConstraintLayout) rootView, Title, constraintLayout,
          main, permissionsRecyclerView, usageAgree);
    }
    // Example: with permissionsRecyclerView absent, Title and constraintLayout pass, the break
    // leaves id at R.id.permissionsRecyclerView, and the message names that ID. usageAgree is then
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
