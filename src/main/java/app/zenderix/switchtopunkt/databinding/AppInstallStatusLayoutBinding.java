/*
 * Binds the app_install_status_layout layout, whose root is a LinearLayout holding a RecyclerView
 * and a title TextView. The inflate methods build the view tree and pass it to bind. bind requires
 * both children and reuses the root as the main field.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

public final class AppInstallStatusLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the view reference is stored; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView appsRecyclerView;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView title;

  private AppInstallStatusLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView appsRecyclerView, @NonNull LinearLayout main,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.appsRecyclerView = appsRecyclerView;
    this.main = main;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppInstallStatusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppInstallStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout parameters; attaching happens in the
    // next step if requested.
    View root = inflater.inflate(R.layout.app_install_status_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppInstallStatusLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appsRecyclerView;
      RecyclerView appsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (appsRecyclerView == null) {
        break missingId;
      }

      // Unlike the other views, main comes from casting the root, so a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AppInstallStatusLayoutBinding((LinearLayout) rootView, appsRecyclerView, main,
          title);
    }
    // Example: if title is missing, appsRecyclerView was found, id is R.id.title at the break, and
    // the thrown message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
