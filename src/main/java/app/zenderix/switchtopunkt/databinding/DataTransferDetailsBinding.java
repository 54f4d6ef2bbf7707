/*
 * Wraps the data_transfer_details layout in an object whose public final fields hold its required
 * child views, so callers read widgets from fields instead of searching the view tree. Callers
 * either inflate the layout through one of the two inflate overloads or pass an already inflated
 * view to bind. Both paths end in bind, which looks up every child by id, stops at the first one
 * that is absent, and otherwise hands all of them to the private constructor. The fields never
 * change after construction, and getRoot returns the same ConstraintLayout that bind cast from its
 * argument.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Implements ViewBinding so code that handles bindings in general can reach the root view through
 * getRoot without knowing this concrete type.
 */
public final class DataTransferDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the very object also stored in main,
   * since bind casts the same argument for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout answerLyt;

  @NonNull
  public final CircularProgressIndicator circularProgress;

  @NonNull
  public final TextView completedItems;

  @NonNull
  public final LinearLayout constdatasuccess;

  @NonNull
  public final ConstraintLayout constraintLayout7;

  @NonNull
  public final FrameLayout customProgress;

  /**
   * Only the view reference is held here; nothing in this class sets an adapter or layout manager,
   * so the caller must attach both before any rows appear.
   */
  @NonNull
  public final RecyclerView dataTransferCompleteRecyclerView;

  @NonNull
  public final MaterialButton dataTransferDetailsDone;

  /**
   * Not found by id lookup but taken by casting the root passed to bind, so main == getRoot() for
   * every instance.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView point1;

  @NonNull
  public final TextView point2;

  @NonNull
  public final ImageView problemDownArrow;

  @NonNull
  public final TextView problemText;

  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView stepCounter;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalItems;

  /**
   * Private, so instances come only from bind, and every field has already passed bind's null
   * check before it is stored.
   */
  private DataTransferDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout answerLyt, @NonNull CircularProgressIndicator circularProgress,
      @NonNull TextView completedItems, @NonNull LinearLayout constdatasuccess,
      @NonNull ConstraintLayout constraintLayout7, @NonNull FrameLayout customProgress,
      @NonNull RecyclerView dataTransferCompleteRecyclerView,
      @NonNull MaterialButton dataTransferDetailsDone, @NonNull ConstraintLayout main,
      @NonNull TextView point1, @NonNull TextView point2, @NonNull ImageView problemDownArrow,
      @NonNull TextView problemText, @NonNull LinearLayout progressBar,
      @NonNull TextView progressText, @NonNull NestedScrollView scrollView,
      @NonNull TextView stepCounter, @NonNull TextView textView10, @NonNull TextView textView4,
      @NonNull TextView textView7, @NonNull TextView textView9, @NonNull TextView title,
      @NonNull TextView totalItems) {
    // Plain field assignment in declaration order; no view is copied or altered, so the fields
    // point at the live views of the inflated tree.
    this.rootView = rootView;
    this.answerLyt = answerLyt;
    this.circularProgress = circularProgress;
    this.completedItems = completedItems;
    this.constdatasuccess = constdatasuccess;
    this.constraintLayout7 = constraintLayout7;
    this.customProgress = customProgress;
    this.dataTransferCompleteRecyclerView = dataTransferCompleteRecyclerView;
    this.dataTransferDetailsDone = dataTransferDetailsDone;
    this.main = main;
    this.point1 = point1;
    this.point2 = point2;
    this.problemDownArrow = problemDownArrow;
    this.problemText = problemText;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.scrollView = scrollView;
    this.stepCounter = stepCounter;
    this.textView10 = textView10;
    this.textView4 = textView4;
    this.textView7 = textView7;
    this.textView9 = textView9;
    this.title = title;
    this.totalItems = totalItems;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root, which is the top of the tree that bind searched.
    return rootView;
  }

  @NonNull
  public static DataTransferDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the inflater has no parent to build LayoutParams from; the
    // root's layout_ attributes take effect only once someone adds the view with suitable params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataTransferDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build LayoutParams from the
    // parent while still returning the layout's own root, which is what bind needs to search.
    View root = inflater.inflate(R.layout.data_transfer_details, parent, false);
    // Attaching is done by hand after inflation; a true flag with a null parent reaches
    // parent.addView on null and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so they validate the same way as a direct bind call.
    return bind(root);
  }

  /**
   * Resolves every required child of rootView and returns a binding only if all are present; any
   * single absent id throws, so a partly bound object is never returned.
   */
  @NonNull
  public static DataTransferDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the code after it. Success returns
    // from inside the block, so the lines after it run only when a view is missing.
    missingId: {
      // id is set before each lookup so that on a break it names the view that failed. For
      // example, if answer_lyt is found but circularProgress is not, id still holds
      // R.id.circularProgress when control leaves the block.
      id = R.id.answer_lyt;
      // findChildViewById is generic, so the expected class comes from the variable's type; a view
      // of some other class under this id fails with ClassCastException here rather than with the
      // missing-view message.
      ConstraintLayout answerLyt = ViewBindings.findChildViewById(rootView, id);
      if (answerLyt == null) {
        break missingId;
      }

      id = R.id.circularProgress;
      CircularProgressIndicator circularProgress = ViewBindings.findChildViewById(rootView, id);
      if (circularProgress == null) {
        break missingId;
      }

      id = R.id.completedItems;
      TextView completedItems = ViewBindings.findChildViewById(rootView, id);
      if (completedItems == null) {
        break missingId;
      }

      id = R.id.constdatasuccess;
      LinearLayout constdatasuccess = ViewBindings.findChildViewById(rootView, id);
      if (constdatasuccess == null) {
        break missingId;
      }

      id = R.id.constraintLayout7;
      ConstraintLayout constraintLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout7 == null) {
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

      id = R.id.data_transfer_details_done;
      MaterialButton dataTransferDetailsDone = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferDetailsDone == null) {
        break missingId;
      }

      // This cast runs after the first eight lookups, so a missing view among those is reported
      // first; otherwise a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.point1;
      TextView point1 = ViewBindings.findChildViewById(rootView, id);
      if (point1 == null) {
        break missingId;
      }

      id = R.id.point2;
      TextView point2 = ViewBindings.findChildViewById(rootView, id);
      if (point2 == null) {
        break missingId;
      }

      id = R.id.problem_down_arrow;
      ImageView problemDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (problemDownArrow == null) {
        break missingId;
      }

      id = R.id.problem_text;
      TextView problemText = ViewBindings.findChildViewById(rootView, id);
      if (problemText == null) {
        break missingId;
      }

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

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.stepCounter;
      TextView stepCounter = ViewBindings.findChildViewById(rootView, id);
      if (stepCounter == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.totalItems;
      TextView totalItems = ViewBindings.findChildViewById(rootView, id);
      if (totalItems == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument; it is the same object as main,
      // so the binding holds two references to one view.
      return new DataTransferDetailsBinding((ConstraintLayout) rootView, answerLyt,
          circularProgress, completedItems, constdatasuccess, constraintLayout7, customProgress,
          dataTransferCompleteRecyclerView, dataTransferDetailsDone, main, point1, point2,
          problemDownArrow, problemText, progressBar, progressText, scrollView, stepCounter,
          textView10, textView4, textView7, textView9, title, totalItems);
    }
    // Turns the saved numeric id into its full resource name in package:type/entry form, e.g.
    // ending in id/circularProgress, so the message names the layout entry rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException, not a checked exception, is thrown, so callers that want to recover
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
