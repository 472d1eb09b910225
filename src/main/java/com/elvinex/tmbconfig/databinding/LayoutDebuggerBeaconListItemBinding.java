/*
 * Binds layout_debugger_beacon_list_item, a LinearLayout holding four TextViews whose ids name a
 * title, address, RSSI and elapsed value. Both inflate paths end in bind, which looks up each
 * TextView by id in a fixed order. The binding is built only after all four are found; the first
 * absent one aborts with a NullPointerException naming its resource.
 */
package com.elvinex.tmbconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvinex.tmbconfig.R;

public final class LayoutDebuggerBeaconListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView debuggerBeaconAddress;

  @NonNull
  public final TextView debuggerBeaconElapsed;

  @NonNull
  public final TextView debuggerBeaconRssi;

  @NonNull
  public final TextView debuggerBeaconTitle;

  /**
   * Private, so every instance passes through the null checks in bind; the argument order matches
   * the lookup order there.
   */
  private LayoutDebuggerBeaconListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView debuggerBeaconAddress, @NonNull TextView debuggerBeaconElapsed,
      @NonNull TextView debuggerBeaconRssi, @NonNull TextView debuggerBeaconTitle) {
    this.rootView = rootView;
    this.debuggerBeaconAddress = debuggerBeaconAddress;
    this.debuggerBeaconElapsed = debuggerBeaconElapsed;
    this.debuggerBeaconRssi = debuggerBeaconRssi;
    this.debuggerBeaconTitle = debuggerBeaconTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached item; the caller must add getRoot() to a container, which then supplies its
   * layout parameters.
   */
  @NonNull
  public static LayoutDebuggerBeaconListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDebuggerBeaconListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the layout parameters but is not attached to here; a true attachToParent
    // with a null parent fails in addView.
    View root = inflater.inflate(R.layout.layout_debugger_beacon_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDebuggerBeaconListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // Lookups go address, elapsed, rssi, title; if only debugger_beacon_title is missing, the
      // first three succeed and id is R.id.debugger_beacon_title when the block exits.
      id = R.id.debugger_beacon_address;
      TextView debuggerBeaconAddress = ViewBindings.findChildViewById(rootView, id);
      if (debuggerBeaconAddress == null) {
        break missingId;
      }

      id = R.id.debugger_beacon_elapsed;
      TextView debuggerBeaconElapsed = ViewBindings.findChildViewById(rootView, id);
      if (debuggerBeaconElapsed == null) {
        break missingId;
      }

      id = R.id.debugger_beacon_rssi;
      TextView debuggerBeaconRssi = ViewBindings.findChildViewById(rootView, id);
      if (debuggerBeaconRssi == null) {
        break missingId;
      }

      id = R.id.debugger_beacon_title;
      TextView debuggerBeaconTitle = ViewBindings.findChildViewById(rootView, id);
      if (debuggerBeaconTitle == null) {
        break missingId;
      }

      // All four lookups succeeded; the cast needs the layout root to be a LinearLayout and throws
      // ClassCastException otherwise.
      return new LayoutDebuggerBeaconListItemBinding((LinearLayout) rootView,
          debuggerBeaconAddress, debuggerBeaconElapsed, debuggerBeaconRssi, debuggerBeaconTitle);
    }
    // The name is resolved only on failure, so the success path never touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
