/*
 * Binds the navigation header layout, a LinearLayout holding a logo image and a title text.
 * inflate loads the header and hands its root to bind, which requires both views. The first one
 * missing, logo checked before title, raises a NullPointerException naming it.
 */
package com.elvinex.tmbconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvinex.tmbconfig.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView logoNavHeaderMain;

  @NonNull
  public final TextView titleNavHeaderMain;

  private NavHeaderMainBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView logoNavHeaderMain, @NonNull TextView titleNavHeaderMain) {
    this.rootView = rootView;
    this.logoNavHeaderMain = logoNavHeaderMain;
    this.titleNavHeaderMain = titleNavHeaderMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The header is inflated detached; attaching happens only through addView, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Both lookups search beneath rootView, and a miss breaks out with id still set to that view's
    // id.
    missingId: {
      id = R.id.logo_nav_header_main;
      ImageView logoNavHeaderMain = ViewBindings.findChildViewById(rootView, id);
      if (logoNavHeaderMain == null) {
        break missingId;
      }

      id = R.id.title_nav_header_main;
      TextView titleNavHeaderMain = ViewBindings.findChildViewById(rootView, id);
      if (titleNavHeaderMain == null) {
        break missingId;
      }

      // Reached with both child views found. The root cast throws ClassCastException if the header
      // layout does not start with a LinearLayout.
      return new NavHeaderMainBinding((LinearLayout) rootView, logoNavHeaderMain,
          titleNavHeaderMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
