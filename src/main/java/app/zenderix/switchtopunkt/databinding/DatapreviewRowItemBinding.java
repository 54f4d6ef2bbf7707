/*
 * Wraps the datapreview_row_item layout, a row with checkbox, folder icon, name, size, status text
 * and status icons, in an object with a public final field per view. The inflate overloads inflate
 * the layout and pass its root to bind, and bind can also take a view inflated elsewhere. bind
 * looks up each child by id, stops at the first absent one with an exception that names it, and
 * otherwise constructs the binding. The root itself is exposed as the folderCard field, while
 * foldercard, differing only in letter case, is a separate child found by lookup.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

/**
 * Implements ViewBinding so getRoot can be used by code that accepts any binding.
 */
public final class DatapreviewRowItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkbox;

  /**
   * The root view itself, cast in bind, so folderCard == getRoot(); it is a different object from
   * foldercard below.
   */
  @NonNull
  public final ConstraintLayout folderCard;

  /**
   * Declared as AppCompatImageView, so the lookup casts to that class and fails with
   * ClassCastException if the layout holds a plain ImageView under this id.
   */
  @NonNull
  public final AppCompatImageView folderIcon;

  @NonNull
  public final TextView folderName;

  @NonNull
  public final TextView folderSize;

  @NonNull
  public final TextView folderStatusText;

  /**
   * A child found by its own id, distinct from folderCard, which is the root; swapping the two
   * would address a different view.
   */
  @NonNull
  public final ConstraintLayout foldercard;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final ImageView statusIc;

  @NonNull
  public final ImageView statusSettingsIc;

  /**
   * Private, so every instance comes from bind after all its lookups succeed.
   */
  private DatapreviewRowItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkbox, @NonNull ConstraintLayout folderCard,
      @NonNull AppCompatImageView folderIcon, @NonNull TextView folderName,
      @NonNull TextView folderSize, @NonNull TextView folderStatusText,
      @NonNull ConstraintLayout foldercard, @NonNull LinearLayout linearLayout3,
      @NonNull ImageView statusIc, @NonNull ImageView statusSettingsIc) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.folderCard = folderCard;
    this.folderIcon = folderIcon;
    this.folderName = folderName;
    this.folderSize = folderSize;
    this.folderStatusText = folderStatusText;
    this.foldercard = foldercard;
    this.linearLayout3 = linearLayout3;
    this.statusIc = statusIc;
    this.statusSettingsIc = statusSettingsIc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root, the same object stored in folderCard.
    return rootView;
  }

  @NonNull
  public static DatapreviewRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no LayoutParams until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatapreviewRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout root, which bind then searches.
    View root = inflater.inflate(R.layout.datapreview_row_item, parent, false);
    // A true flag with a null parent calls addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only if all eight looked-up children are present; the first missing one
   * throws and stops further lookups.
   */
  @NonNull
  public static DatapreviewRowItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A break leaves this block with id naming the failing lookup; the normal path returns from
    // inside the block.
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // Cast right after the first lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before the remaining ids are checked, unless checkbox was already
      // missing.
      ConstraintLayout folderCard = (ConstraintLayout) rootView;

      id = R.id.folderIcon;
      AppCompatImageView folderIcon = ViewBindings.findChildViewById(rootView, id);
      if (folderIcon == null) {
        break missingId;
      }

      id = R.id.folderName;
      TextView folderName = ViewBindings.findChildViewById(rootView, id);
      if (folderName == null) {
        break missingId;
      }

      id = R.id.folderSize;
      TextView folderSize = ViewBindings.findChildViewById(rootView, id);
      if (folderSize == null) {
        break missingId;
      }

      id = R.id.folderStatusText;
      TextView folderStatusText = ViewBindings.findChildViewById(rootView, id);
      if (folderStatusText == null) {
        break missingId;
      }

      // The lookup searches the root's children, so this id must belong to a descendant.
      id = R.id.foldercard;
      ConstraintLayout foldercard = ViewBindings.findChildViewById(rootView, id);
      if (foldercard == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.status_ic;
      ImageView statusIc = ViewBindings.findChildViewById(rootView, id);
      if (statusIc == null) {
        break missingId;
      }

      id = R.id.status_settings_ic;
      ImageView statusSettingsIc = ViewBindings.findChildViewById(rootView, id);
      if (statusSettingsIc == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as folderCard.
      return new DatapreviewRowItemBinding((ConstraintLayout) rootView, checkbox, folderCard,
          folderIcon, folderName, folderSize, folderStatusText, foldercard, linearLayout3, statusIc,
          statusSettingsIc);
    }
    // Converts the id of the failing lookup, e.g. R.id.status_settings_ic, into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException with the resource name appended, so callers see which layout
    // entry was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
