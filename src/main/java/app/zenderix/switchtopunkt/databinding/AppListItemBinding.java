/*
 * Binds the app_list_item layout: a ConstraintLayout root holding an app name TextView, a
 * Guideline, a status TextView and a status ImageView. bind checks these four IDs in that order
 * and throws on the first missing one, naming its resource. Otherwise it returns a binding whose
 * fields are all non-null.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

public final class AppListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appname;

  /**
   * A Guideline draws nothing itself, yet it is bound like the visible views, so the layout must
   * still contain it or bind throws.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final TextView itemStatus;

  @NonNull
  public final ImageView itemStatusIc;

  private AppListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appname,
      @NonNull Guideline guideline1, @NonNull TextView itemStatus,
      @NonNull ImageView itemStatusIc) {
    this.rootView = rootView;
    this.appname = appname;
    this.guideline1 = guideline1;
    this.itemStatus = itemStatus;
    this.itemStatusIc = itemStatusIc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false): with no parent, the root gets no
    // parent-supplied layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appname;
      TextView appname = ViewBindings.findChildViewById(rootView, id);
      if (appname == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      // Lookups follow field order, so when both are missing, item_status is reported rather than
      // item_status_ic.
      id = R.id.item_status;
      TextView itemStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemStatus == null) {
        break missingId;
      }

      id = R.id.item_status_ic;
      ImageView itemStatusIc = ViewBindings.findChildViewById(rootView, id);
      if (itemStatusIc == null) {
        break missingId;
      }

      return new AppListItemBinding((ConstraintLayout) rootView, appname, guideline1, itemStatus,
          itemStatusIc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
