/*
 * Turns the datapreviewlayout view tree into an object with one typed, public final field per view
 * found by id, so callers reach views directly instead of searching each time. Either inflate
 * overload builds the tree and hands it to bind. bind runs 32 searches in field order, takes main
 * straight from the root, and calls the private constructor only when every search found a view.
 * Otherwise it throws a NullPointerException naming the first absent id, so a returned binding
 * never holds a null field. The root must be a ConstraintLayout; getRoot returns it, and main
 * refers to the same object.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Instances come only from bind, because the constructor is private. Each one refers to views of a
 * single inflated tree and keeps no other state.
 */
public final class DatapreviewlayoutBinding implements ViewBinding {
  /**
   * The view that bind received, cast to ConstraintLayout; it is private and reachable only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView animationText;

  @NonNull
  public final ImageView aphyNavArrowBack;

  @NonNull
  public final Button backBtn;

  @NonNull
  public final MaterialButton btntransfer;

  @NonNull
  public final RecyclerView categoryRecyclerView;

  @NonNull
  public final ConstraintLayout constpreview;

  @NonNull
  public final ConstraintLayout constprogressView;

  @NonNull
  public final ConstraintLayout constselectedatasize;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView dataScanningNote;

  @NonNull
  public final MaterialButton dataScanningStopBtn;

  @NonNull
  public final TextView dataScanningTitle;

  @NonNull
  public final LinearLayout deviceBackNavigationLyt;

  @NonNull
  public final ImageView dotsImage;

  /**
   * Typed as a ConstraintLayout, so it is a container, and TextView calls such as setText cannot
   * be made on it.
   */
  @NonNull
  public final ConstraintLayout getConnectedText;

  /**
   * A ConstraintLayout Guideline, which other views are positioned against and which draws nothing
   * itself.
   */
  @NonNull
  public final Guideline guide45;

  /**
   * The same object as rootView and getRoot, because bind assigns it by casting the root rather
   * than searching the children.
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * Typed as a LinearLayout, not a ProgressBar, so casting it to ProgressBar fails; the
   * LinearProgressIndicator is held in progresslinear.
   */
  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final LinearProgressIndicator progresslinear;

  @NonNull
  public final MaterialCheckBox selectAllCheckBox;

  @NonNull
  public final TextView selectAllLabel;

  @NonNull
  public final ConstraintLayout selectionLyt;

  @NonNull
  public final TextView stepCounter;

  @NonNull
  public final TextView tvavailabledata;

  @NonNull
  public final TextView tvavailabletxt;

  @NonNull
  public final LinearLayout tvavailabletxtLyt;

  @NonNull
  public final TextView tvdatatitle;

  @NonNull
  public final TextView tvimportant;

  @NonNull
  public final TextView tvimportanttxt;

  @NonNull
  public final TextView tvpreviewtext;

  @NonNull
  public final TextView tvprogress;

  @NonNull
  public final TextView tvselecteddatacount;

  @NonNull
  public final TextView tvselecteddatatxt;

  /**
   * Takes one argument per field, in the same order bind passes them, with main between guide45
   * and progressBar. Many neighbouring parameters share a type, for example the long run of
   * TextViews at the end, so a swapped pair would still compile and silently bind the wrong views.
   */
  private DatapreviewlayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView animationText, @NonNull ImageView aphyNavArrowBack,
      @NonNull Button backBtn, @NonNull MaterialButton btntransfer,
      @NonNull RecyclerView categoryRecyclerView, @NonNull ConstraintLayout constpreview,
      @NonNull ConstraintLayout constprogressView,
      @NonNull ConstraintLayout constselectedatasize, @NonNull FrameLayout container,
      @NonNull TextView dataScanningNote, @NonNull MaterialButton dataScanningStopBtn,
      @NonNull TextView dataScanningTitle, @NonNull LinearLayout deviceBackNavigationLyt,
      @NonNull ImageView dotsImage, @NonNull ConstraintLayout getConnectedText,
      @NonNull Guideline guide45, @NonNull ConstraintLayout main, @NonNull LinearLayout progressBar,
      @NonNull LinearProgressIndicator progresslinear, @NonNull MaterialCheckBox selectAllCheckBox,
      @NonNull TextView selectAllLabel, @NonNull ConstraintLayout selectionLyt,
      @NonNull TextView stepCounter, @NonNull TextView tvavailabledata,
      @NonNull TextView tvavailabletxt, @NonNull LinearLayout tvavailabletxtLyt,
      @NonNull TextView tvdatatitle, @NonNull TextView tvimportant, @NonNull TextView tvimportanttxt,
      @NonNull TextView tvpreviewtext, @NonNull TextView tvprogress,
      @NonNull TextView tvselecteddatacount, @NonNull TextView tvselecteddatatxt) {
    // The constructor checks nothing. That no field is null rests entirely on bind having found
    // every view before calling it.
    this.rootView = rootView;
    this.animationText = animationText;
    this.aphyNavArrowBack = aphyNavArrowBack;
    this.backBtn = backBtn;
    this.btntransfer = btntransfer;
    this.categoryRecyclerView = categoryRecyclerView;
    this.constpreview = constpreview;
    this.constprogressView = constprogressView;
    this.constselectedatasize = constselectedatasize;
    this.container = container;
    this.dataScanningNote = dataScanningNote;
    this.dataScanningStopBtn = dataScanningStopBtn;
    this.dataScanningTitle = dataScanningTitle;
    this.deviceBackNavigationLyt = deviceBackNavigationLyt;
    this.dotsImage = dotsImage;
    this.getConnectedText = getConnectedText;
    this.guide45 = guide45;
    this.main = main;
    this.progressBar = progressBar;
    this.progresslinear = progresslinear;
    this.selectAllCheckBox = selectAllCheckBox;
    this.selectAllLabel = selectAllLabel;
    this.selectionLyt = selectionLyt;
    this.stepCounter = stepCounter;
    this.tvavailabledata = tvavailabledata;
    this.tvavailabletxt = tvavailabletxt;
    this.tvavailabletxtLyt = tvavailabletxtLyt;
    this.tvdatatitle = tvdatatitle;
    this.tvimportant = tvimportant;
    this.tvimportanttxt = tvimportanttxt;
    this.tvpreviewtext = tvpreviewtext;
    this.tvprogress = tvprogress;
    this.tvselecteddatacount = tvselecteddatacount;
    this.tvselecteddatatxt = tvselecteddatatxt;
  }

  /**
   * Returns the root stored at construction; for this layout it is the same object as main.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no container to produce LayoutParams, and
   * the root is not attached, so the caller must add getRoot to a container itself.
   */
  @NonNull
  public static DatapreviewlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, the inflater uses it to build the root's LayoutParams whether or not the
   * root is attached. parent must be non-null whenever attachToParent is true, because it is then
   * dereferenced.
   */
  @NonNull
  public static DatapreviewlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root; with true, the inflater
    // would return parent instead and bind would search the wrong view. Attaching is done in the
    // next step instead.
    View root = inflater.inflate(R.layout.datapreviewlayout, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child before any view is looked up, so a failing bind
      // below leaves the root already attached.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree the caller inflated some other way, as long as it holds this layout's
   * views. rootView must be a ConstraintLayout, or the casts to ConstraintLayout throw
   * ClassCastException.
   */
  @NonNull
  public static DatapreviewlayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which the error below reports.
    int id;
    // Each step assigns id before its search, so at a break id names the view that was not found.
    // Example: if animationText and aphy_nav_arrow_back exist but back_btn does not, id holds
    // R.id.back_btn at the break, and the message ends in a resource name of the form
    // package:id/back_btn. Because the searches stop at the first miss, when several ids are
    // absent only the first in field order is reported.
    missingId: {
      id = R.id.animationText;
      // findChildViewById returns the match cast to the declared type. A view with this id but
      // another class fails at this assignment with ClassCastException, not with the missing-view
      // error.
      TextView animationText = ViewBindings.findChildViewById(rootView, id);
      if (animationText == null) {
        break missingId;
      }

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

      id = R.id.btntransfer;
      MaterialButton btntransfer = ViewBindings.findChildViewById(rootView, id);
      if (btntransfer == null) {
        break missingId;
      }

      id = R.id.categoryRecyclerView;
      RecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.constpreview;
      ConstraintLayout constpreview = ViewBindings.findChildViewById(rootView, id);
      if (constpreview == null) {
        break missingId;
      }

      id = R.id.constprogressView;
      ConstraintLayout constprogressView = ViewBindings.findChildViewById(rootView, id);
      if (constprogressView == null) {
        break missingId;
      }

      id = R.id.constselectedatasize;
      ConstraintLayout constselectedatasize = ViewBindings.findChildViewById(rootView, id);
      if (constselectedatasize == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dataScanningNote;
      TextView dataScanningNote = ViewBindings.findChildViewById(rootView, id);
      if (dataScanningNote == null) {
        break missingId;
      }

      id = R.id.dataScanningStopBtn;
      MaterialButton dataScanningStopBtn = ViewBindings.findChildViewById(rootView, id);
      if (dataScanningStopBtn == null) {
        break missingId;
      }

      id = R.id.dataScanningTitle;
      TextView dataScanningTitle = ViewBindings.findChildViewById(rootView, id);
      if (dataScanningTitle == null) {
        break missingId;
      }

      id = R.id.device_back_navigation_lyt;
      LinearLayout deviceBackNavigationLyt = ViewBindings.findChildViewById(rootView, id);
      if (deviceBackNavigationLyt == null) {
        break missingId;
      }

      id = R.id.dotsImage;
      ImageView dotsImage = ViewBindings.findChildViewById(rootView, id);
      if (dotsImage == null) {
        break missingId;
      }

      id = R.id.get_connected_text;
      ConstraintLayout getConnectedText = ViewBindings.findChildViewById(rootView, id);
      if (getConnectedText == null) {
        break missingId;
      }

      id = R.id.guide45;
      Guideline guide45 = ViewBindings.findChildViewById(rootView, id);
      if (guide45 == null) {
        break missingId;
      }

      // main is the root itself, so it is taken by cast rather than searched for; no id is set
      // here, and this step cannot break out.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progresslinear;
      LinearProgressIndicator progresslinear = ViewBindings.findChildViewById(rootView, id);
      if (progresslinear == null) {
        break missingId;
      }

      id = R.id.select_all_CheckBox;
      MaterialCheckBox selectAllCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.select_all_label;
      TextView selectAllLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectAllLabel == null) {
        break missingId;
      }

      id = R.id.selectionLyt;
      ConstraintLayout selectionLyt = ViewBindings.findChildViewById(rootView, id);
      if (selectionLyt == null) {
        break missingId;
      }

      id = R.id.stepCounter;
      TextView stepCounter = ViewBindings.findChildViewById(rootView, id);
      if (stepCounter == null) {
        break missingId;
      }

      id = R.id.tvavailabledata;
      TextView tvavailabledata = ViewBindings.findChildViewById(rootView, id);
      if (tvavailabledata == null) {
        break missingId;
      }

      id = R.id.tvavailabletxt;
      TextView tvavailabletxt = ViewBindings.findChildViewById(rootView, id);
      if (tvavailabletxt == null) {
        break missingId;
      }

      id = R.id.tvavailabletxtLyt;
      LinearLayout tvavailabletxtLyt = ViewBindings.findChildViewById(rootView, id);
      if (tvavailabletxtLyt == null) {
        break missingId;
      }

      id = R.id.tvdatatitle;
      TextView tvdatatitle = ViewBindings.findChildViewById(rootView, id);
      if (tvdatatitle == null) {
        break missingId;
      }

      id = R.id.tvimportant;
      TextView tvimportant = ViewBindings.findChildViewById(rootView, id);
      if (tvimportant == null) {
        break missingId;
      }

      id = R.id.tvimportanttxt;
      TextView tvimportanttxt = ViewBindings.findChildViewById(rootView, id);
      if (tvimportanttxt == null) {
        break missingId;
      }

      id = R.id.tvpreviewtext;
      TextView tvpreviewtext = ViewBindings.findChildViewById(rootView, id);
      if (tvpreviewtext == null) {
        break missingId;
      }

      id = R.id.tvprogress;
      TextView tvprogress = ViewBindings.findChildViewById(rootView, id);
      if (tvprogress == null) {
        break missingId;
      }

      id = R.id.tvselecteddatacount;
      TextView tvselecteddatacount = ViewBindings.findChildViewById(rootView, id);
      if (tvselecteddatacount == null) {
        break missingId;
      }

      id = R.id.tvselecteddatatxt;
      TextView tvselecteddatatxt = ViewBindings.findChildViewById(rootView, id);
      if (tvselecteddatatxt == null) {
        break missingId;
      }

      // Reached only when all 32 searches succeeded, so every argument is non-null; rootView is
      // cast again here, matching the cast used for main.
      return new DatapreviewlayoutBinding((ConstraintLayout) rootView, animationText,
          aphyNavArrowBack, backBtn, btntransfer, categoryRecyclerView, constpreview,
          constprogressView, constselectedatasize, container, dataScanningNote,
          dataScanningStopBtn, dataScanningTitle, deviceBackNavigationLyt, dotsImage,
          getConnectedText, guide45, main, progressBar, progresslinear, selectAllCheckBox,
          selectAllLabel, selectionLyt, stepCounter, tvavailabledata, tvavailabletxt,
          tvavailabletxtLyt, tvdatatitle, tvimportant, tvimportanttxt, tvpreviewtext, tvprogress,
          tvselecteddatacount, tvselecteddatatxt);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need no catch, and it propagates out of both
    // inflate overloads as well.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
