/*
 * Binds the activity_os_device_selection layout, exposing its back-navigation row, progress and
 * step views, scroll container, texts and the constandroid section as typed final fields. inflate
 * creates the view tree from the layout resource, optionally adds it to a parent, and passes it to
 * bind. bind checks each required id in declaration order and builds the object only when all are
 * present. It reports the first absent id through a NullPointerException. main is not looked up:
 * it is the root view itself, cast to ConstraintLayout.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityOsDeviceSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aphyNavArrowBack;

  @NonNull
  public final ConstraintLayout constandroid;

  @NonNull
  public final TextView desc;

  @NonNull
  public final LinearLayout deviceBackNavigationLyt;

  @NonNull
  public final ConstraintLayout identifyIntroductionLayout;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root to it.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final TextView stepCounter;

  @NonNull
  public final TextView tvandroidtext;

  @NonNull
  public final TextView tvtxttitle;

  /**
   * Private; bind is the only caller and supplies every argument non-null, in the same order as
   * the fields.
   */
  private ActivityOsDeviceSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aphyNavArrowBack, @NonNull ConstraintLayout constandroid,
      @NonNull TextView desc, @NonNull LinearLayout deviceBackNavigationLyt,
      @NonNull ConstraintLayout identifyIntroductionLayout, @NonNull ConstraintLayout main,
      @NonNull LinearLayout progressBar, @NonNull ScrollView scrollRoot,
      @NonNull TextView stepCounter, @NonNull TextView tvandroidtext, @NonNull TextView tvtxttitle) {
    this.rootView = rootView;
    this.aphyNavArrowBack = aphyNavArrowBack;
    this.constandroid = constandroid;
    this.desc = desc;
    this.deviceBackNavigationLyt = deviceBackNavigationLyt;
    this.identifyIntroductionLayout = identifyIntroductionLayout;
    this.main = main;
    this.progressBar = progressBar;
    this.scrollRoot = scrollRoot;
    this.stepCounter = stepCounter;
    this.tvandroidtext = tvandroidtext;
    this.tvtxttitle = tvtxttitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOsDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOsDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when attachToParent is true, so the returned root is the layout's
    // own view and parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_os_device_selection, parent, false);
    // Calling with attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOsDeviceSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in a fixed order and each sets id first; if desc is missing, aphyNavArrowBack
    // and constandroid have already been found, id equals R.id.desc at the break, and the
    // exception names desc.
    missingId: {
      id = R.id.aphy_nav_arrow_back;
      ImageView aphyNavArrowBack = ViewBindings.findChildViewById(rootView, id);
      if (aphyNavArrowBack == null) {
        break missingId;
      }

      id = R.id.constandroid;
      ConstraintLayout constandroid = ViewBindings.findChildViewById(rootView, id);
      if (constandroid == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.device_back_navigation_lyt;
      LinearLayout deviceBackNavigationLyt = ViewBindings.findChildViewById(rootView, id);
      if (deviceBackNavigationLyt == null) {
        break missingId;
      }

      id = R.id.identify_introduction_layout;
      ConstraintLayout identifyIntroductionLayout = ViewBindings.findChildViewById(rootView, id);
      if (identifyIntroductionLayout == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root of another type throws
      // ClassCastException instead of the missing-view message.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.tvandroidtext;
      TextView tvandroidtext = ViewBindings.findChildViewById(rootView, id);
      if (tvandroidtext == null) {
        break missingId;
      }

      id = R.id.tvtxttitle;
      TextView tvtxttitle = ViewBindings.findChildViewById(rootView, id);
      if (tvtxttitle == null) {
        break missingId;
      }

      // Reached only after all ten child lookups succeed, so none of the fields can hold null.
      return new ActivityOsDeviceSelectionBinding((ConstraintLayout) rootView, aphyNavArrowBack,
          constandroid, desc, deviceBackNavigationLyt, identifyIntroductionLayout, main,
          progressBar, scrollRoot, stepCounter, tvandroidtext, tvtxttitle);
    }
    // Converts the failing int id into its resource name so the message reads as package:id/entry
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
