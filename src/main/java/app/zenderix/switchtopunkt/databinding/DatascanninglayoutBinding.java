/*
 * Wraps the datascanninglayout view tree and gives typed access to five children found by id: a
 * MaterialButton, an AppCompatImageView and three TextViews. inflate builds the tree and passes it
 * to bind, which searches for the children in order and throws a NullPointerException naming the
 * first missing id. Only when all five are found does bind call the private constructor, so no
 * field of a returned binding is null.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

import com.google.android.material.button.MaterialButton;

public final class DatascanninglayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnstop;

  @NonNull
  public final AppCompatImageView ivdatascanimg;

  @NonNull
  public final TextView tvdatascantxt;

  @NonNull
  public final TextView tvscanning;

  @NonNull
  public final TextView tvscanningtxt;

  /**
   * Argument order must match the order bind passes. Three TextView parameters sit side by side,
   * so swapping them would compile and bind the wrong texts.
   */
  private DatascanninglayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnstop, @NonNull AppCompatImageView ivdatascanimg,
      @NonNull TextView tvdatascantxt, @NonNull TextView tvscanning,
      @NonNull TextView tvscanningtxt) {
    this.rootView = rootView;
    this.btnstop = btnstop;
    this.ivdatascanimg = ivdatascanimg;
    this.tvdatascantxt = tvdatascantxt;
    this.tvscanning = tvscanning;
    this.tvscanningtxt = tvscanningtxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatascanninglayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatascanninglayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root; attaching happens next, if
    // asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.datascanninglayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatascanninglayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which the error below reports.
    int id;
    // Example: with btnstop and ivdatascanimg present but tvdatascantxt absent, id is
    // R.id.tvdatascantxt at the break, and its resource name goes into the error; tvscanning and
    // tvscanningtxt are never searched for.
    missingId: {
      id = R.id.btnstop;
      MaterialButton btnstop = ViewBindings.findChildViewById(rootView, id);
      if (btnstop == null) {
        break missingId;
      }

      id = R.id.ivdatascanimg;
      AppCompatImageView ivdatascanimg = ViewBindings.findChildViewById(rootView, id);
      if (ivdatascanimg == null) {
        break missingId;
      }

      id = R.id.tvdatascantxt;
      TextView tvdatascantxt = ViewBindings.findChildViewById(rootView, id);
      if (tvdatascantxt == null) {
        break missingId;
      }

      id = R.id.tvscanning;
      TextView tvscanning = ViewBindings.findChildViewById(rootView, id);
      if (tvscanning == null) {
        break missingId;
      }

      id = R.id.tvscanningtxt;
      TextView tvscanningtxt = ViewBindings.findChildViewById(rootView, id);
      if (tvscanningtxt == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; any other root type fails here with
      // ClassCastException, even after all five searches succeeded.
      return new DatascanninglayoutBinding((ConstraintLayout) rootView, btnstop, ivdatascanimg,
          tvdatascantxt, tvscanning, tvscanningtxt);
    }
    // Reached only by a break, so id still holds the id whose search returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
