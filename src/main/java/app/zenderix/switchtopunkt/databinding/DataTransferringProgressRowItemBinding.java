/*
 * Wraps the data_transferring_progress_row_item layout, a row holding a folder name, file count,
 * progress text, icon and linear progress indicator, in an object with a public final field for
 * each. The inflate overloads inflate the layout and forward its root to bind, which looks up each
 * child by id, stops at the first missing one with an exception naming it, and otherwise builds
 * the binding. The root appears twice, as the private rootView returned by getRoot and as the
 * public main field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Implements ViewBinding so the root can be reached through getRoot by code that works with any
 * binding.
 */
public final class DataTransferringProgressRowItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dataTransferFilesCount;

  @NonNull
  public final ImageView dataTransferIcon;

  @NonNull
  public final TextView dataTransferProgress;

  @NonNull
  public final TextView dataTransferfolderName;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Set by casting the root, not by a lookup, so main and getRoot() refer to the same view.
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * Only the indicator reference is held; this class never sets its progress, so the caller drives
   * it.
   */
  @NonNull
  public final LinearProgressIndicator progresslinear;

  /**
   * Private, so instances exist only after bind has found every child.
   */
  private DataTransferringProgressRowItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dataTransferFilesCount, @NonNull ImageView dataTransferIcon,
      @NonNull TextView dataTransferProgress, @NonNull TextView dataTransferfolderName,
      @NonNull LinearLayout linearLayout, @NonNull ConstraintLayout main,
      @NonNull LinearProgressIndicator progresslinear) {
    this.rootView = rootView;
    this.dataTransferFilesCount = dataTransferFilesCount;
    this.dataTransferIcon = dataTransferIcon;
    this.dataTransferProgress = dataTransferProgress;
    this.dataTransferfolderName = dataTransferfolderName;
    this.linearLayout = linearLayout;
    this.main = main;
    this.progresslinear = progresslinear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind searched.
    return rootView;
  }

  @NonNull
  public static DataTransferringProgressRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root receives no LayoutParams until it is added elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataTransferringProgressRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout root that bind must search,
    // not the parent.
    View root = inflater.inflate(R.layout.data_transferring_progress_row_item, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all six looked-up children exist; the first missing one ends the
   * method with an exception.
   */
  @NonNull
  public static DataTransferringProgressRowItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Breaking out leaves id set to the failing lookup, so the code after the block knows which
    // view to name.
    missingId: {
      id = R.id.dataTransferFilesCount;
      TextView dataTransferFilesCount = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferFilesCount == null) {
        break missingId;
      }

      id = R.id.dataTransferIcon;
      ImageView dataTransferIcon = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferIcon == null) {
        break missingId;
      }

      id = R.id.dataTransferProgress;
      TextView dataTransferProgress = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferProgress == null) {
        break missingId;
      }

      id = R.id.dataTransferfolderName;
      TextView dataTransferfolderName = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferfolderName == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // Runs after five lookups; if one of those failed, its missing-view error is raised first,
      // otherwise a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.progresslinear;
      LinearProgressIndicator progresslinear = ViewBindings.findChildViewById(rootView, id);
      if (progresslinear == null) {
        break missingId;
      }

      // The root is passed both as rootView and, through main, as a public field.
      return new DataTransferringProgressRowItemBinding((ConstraintLayout) rootView,
          dataTransferFilesCount, dataTransferIcon, dataTransferProgress, dataTransferfolderName,
          linearLayout, main, progresslinear);
    }
    // Maps the failing id, e.g. R.id.progresslinear, to its full resource name so the message
    // shows the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
