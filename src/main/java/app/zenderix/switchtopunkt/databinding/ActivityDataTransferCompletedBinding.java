/*
 * Holds typed references to the views of the activity_data_transfer_completed layout, so callers
 * can reach them without repeated lookups. Callers get an instance either from inflate, which
 * builds the view tree from the layout resource and then calls bind, or from bind directly on a
 * tree that is already inflated. bind looks up each required child id in a fixed order. It wraps
 * the included constdataprogress subtree in an AccountSyncActivityBinding and constructs the
 * object only once every lookup has succeeded. The instance keeps no state beyond these final
 * references, and getRoot returns the same view that was passed to bind.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivityDataTransferCompletedBinding implements ViewBinding {
  /**
   * Same object as main; it is kept separately so getRoot can return it with its ConstraintLayout
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aphyNavArrowBack;

  @NonNull
  public final MaterialButton btnDataCompleted;

  @NonNull
  public final CircularProgressIndicator circularProgress;

  /**
   * Holds a binding for the included subtree rather than the view itself, so the subtree's
   * children are reached through this object.
   */
  @NonNull
  public final AccountSyncActivityBinding constdataprogress;

  @NonNull
  public final ConstraintLayout constdatasuccess;

  @NonNull
  public final ConstraintLayout constheader;

  @NonNull
  public final ConstraintLayout constraintLayout6;

  @NonNull
  public final FrameLayout customProgress;

  @NonNull
  public final RecyclerView dataTransferCompleteRecyclerView;

  @NonNull
  public final ConstraintLayout detailscard;

  @NonNull
  public final LinearLayout deviceBackNavigationLyt;

  @NonNull
  public final ImageView ivsomefileswarning;

  @NonNull
  public final ConstraintLayout linearLayout6;

  /**
   * Not a looked-up child: bind sets it to the root view itself, so it is always the same object
   * as rootView.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView stepCounter;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView totalItems;

  @NonNull
  public final TextView tvsomefilesnot;

  @NonNull
  public final LinearLayout viewDetails;

  /**
   * Private, so instances come only from bind, which passes every reference non-null in parameter
   * order; swapping two arguments of the same type, such as two TextViews, would still compile but
   * would mix up the fields.
   */
  private ActivityDataTransferCompletedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aphyNavArrowBack, @NonNull MaterialButton btnDataCompleted,
      @NonNull CircularProgressIndicator circularProgress,
      @NonNull AccountSyncActivityBinding constdataprogress,
      @NonNull ConstraintLayout constdatasuccess, @NonNull ConstraintLayout constheader,
      @NonNull ConstraintLayout constraintLayout6, @NonNull FrameLayout customProgress,
      @NonNull RecyclerView dataTransferCompleteRecyclerView,
      @NonNull ConstraintLayout detailscard, @NonNull LinearLayout deviceBackNavigationLyt,
      @NonNull ImageView ivsomefileswarning, @NonNull ConstraintLayout linearLayout6,
      @NonNull ConstraintLayout main, @NonNull LinearLayout progressBar,
      @NonNull TextView progressText, @NonNull TextView stepCounter, @NonNull TextView textView5,
      @NonNull TextView textView7, @NonNull TextView totalItems, @NonNull TextView tvsomefilesnot,
      @NonNull LinearLayout viewDetails) {
    this.rootView = rootView;
    this.aphyNavArrowBack = aphyNavArrowBack;
    this.btnDataCompleted = btnDataCompleted;
    this.circularProgress = circularProgress;
    this.constdataprogress = constdataprogress;
    this.constdatasuccess = constdatasuccess;
    this.constheader = constheader;
    this.constraintLayout6 = constraintLayout6;
    this.customProgress = customProgress;
    this.dataTransferCompleteRecyclerView = dataTransferCompleteRecyclerView;
    this.detailscard = detailscard;
    this.deviceBackNavigationLyt = deviceBackNavigationLyt;
    this.ivsomefileswarning = ivsomefileswarning;
    this.linearLayout6 = linearLayout6;
    this.main = main;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.stepCounter = stepCounter;
    this.textView5 = textView5;
    this.textView7 = textView7;
    this.totalItems = totalItems;
    this.tvsomefilesnot = tvsomefilesnot;
    this.viewDetails = viewDetails;
  }

  /**
   * Returns the view given to bind, which is the top of the bound tree, for example for
   * setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataTransferCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataTransferCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always inflates unattached, so LayoutInflater can still build layout
    // params that suit parent; attaching is done below instead, because inflating attached would
    // return parent rather than the layout's own root that bind needs.
    View root = inflater.inflate(R.layout.activity_data_transfer_completed, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataTransferCompletedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the failed view; if
    // progressText is absent, for example, every earlier lookup has passed and id holds
    // R.id.progressText when control leaves the block.
    missingId: {
      id = R.id.aphy_nav_arrow_back;
      ImageView aphyNavArrowBack = ViewBindings.findChildViewById(rootView, id);
      if (aphyNavArrowBack == null) {
        break missingId;
      }

      id = R.id.btnDataCompleted;
      MaterialButton btnDataCompleted = ViewBindings.findChildViewById(rootView, id);
      if (btnDataCompleted == null) {
        break missingId;
      }

      id = R.id.circularProgress;
      CircularProgressIndicator circularProgress = ViewBindings.findChildViewById(rootView, id);
      if (circularProgress == null) {
        break missingId;
      }

      id = R.id.constdataprogress;
      // Found as a plain View because it is the root of an included layout; a null here is
      // reported like any other missing id.
      View constdataprogress = ViewBindings.findChildViewById(rootView, id);
      if (constdataprogress == null) {
        break missingId;
      }
      // Lookups inside the included subtree are left to AccountSyncActivityBinding.bind, and its
      // result, not the found view, is what the constructor receives.
      AccountSyncActivityBinding binding_constdataprogress = AccountSyncActivityBinding.bind(constdataprogress);

      id = R.id.constdatasuccess;
      ConstraintLayout constdatasuccess = ViewBindings.findChildViewById(rootView, id);
      if (constdatasuccess == null) {
        break missingId;
      }

      id = R.id.constheader;
      ConstraintLayout constheader = ViewBindings.findChildViewById(rootView, id);
      if (constheader == null) {
        break missingId;
      }

      id = R.id.constraintLayout6;
      ConstraintLayout constraintLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout6 == null) {
        break missingId;
      }

      id = R.id.customProgress;
      FrameLayout customProgress = ViewBindings.findChildViewById(rootView, id);
      if (customProgress == null) {
        break missingId;
      }

      id = R.id.dataTransferCompleteRecyclerView;
      RecyclerView dataTransferCompleteRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferCompleteRecyclerView == null) {
        break missingId;
      }

      id = R.id.detailscard;
      ConstraintLayout detailscard = ViewBindings.findChildViewById(rootView, id);
      if (detailscard == null) {
        break missingId;
      }

      id = R.id.device_back_navigation_lyt;
      LinearLayout deviceBackNavigationLyt = ViewBindings.findChildViewById(rootView, id);
      if (deviceBackNavigationLyt == null) {
        break missingId;
      }

      id = R.id.ivsomefileswarning;
      ImageView ivsomefileswarning = ViewBindings.findChildViewById(rootView, id);
      if (ivsomefileswarning == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      ConstraintLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      // No lookup and no id check here: the root itself is cast, so a layout whose root is not a
      // ConstraintLayout fails with ClassCastException instead of the missing-view message.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.stepCounter;
      TextView stepCounter = ViewBindings.findChildViewById(rootView, id);
      if (stepCounter == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.totalItems;
      TextView totalItems = ViewBindings.findChildViewById(rootView, id);
      if (totalItems == null) {
        break missingId;
      }

      id = R.id.tvsomefilesnot;
      TextView tvsomefilesnot = ViewBindings.findChildViewById(rootView, id);
      if (tvsomefilesnot == null) {
        break missingId;
      }

      id = R.id.view_details;
      LinearLayout viewDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewDetails == null) {
        break missingId;
      }

      // Reached only when every lookup above found a view, which is what lets every field be
      // marked non-null.
      return new ActivityDataTransferCompletedBinding((ConstraintLayout) rootView,
          aphyNavArrowBack, btnDataCompleted, circularProgress, binding_constdataprogress,
          constdatasuccess, constheader, constraintLayout6, customProgress,
          dataTransferCompleteRecyclerView, detailscard, deviceBackNavigationLyt,
          ivsomefileswarning, linearLayout6, main, progressBar, progressText, stepCounter,
          textView5, textView7, totalItems, tvsomefilesnot, viewDetails);
    }
    // getResourceName turns the int id into a readable name in the form package:id/entry, so a
    // missing progressText produces a message ending in id/progressText.
    String missingId = rootView.getResources().getResourceName(id);
    // The order of the checks above decides which id is named when several views are missing: only
    // the first failure is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
