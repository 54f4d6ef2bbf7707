/*
 * Binds the qrinstallationlayout view tree to typed fields: eleven views found by id, plus the
 * root. inflate builds the tree without attaching it, optionally adds it to a parent, and then
 * calls bind. bind searches each id in field order, takes main directly from the root, and calls
 * the private constructor only when every search succeeded. The first id not found is reported by
 * name in a NullPointerException, so a returned binding holds no null field. Several field names
 * and types match DatapreviewlayoutBinding, such as backBtn, progressBar and stepCounter, but each
 * binding refers only to views of its own tree.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

import com.google.android.material.button.MaterialButton;

/**
 * Created only by bind; every field refers to a view in the one tree whose root is rootView.
 */
public final class QrinstallationlayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aphyNavArrowBack;

  @NonNull
  public final Button backBtn;

  @NonNull
  public final LinearLayout deviceBackNavigationLyt;

  @NonNull
  public final TextView installationcontent;

  @NonNull
  public final MaterialButton installedbtn;

  /**
   * The same object as rootView, because bind assigns it by casting the root, not by a search.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final AppCompatImageView menuIcon;

  @NonNull
  public final TextView notInstallDesc;

  @NonNull
  public final TextView notInstallDescLink;

  /**
   * A LinearLayout, not a ProgressBar, like the field of the same name in
   * DatapreviewlayoutBinding.
   */
  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final ImageView qrimg;

  @NonNull
  public final TextView stepCounter;

  /**
   * Parameter order follows bind's searches, with main between installedbtn and menuIcon. Several
   * neighbours are TextViews or ImageViews, so a misordered call could still compile.
   */
  private QrinstallationlayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aphyNavArrowBack, @NonNull Button backBtn,
      @NonNull LinearLayout deviceBackNavigationLyt, @NonNull TextView installationcontent,
      @NonNull MaterialButton installedbtn, @NonNull ConstraintLayout main,
      @NonNull AppCompatImageView menuIcon, @NonNull TextView notInstallDesc,
      @NonNull TextView notInstallDescLink, @NonNull LinearLayout progressBar,
      @NonNull ImageView qrimg, @NonNull TextView stepCounter) {
    this.rootView = rootView;
    this.aphyNavArrowBack = aphyNavArrowBack;
    this.backBtn = backBtn;
    this.deviceBackNavigationLyt = deviceBackNavigationLyt;
    this.installationcontent = installationcontent;
    this.installedbtn = installedbtn;
    this.main = main;
    this.menuIcon = menuIcon;
    this.notInstallDesc = notInstallDesc;
    this.notInstallDescLink = notInstallDescLink;
    this.progressBar = progressBar;
    this.qrimg = qrimg;
    this.stepCounter = stepCounter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrinstallationlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrinstallationlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root. With true, the inflater
    // would return parent instead, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.qrinstallationlayout, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null because it is
      // dereferenced.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrinstallationlayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which the error below reports.
    int id;
    // Example: if not_install_desc is absent, the first five searches pass, main is taken from the
    // root, and menuIcon is found. id is then R.id.not_install_desc when the block exits, and
    // not_install_desc_link, progressBar, qrimg and stepCounter are not checked.
    missingId: {
      id = R.id.aphy_nav_arrow_back;
      ImageView aphyNavArrowBack = ViewBindings.findChildViewById(rootView, id);
      if (aphyNavArrowBack == null) {
        break missingId;
      }

      id = R.id.back_btn;
      Button backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.device_back_navigation_lyt;
      LinearLayout deviceBackNavigationLyt = ViewBindings.findChildViewById(rootView, id);
      if (deviceBackNavigationLyt == null) {
        break missingId;
      }

      id = R.id.installationcontent;
      TextView installationcontent = ViewBindings.findChildViewById(rootView, id);
      if (installationcontent == null) {
        break missingId;
      }

      id = R.id.installedbtn;
      MaterialButton installedbtn = ViewBindings.findChildViewById(rootView, id);
      if (installedbtn == null) {
        break missingId;
      }

      // Assigned without a search, so no id is set here and a break can never name the root.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.menuIcon;
      AppCompatImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.not_install_desc;
      TextView notInstallDesc = ViewBindings.findChildViewById(rootView, id);
      if (notInstallDesc == null) {
        break missingId;
      }

      id = R.id.not_install_desc_link;
      TextView notInstallDescLink = ViewBindings.findChildViewById(rootView, id);
      if (notInstallDescLink == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.qrimg;
      ImageView qrimg = ViewBindings.findChildViewById(rootView, id);
      if (qrimg == null) {
        break missingId;
      }

      id = R.id.stepCounter;
      TextView stepCounter = ViewBindings.findChildViewById(rootView, id);
      if (stepCounter == null) {
        break missingId;
      }

      // Reached only after all eleven searches found a view; the root is cast a second time for
      // the rootView argument.
      return new QrinstallationlayoutBinding((ConstraintLayout) rootView, aphyNavArrowBack, backBtn,
          deviceBackNavigationLyt, installationcontent, installedbtn, main, menuIcon, notInstallDesc,
          notInstallDescLink, progressBar, qrimg, stepCounter);
    }
    // Only a break reaches here. id still holds the last id searched, which is the one that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
