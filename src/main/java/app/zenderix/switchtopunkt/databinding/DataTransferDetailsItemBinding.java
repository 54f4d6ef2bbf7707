/*
 * Wraps the data_transfer_details_item layout in an object whose public final fields hold fifteen
 * required child views besides the root. The inflate overloads inflate the layout and pass its
 * root to bind; bind can also be called directly on a view inflated elsewhere. bind looks up each
 * child by id in a fixed order, stops at the first missing one with an exception that names it,
 * and otherwise builds the binding through the private constructor. Unlike the other bindings in
 * this package, the root is not stored in a second public field and is reachable only through
 * getRoot.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Implements ViewBinding so generic binding code can get the root through getRoot.
 */
public final class DataTransferDetailsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested list inside each item; this class sets no adapter or layout manager on it, so the
   * caller supplies both.
   */
  @NonNull
  public final RecyclerView appsRecyclerView;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileTransferTxt;

  @NonNull
  public final TextView filesListTitle;

  /**
   * Helper view for layouts
   */
  @NonNull
  public final Guideline guideline1;

  /**
   * Helper view for layouts
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView imageView2;

  /**
   * Declared and looked up as ConstraintLayout, so the lookup fails with ClassCastException if the
   * layout holds another view class under this id.
   */
  @NonNull
  public final ConstraintLayout linearLayout4;

  @NonNull
  public final ConstraintLayout linearLayout5;

  /**
   * Declared as LinearLayout, unlike linearLayout4 and linearLayout5; the lookup casts to this
   * type, so the XML must use that class.
   */
  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final ConstraintLayout listLyt;

  @NonNull
  public final TextView status;

  @NonNull
  public final ImageView statusIc;

  @NonNull
  public final TextView successfulFiles;

  @NonNull
  public final TextView totalFiles;

  /**
   * Private, so every instance comes from bind after all fifteen lookups succeed.
   */
  private DataTransferDetailsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView appsRecyclerView, @NonNull TextView fileName,
      @NonNull TextView fileTransferTxt, @NonNull TextView filesListTitle,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull ImageView imageView2,
      @NonNull ConstraintLayout linearLayout4, @NonNull ConstraintLayout linearLayout5,
      @NonNull LinearLayout linearLayout7, @NonNull ConstraintLayout listLyt,
      @NonNull TextView status, @NonNull ImageView statusIc, @NonNull TextView successfulFiles,
      @NonNull TextView totalFiles) {
    // Stores references only; the fields point at the live views of the inflated tree.
    this.rootView = rootView;
    this.appsRecyclerView = appsRecyclerView;
    this.fileName = fileName;
    this.fileTransferTxt = fileTransferTxt;
    this.filesListTitle = filesListTitle;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.imageView2 = imageView2;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.linearLayout7 = linearLayout7;
    this.listLyt = listLyt;
    this.status = status;
    this.statusIc = statusIc;
    this.successfulFiles = successfulFiles;
    this.totalFiles = totalFiles;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast and searched.
    return rootView;
  }

  @NonNull
  public static DataTransferDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no LayoutParams until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataTransferDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attaching is requested, so the inflater returns the layout
    // root itself rather than the parent, and bind searches the right tree.
    View root = inflater.inflate(R.layout.data_transfer_details_item, parent, false);
    // With a true flag the parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // All creation paths pass through bind, so they share the same checks.
    return bind(root);
  }

  /**
   * Returns a binding only when all fifteen children are found; on the first absent one it throws
   * and no later lookups run.
   */
  @NonNull
  public static DataTransferDetailsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A break leaves this block with id still naming the failed lookup; the normal path returns
    // from inside, so the lines after the block only report a missing view.
    missingId: {
      // Each id is assigned before its lookup so that the error path can name it; if file_name is
      // absent, id holds R.id.file_name when the block is left.
      id = R.id.appsRecyclerView;
      RecyclerView appsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (appsRecyclerView == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_transfer_txt;
      TextView fileTransferTxt = ViewBindings.findChildViewById(rootView, id);
      if (fileTransferTxt == null) {
        break missingId;
      }

      id = R.id.files_list_title;
      TextView filesListTitle = ViewBindings.findChildViewById(rootView, id);
      if (filesListTitle == null) {
        break missingId;
      }

      // Guidelines are looked up like any other child, so a layout without this id makes bind
      // throw even though guidelines draw nothing.
      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      ConstraintLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      ConstraintLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.listLyt;
      ConstraintLayout listLyt = ViewBindings.findChildViewById(rootView, id);
      if (listLyt == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_ic;
      ImageView statusIc = ViewBindings.findChildViewById(rootView, id);
      if (statusIc == null) {
        break missingId;
      }

      id = R.id.successful_files;
      TextView successfulFiles = ViewBindings.findChildViewById(rootView, id);
      if (successfulFiles == null) {
        break missingId;
      }

      id = R.id.total_files;
      TextView totalFiles = ViewBindings.findChildViewById(rootView, id);
      if (totalFiles == null) {
        break missingId;
      }

      // The root is cast here only; a root that is not a ConstraintLayout throws
      // ClassCastException at this point, after every lookup has succeeded.
      return new DataTransferDetailsItemBinding((ConstraintLayout) rootView, appsRecyclerView,
          fileName, fileTransferTxt, filesListTitle, guideline1, guideline2, imageView2,
          linearLayout4, linearLayout5, linearLayout7, listLyt, status, statusIc, successfulFiles,
          totalFiles);
    }
    // Converts the saved id into its full resource name, e.g. one ending in id/file_name, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the missing resource name appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
