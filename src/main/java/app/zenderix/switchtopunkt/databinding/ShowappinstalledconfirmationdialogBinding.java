/*
 * Binds the install confirmation dialog layout, a ConstraintLayout root holding a title text and
 * two buttons, to typed fields. inflate builds the tree and hands it to bind, which finds the
 * three children in order and throws on the first one missing.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

import com.google.android.material.button.MaterialButton;

public final class ShowappinstalledconfirmationdialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView notInstallTitle;

  @NonNull
  public final MaterialButton notInstalled;

  @NonNull
  public final MaterialButton yesInstalled;

  private ShowappinstalledconfirmationdialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView notInstallTitle, @NonNull MaterialButton notInstalled,
      @NonNull MaterialButton yesInstalled) {
    this.rootView = rootView;
    this.notInstallTitle = notInstallTitle;
    this.notInstalled = notInstalled;
    this.yesInstalled = yesInstalled;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowappinstalledconfirmationdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowappinstalledconfirmationdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; parent only gives layout params, and
    // attaching happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.showappinstalledconfirmationdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowappinstalledconfirmationdialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block, and id still names the missing view for the
    // message below.
    missingId: {
      id = R.id.not_install_title;
      TextView notInstallTitle = ViewBindings.findChildViewById(rootView, id);
      if (notInstallTitle == null) {
        break missingId;
      }

      id = R.id.not_installed;
      MaterialButton notInstalled = ViewBindings.findChildViewById(rootView, id);
      if (notInstalled == null) {
        break missingId;
      }

      id = R.id.yes_installed;
      MaterialButton yesInstalled = ViewBindings.findChildViewById(rootView, id);
      if (yesInstalled == null) {
        break missingId;
      }

      return new ShowappinstalledconfirmationdialogBinding((ConstraintLayout) rootView,
          notInstallTitle, notInstalled, yesInstalled);
    }
    // getResourceName turns the numeric ID into its package:id/name form, for example ending in
    // id/yes_installed when the last button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
