/*
 * Binds the activity_agree_terms_and_conditions layout. Its root ConstraintLayout is exposed as
 * both rootView and main, and it must contain a WebView child with ID webView. inflate delegates
 * to bind, which fails with a NullPointerException naming the ID when the WebView is absent.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

public final class ActivityAgreeTermsAndConditionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final WebView webView;

  private ActivityAgreeTermsAndConditionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull WebView webView) {
    this.rootView = rootView;
    this.main = main;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreeTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreeTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the root itself is returned; it is attached below
    // only when asked.
    View root = inflater.inflate(R.layout.activity_agree_terms_and_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreeTermsAndConditionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is read only after a break, and the sole break follows its assignment. That is why the
      // declaration can stay uninitialized while this cast runs first.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityAgreeTermsAndConditionsBinding((ConstraintLayout) rootView, main, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
