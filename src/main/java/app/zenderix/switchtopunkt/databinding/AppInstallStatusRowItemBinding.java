/*
 * Binds one row of the app_install_status_row_item layout: a MaterialCardView root with two
 * TextViews. Both inflate methods end in bind, which resolves packageName, then usageCount, and
 * throws naming the first one not found.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

import com.google.android.material.card.MaterialCardView;

public final class AppInstallStatusRowItemBinding implements ViewBinding {
  /**
   * The root is the card itself; unlike the other bindings here, there is no main field, so the
   * card is reached only through getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView packageName;

  @NonNull
  public final TextView usageCount;

  private AppInstallStatusRowItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView packageName, @NonNull TextView usageCount) {
    this.rootView = rootView;
    this.packageName = packageName;
    this.usageCount = usageCount;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppInstallStatusRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppInstallStatusRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling with a parent and attachToParent false gives the card layout parameters suited to
    // that parent without adding it, which suits containers that add their children themselves.
    View root = inflater.inflate(R.layout.app_install_status_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppInstallStatusRowItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.packageName;
      TextView packageName = ViewBindings.findChildViewById(rootView, id);
      if (packageName == null) {
        break missingId;
      }

      id = R.id.usageCount;
      TextView usageCount = ViewBindings.findChildViewById(rootView, id);
      if (usageCount == null) {
        break missingId;
      }

      // The cast to MaterialCardView happens only after both lookups succeed, so a root of the
      // wrong type fails here rather than earlier.
      return new AppInstallStatusRowItemBinding((MaterialCardView) rootView, packageName,
          usageCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
