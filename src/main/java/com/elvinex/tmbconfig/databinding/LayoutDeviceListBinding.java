/*
 * Binds the device-list layout to typed view fields. inflate loads the layout and passes its root
 * to bind. bind looks up the load button, the loading spinner and the list view beneath that root.
 * If any of them is absent, it throws with the missing view's resource name. The root must be a
 * LinearLayout and is exposed twice, through getRoot and as systemProfileDialog. Callers therefore
 * get either a binding with every field set or an exception.
 */
package com.elvinex.tmbconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvinex.tmbconfig.R;

public final class LayoutDeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button deviceListLoadBtn;

  @NonNull
  public final ProgressBar deviceListLoadingAnimation;

  @NonNull
  public final ListView deviceListView;

  /**
   * Same object as rootView: bind casts the root and stores it here, so this is the layout's
   * top-level LinearLayout, not a child found by id.
   */
  @NonNull
  public final LinearLayout systemProfileDialog;

  private LayoutDeviceListBinding(@NonNull LinearLayout rootView, @NonNull Button deviceListLoadBtn,
      @NonNull ProgressBar deviceListLoadingAnimation, @NonNull ListView deviceListView,
      @NonNull LinearLayout systemProfileDialog) {
    this.rootView = rootView;
    this.deviceListLoadBtn = deviceListLoadBtn;
    this.deviceListLoadingAnimation = deviceListLoadingAnimation;
    this.deviceListView = deviceListView;
    this.systemProfileDialog = systemProfileDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when a parent is given, so the parent only supplies
    // layout params. The addView below does the attaching, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is set before each lookup, so when a lookup returns null and breaks out, id still holds
      // the id of the missing view. Checks run in this order, so the first absent view is the one
      // reported.
      id = R.id.deviceList_loadBtn;
      Button deviceListLoadBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceListLoadBtn == null) {
        break missingId;
      }

      id = R.id.deviceList_loadingAnimation;
      ProgressBar deviceListLoadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (deviceListLoadingAnimation == null) {
        break missingId;
      }

      id = R.id.device_list_view;
      ListView deviceListView = ViewBindings.findChildViewById(rootView, id);
      if (deviceListView == null) {
        break missingId;
      }

      // No lookup is needed here because this field is the root itself; a root that is not a
      // LinearLayout makes this cast throw ClassCastException.
      LinearLayout systemProfileDialog = (LinearLayout) rootView;

      return new LayoutDeviceListBinding((LinearLayout) rootView, deviceListLoadBtn,
          deviceListLoadingAnimation, deviceListView, systemProfileDialog);
    }
    // Only reached through a break. Turns the numeric id into its full resource name, in the form
    // package:id/entry such as com.elvinex.tmbconfig:id/device_list_view, for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
