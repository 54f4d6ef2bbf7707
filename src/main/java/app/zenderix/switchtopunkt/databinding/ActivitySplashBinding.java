/*
 * Binds the activity_splash layout, exposing an ImageView, two TextViews and the ConstraintLayout
 * root as typed final fields. inflate builds the tree from the layout resource and passes it to
 * bind. bind finds each child by id in order, stores the root itself as main, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView6,
      @NonNull ConstraintLayout main, @NonNull TextView textView11, @NonNull TextView textView12) {
    this.rootView = rootView;
    this.imageView6 = imageView6;
    this.main = main;
    this.textView11 = textView11;
    this.textView12 = textView12;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached while passing parent, so layout params match parent and the returned
    // view is the layout's own root.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If textView11 is absent, imageView6 has already been found and id holds R.id.textView11 when
    // the break leaves the block, so that is the name reported.
    missingId: {
      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      // Not a lookup: the root itself is cast, so a root of another type throws ClassCastException
      // instead of the missing-view message.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      // Reached only when all three lookups have succeeded, so every field is non-null.
      return new ActivitySplashBinding((ConstraintLayout) rootView, imageView6, main, textView11,
          textView12);
    }
    // Turns the int id into a name of the form package:id/entry for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
