/*
 * Binds the app_not_install_dialog layout: a ConstraintLayout root with a title TextView, a
 * description TextView and a MaterialButton. Callers inflate it or bind an existing view. bind
 * checks the description, the button and then the title, and throws a NullPointerException naming
 * the first ID it cannot find.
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

public final class AppNotInstallDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView notInstallDesc;

  @NonNull
  public final MaterialButton notInstallOkBtn;

  @NonNull
  public final TextView notInstallTitle;

  /**
   * Private so that the only way to get an instance is through bind, after all three views were
   * found.
   */
  private AppNotInstallDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView notInstallDesc, @NonNull MaterialButton notInstallOkBtn,
      @NonNull TextView notInstallTitle) {
    this.rootView = rootView;
    this.notInstallDesc = notInstallDesc;
    this.notInstallOkBtn = notInstallOkBtn;
    this.notInstallTitle = notInstallTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppNotInstallDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppNotInstallDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is always the layout's own root, which
    // bind then casts.
    View root = inflater.inflate(R.layout.app_not_install_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppNotInstallDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run description, button, title; a layout missing both the description and the title
      // reports only not_install_desc.
      id = R.id.not_install_desc;
      TextView notInstallDesc = ViewBindings.findChildViewById(rootView, id);
      if (notInstallDesc == null) {
        break missingId;
      }

      id = R.id.not_install_ok_btn;
      MaterialButton notInstallOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (notInstallOkBtn == null) {
        break missingId;
      }

      id = R.id.not_install_title;
      TextView notInstallTitle = ViewBindings.findChildViewById(rootView, id);
      if (notInstallTitle == null) {
        break missingId;
      }

      return new AppNotInstallDialogBinding((ConstraintLayout) rootView, notInstallDesc,
          notInstallOkBtn, notInstallTitle);
    }
    // getResourceName gives the package:type/name form of the ID, so the message shows which
    // resource was missing rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
