/*
 * Binds the views of the activity_transfer_data_selection layout into one object whose public
 * final fields hold each required child view, so callers reach them without repeated lookups.
 * Callers either inflate the layout through one of the two inflate methods, which both end in
 * bind, or call bind directly on an already inflated root. bind looks up each ID in a fixed order
 * and stops at the first one not found, throwing with that ID's resource name. If every view is
 * found, it builds the instance through the private constructor. The root must be a
 * ConstraintLayout, and it is held both as the root and as the main field.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

public final class ActivityTransferDataSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aphyNavArrowBack;

  @NonNull
  public final Button backBtn;

  @NonNull
  public final LinearLayout deviceBackNavigationLyt;

  /**
   * Not looked up by ID: bind takes it from the root itself, so it always refers to the same
   * object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final ConstraintLayout receiveFiles;

  @NonNull
  public final ImageView receiveFilesImg;

  @NonNull
  public final TextView receiveFilesTitle;

  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final TextView stepCounter;

  @NonNull
  public final ConstraintLayout transferFiles;

  @NonNull
  public final ImageView transferFilesImg;

  @NonNull
  public final TextView transferFilesTitle;

  @NonNull
  public final ConstraintLayout transferSelectionContent;

  @NonNull
  public final ConstraintLayout transferSelectionIntoLyt;

  @NonNull
  public final TextView transferSelectionTitle;

  /**
   * Private so that instances come only from bind, which has already checked that every view is
   * present; the constructor just stores the references.
   */
  private ActivityTransferDataSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aphyNavArrowBack, @NonNull Button backBtn,
      @NonNull LinearLayout deviceBackNavigationLyt, @NonNull ConstraintLayout main,
      @NonNull LinearLayout progressBar, @NonNull ConstraintLayout receiveFiles,
      @NonNull ImageView receiveFilesImg, @NonNull TextView receiveFilesTitle,
      @NonNull ScrollView scrollRoot, @NonNull TextView stepCounter,
      @NonNull ConstraintLayout transferFiles, @NonNull ImageView transferFilesImg,
      @NonNull TextView transferFilesTitle, @NonNull ConstraintLayout transferSelectionContent,
      @NonNull ConstraintLayout transferSelectionIntoLyt, @NonNull TextView transferSelectionTitle) {
    this.rootView = rootView;
    this.aphyNavArrowBack = aphyNavArrowBack;
    this.backBtn = backBtn;
    this.deviceBackNavigationLyt = deviceBackNavigationLyt;
    this.main = main;
    this.progressBar = progressBar;
    this.receiveFiles = receiveFiles;
    this.receiveFilesImg = receiveFilesImg;
    this.receiveFilesTitle = receiveFilesTitle;
    this.scrollRoot = scrollRoot;
    this.stepCounter = stepCounter;
    this.transferFiles = transferFiles;
    this.transferFilesImg = transferFilesImg;
    this.transferFilesTitle = transferFilesTitle;
    this.transferSelectionContent = transferSelectionContent;
    this.transferSelectionIntoLyt = transferSelectionIntoLyt;
    this.transferSelectionTitle = transferSelectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a parent and is not
   * attached anywhere; the caller must set it as content or add it itself.
   */
  @NonNull
  public static ActivityTransferDataSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransferDataSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here even when a parent is given. The parent only supplies the
    // root's layout parameters, and attaching is done separately below, so bind always receives
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_transfer_data_selection, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransferDataSelectionBinding bind(@NonNull View rootView) {
    // Holds the ID being checked; it still holds the failing ID when the block is broken out of,
    // and that is what the message after the block reports.
    int id;
    // Labelled block used as a jump target: each lookup that returns null breaks out to the throw
    // below, and only a full pass reaches the return inside.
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

      // main comes from the root rather than from a child lookup, so it needs no null check; the
      // cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.receive_files;
      ConstraintLayout receiveFiles = ViewBindings.findChildViewById(rootView, id);
      if (receiveFiles == null) {
        break missingId;
      }

      id = R.id.receive_files_img;
      ImageView receiveFilesImg = ViewBindings.findChildViewById(rootView, id);
      if (receiveFilesImg == null) {
        break missingId;
      }

      id = R.id.receive_files_title;
      TextView receiveFilesTitle = ViewBindings.findChildViewById(rootView, id);
      if (receiveFilesTitle == null) {
        break missingId;
      }

      id = R.id.scrollRoot;
      ScrollView scrollRoot = ViewBindings.findChildViewById(rootView, id);
      if (scrollRoot == null) {
        break missingId;
      }

      id = R.id.stepCounter;
      TextView stepCounter = ViewBindings.findChildViewById(rootView, id);
      if (stepCounter == null) {
        break missingId;
      }

      id = R.id.transfer_files;
      ConstraintLayout transferFiles = ViewBindings.findChildViewById(rootView, id);
      if (transferFiles == null) {
        break missingId;
      }

      id = R.id.transfer_files_img;
      ImageView transferFilesImg = ViewBindings.findChildViewById(rootView, id);
      if (transferFilesImg == null) {
        break missingId;
      }

      id = R.id.transfer_files_title;
      TextView transferFilesTitle = ViewBindings.findChildViewById(rootView, id);
      if (transferFilesTitle == null) {
        break missingId;
      }

      id = R.id.transfer_selection_content;
      ConstraintLayout transferSelectionContent = ViewBindings.findChildViewById(rootView, id);
      if (transferSelectionContent == null) {
        break missingId;
      }

      id = R.id.transfer_selection_into_lyt;
      ConstraintLayout transferSelectionIntoLyt = ViewBindings.findChildViewById(rootView, id);
      if (transferSelectionIntoLyt == null) {
        break missingId;
      }

      id = R.id.transfer_selection_title;
      TextView transferSelectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (transferSelectionTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen child lookups succeeded; the root is cast again for the
      // private root field, giving the same object as main.
      return new ActivityTransferDataSelectionBinding((ConstraintLayout) rootView, aphyNavArrowBack,
          backBtn, deviceBackNavigationLyt, main, progressBar, receiveFiles, receiveFilesImg,
          receiveFilesTitle, scrollRoot, stepCounter, transferFiles, transferFilesImg,
          transferFilesTitle, transferSelectionContent, transferSelectionIntoLyt,
          transferSelectionTitle);
    }
    // Example: if back_btn is absent, id still holds R.id.back_btn when the block is left, so the
    // message ends with that view's resource name. Only the first missing ID in check order is
    // reported, even if later ones are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
