/*
 * Binds the activity_host layout, whose LinearLayout root holds one required TextView, hostStatus.
 * inflate builds the tree and hands it to bind, which looks up hostStatus and throws a
 * NullPointerException naming the id if it is absent. Otherwise bind returns an object holding the
 * root and that view.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

public final class ActivityHostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hostStatus;

  private ActivityHostBinding(@NonNull LinearLayout rootView, @NonNull TextView hostStatus) {
    this.rootView = rootView;
    this.hostStatus = hostStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to build layout params; attaching is done separately so that bind
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHostBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.hostStatus;
      TextView hostStatus = ViewBindings.findChildViewById(rootView, id);
      if (hostStatus == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityHostBinding((LinearLayout) rootView, hostStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of hostStatus, the only id this block can fail on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
