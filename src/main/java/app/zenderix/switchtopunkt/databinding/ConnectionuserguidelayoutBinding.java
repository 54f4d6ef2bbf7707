/*
 * Binds the connectionuserguidelayout resource, giving its root ConstraintLayout and five named
 * children (an okay button, a scroll view, two texts and an inner layout) as typed fields. An
 * instance comes from inflate, which inflates the resource and delegates to bind, or from bind
 * called on an existing tree. bind finds all five children or throws a NullPointerException naming
 * the first id it could not find.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

import com.google.android.material.button.MaterialButton;

/**
 * Class source: Generated class from use of binding in xml file: connectionuserguidelayout.xml
 */
@SuppressWarnings("SpellCheckingInspection")
public final class ConnectionuserguidelayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final MaterialButton btnOkay;
  @NonNull
  public final ScrollView bulletScroll;
  @NonNull
  public final TextView bulletText;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final ConstraintLayout troubleshootLayout;

  /**
   * Only bind calls this, after every lookup has succeeded, so each stored field is non-null.
   */
  private ConnectionuserguidelayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnOkay, @NonNull ScrollView bulletScroll,
      @NonNull TextView bulletText, @NonNull TextView titleText,
      @NonNull ConstraintLayout troubleshootLayout) {
    this.rootView = rootView;
    this.btnOkay = btnOkay;
    this.bulletScroll = bulletScroll;
    this.bulletText = bulletText;
    this.titleText = titleText;
    this.troubleshootLayout = troubleshootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view that bind received.
    return rootView;
  }

  @NonNull
  public static ConnectionuserguidelayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated without attaching, so the inflated view itself reaches bind. parent must
   * be non-null when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static ConnectionuserguidelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.connectionuserguidelayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectionuserguidelayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Lookups run in field order, and a break leaves id set to the lookup that failed. For
    // example, a missing titleText skips the troubleshoot_layout search and reports titleText's
    // id.
    missingId: {
      id = R.id.btnOkay;
      MaterialButton btnOkay = ViewBindings.findChildViewById(rootView, id);
      if (btnOkay == null) {
        break missingId;
      }

      id = R.id.bulletScroll;
      ScrollView bulletScroll = ViewBindings.findChildViewById(rootView, id);
      if (bulletScroll == null) {
        break missingId;
      }

      id = R.id.bulletText;
      TextView bulletText = ViewBindings.findChildViewById(rootView, id);
      if (bulletText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.troubleshoot_layout;
      ConstraintLayout troubleshootLayout = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootLayout == null) {
        break missingId;
      }

      // The root is cast here, so bind expects a ConstraintLayout root and throws
      // ClassCastException for any other kind.
      return new ConnectionuserguidelayoutBinding((ConstraintLayout) rootView, btnOkay,
          bulletScroll, bulletText, titleText, troubleshootLayout);
    }
    // getResourceName gives the id's package:id/name form, so the message shows a readable name
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
