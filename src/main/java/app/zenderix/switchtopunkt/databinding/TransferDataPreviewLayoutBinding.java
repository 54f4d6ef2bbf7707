/*
 * Binds the transfer data preview layout to typed fields: a back arrow and its container, a stop
 * button, a stay-awake checkbox with its label, step and title texts, a progress container and a
 * RecyclerView. inflate builds the tree and hands it to bind, which looks up ten children by ID in
 * a fixed order. bind throws on the first one it cannot find, so a returned binding always has
 * every field set. The root view is reachable both through getRoot and through the field main.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

import com.google.android.material.button.MaterialButton;

public final class TransferDataPreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aphyNavArrowBack;

  @NonNull
  public final MaterialButton btnstop;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final LinearLayout deviceBackNavigationLyt;

  /**
   * Not found by ID: bind stores the root here after casting it, so this is the same object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final CheckBox stayAwakeCheckBox;

  @NonNull
  public final TextView stayAwakeCheckBoxText;

  @NonNull
  public final TextView stepCounter;

  @NonNull
  public final RecyclerView transferDataRecyclerView;

  @NonNull
  public final TextView transferTitle;

  private TransferDataPreviewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aphyNavArrowBack, @NonNull MaterialButton btnstop,
      @NonNull ConstraintLayout constraintLayout5,
      @NonNull LinearLayout deviceBackNavigationLyt, @NonNull ConstraintLayout main,
      @NonNull LinearLayout progressBar, @NonNull CheckBox stayAwakeCheckBox,
      @NonNull TextView stayAwakeCheckBoxText, @NonNull TextView stepCounter,
      @NonNull RecyclerView transferDataRecyclerView, @NonNull TextView transferTitle) {
    this.rootView = rootView;
    this.aphyNavArrowBack = aphyNavArrowBack;
    this.btnstop = btnstop;
    this.constraintLayout5 = constraintLayout5;
    this.deviceBackNavigationLyt = deviceBackNavigationLyt;
    this.main = main;
    this.progressBar = progressBar;
    this.stayAwakeCheckBox = stayAwakeCheckBox;
    this.stayAwakeCheckBoxText = stayAwakeCheckBoxText;
    this.stepCounter = stepCounter;
    this.transferDataRecyclerView = transferDataRecyclerView;
    this.transferTitle = transferTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferDataPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferDataPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, and parent only supplies layout params. When
    // attachToParent is true the root is added with addView, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.transfer_data_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferDataPreviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a null from any lookup breaks out to the throw below, with id still set to
    // that lookup's ID.
    missingId: {
      id = R.id.aphy_nav_arrow_back;
      ImageView aphyNavArrowBack = ViewBindings.findChildViewById(rootView, id);
      if (aphyNavArrowBack == null) {
        break missingId;
      }

      id = R.id.btnstop;
      MaterialButton btnstop = ViewBindings.findChildViewById(rootView, id);
      if (btnstop == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.device_back_navigation_lyt;
      LinearLayout deviceBackNavigationLyt = ViewBindings.findChildViewById(rootView, id);
      if (deviceBackNavigationLyt == null) {
        break missingId;
      }

      // No null check is needed for the root, but the cast throws ClassCastException if the
      // inflated root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.stayAwakeCheckBox;
      CheckBox stayAwakeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (stayAwakeCheckBox == null) {
        break missingId;
      }

      id = R.id.stayAwakeCheckBoxText;
      TextView stayAwakeCheckBoxText = ViewBindings.findChildViewById(rootView, id);
      if (stayAwakeCheckBoxText == null) {
        break missingId;
      }

      id = R.id.stepCounter;
      TextView stepCounter = ViewBindings.findChildViewById(rootView, id);
      if (stepCounter == null) {
        break missingId;
      }

      id = R.id.transferDataRecyclerView;
      RecyclerView transferDataRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (transferDataRecyclerView == null) {
        break missingId;
      }

      id = R.id.transferTitle;
      TextView transferTitle = ViewBindings.findChildViewById(rootView, id);
      if (transferTitle == null) {
        break missingId;
      }

      // rootView and main are passed the same view, so the private root and the public main field
      // hold one object.
      return new TransferDataPreviewLayoutBinding((ConstraintLayout) rootView, aphyNavArrowBack,
          btnstop, constraintLayout5, deviceBackNavigationLyt, main, progressBar, stayAwakeCheckBox,
          stayAwakeCheckBoxText, stepCounter, transferDataRecyclerView, transferTitle);
    }
    // Example: if the RecyclerView is missing, the ten lookups stop at transferDataRecyclerView,
    // and the message ends with the resource name id/transferDataRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
