/*
 * Binds the stop transfer dialog layout to typed fields for its two buttons, an image and three
 * texts. Unlike the other bindings here, its root is a ScrollView. inflate builds the tree and
 * passes it to bind, which looks up the six children in a fixed order. The first missing child
 * ends the lookup with a NullPointerException naming its ID; otherwise the private constructor
 * stores them all.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

import com.google.android.material.button.MaterialButton;

public final class StopFileTransferDialogBinding implements ViewBinding {
  /**
   * The root is a ScrollView, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton closedialog;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final MaterialButton stoptransfer;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView2;

  private StopFileTransferDialogBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton closedialog, @NonNull ImageView imageView7,
      @NonNull MaterialButton stoptransfer, @NonNull TextView textView15,
      @NonNull TextView textView16, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.closedialog = closedialog;
    this.imageView7 = imageView7;
    this.stoptransfer = stoptransfer;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StopFileTransferDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StopFileTransferDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; when attachToParent is true, addView attaches
    // it, and a null parent then fails there.
    View root = inflater.inflate(R.layout.stop_file_transfer_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StopFileTransferDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it holding the ID that was not found.
    missingId: {
      id = R.id.closedialog;
      MaterialButton closedialog = ViewBindings.findChildViewById(rootView, id);
      if (closedialog == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.stoptransfer;
      MaterialButton stoptransfer = ViewBindings.findChildViewById(rootView, id);
      if (stoptransfer == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ScrollView.
      return new StopFileTransferDialogBinding((ScrollView) rootView, closedialog, imageView7,
          stoptransfer, textView15, textView16, textView2);
    }
    // Reached only by a break, so at least one required child is absent; for example, a missing
    // textView2 gives a message ending in id/textView2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
