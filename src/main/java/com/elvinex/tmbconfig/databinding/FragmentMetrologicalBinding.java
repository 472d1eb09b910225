/*
 * Binds the fragment_metrological layout to fourteen TextView fields plus a RelativeLayout root.
 * Inflation routes the root through bind, which resolves each TextView by ID in declaration order
 * and throws naming the first ID absent, so any binding it returns has every field set. Probe
 * views come in pairs, tvPbN and tvPbNId for N from 1 to 4, each pair looked up one after the
 * other.
 */
package com.elvinex.tmbconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvinex.tmbconfig.R;

public final class FragmentMetrologicalBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout; bind casts the given root to this type, so another
   * root type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvCalibTempDig;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvDeviceType;

  @NonNull
  public final TextView tvPb1;

  @NonNull
  public final TextView tvPb1Id;

  @NonNull
  public final TextView tvPb2;

  @NonNull
  public final TextView tvPb2Id;

  @NonNull
  public final TextView tvPb3;

  @NonNull
  public final TextView tvPb3Id;

  @NonNull
  public final TextView tvPb4;

  @NonNull
  public final TextView tvPb4Id;

  @NonNull
  public final TextView tvRegCount;

  @NonNull
  public final TextView tvTimestamp;

  @NonNull
  public final TextView tvVersion;

  /**
   * Every view argument is a TextView, so the compiler catches no reordering; swapping tvPb2 and
   * tvPb2Id in the call from bind would silently bind each field to the other's view.
   */
  private FragmentMetrologicalBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvCalibTempDig, @NonNull TextView tvDeviceId,
      @NonNull TextView tvDeviceType, @NonNull TextView tvPb1, @NonNull TextView tvPb1Id,
      @NonNull TextView tvPb2, @NonNull TextView tvPb2Id, @NonNull TextView tvPb3,
      @NonNull TextView tvPb3Id, @NonNull TextView tvPb4, @NonNull TextView tvPb4Id,
      @NonNull TextView tvRegCount, @NonNull TextView tvTimestamp, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.tvCalibTempDig = tvCalibTempDig;
    this.tvDeviceId = tvDeviceId;
    this.tvDeviceType = tvDeviceType;
    this.tvPb1 = tvPb1;
    this.tvPb1Id = tvPb1Id;
    this.tvPb2 = tvPb2;
    this.tvPb2Id = tvPb2Id;
    this.tvPb3 = tvPb3;
    this.tvPb3Id = tvPb3Id;
    this.tvPb4 = tvPb4;
    this.tvPb4Id = tvPb4Id;
    this.tvRegCount = tvRegCount;
    this.tvTimestamp = tvTimestamp;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMetrologicalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root stays detached and has no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMetrologicalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind always gets the layout's own root; attaching is a separate
    // addView, which throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_metrological, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMetrologicalBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block to the exception below; id is set before
    // each lookup so it still names the failing ID afterwards.
    missingId: {
      id = R.id.tv_calib_temp_dig;
      // A view with this ID that is not a TextView or subclass fails this assignment with
      // ClassCastException rather than yielding null.
      TextView tvCalibTempDig = ViewBindings.findChildViewById(rootView, id);
      if (tvCalibTempDig == null) {
        break missingId;
      }

      id = R.id.tv_device_id;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_device_type;
      TextView tvDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceType == null) {
        break missingId;
      }

      id = R.id.tv_pb1;
      TextView tvPb1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPb1 == null) {
        break missingId;
      }

      id = R.id.tv_pb1_id;
      TextView tvPb1Id = ViewBindings.findChildViewById(rootView, id);
      if (tvPb1Id == null) {
        break missingId;
      }

      id = R.id.tv_pb2;
      TextView tvPb2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPb2 == null) {
        break missingId;
      }

      id = R.id.tv_pb2_id;
      TextView tvPb2Id = ViewBindings.findChildViewById(rootView, id);
      if (tvPb2Id == null) {
        break missingId;
      }

      id = R.id.tv_pb3;
      TextView tvPb3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPb3 == null) {
        break missingId;
      }

      id = R.id.tv_pb3_id;
      TextView tvPb3Id = ViewBindings.findChildViewById(rootView, id);
      if (tvPb3Id == null) {
        break missingId;
      }

      id = R.id.tv_pb4;
      TextView tvPb4 = ViewBindings.findChildViewById(rootView, id);
      if (tvPb4 == null) {
        break missingId;
      }

      id = R.id.tv_pb4_id;
      TextView tvPb4Id = ViewBindings.findChildViewById(rootView, id);
      if (tvPb4Id == null) {
        break missingId;
      }

      id = R.id.tv_reg_count;
      TextView tvRegCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRegCount == null) {
        break missingId;
      }

      id = R.id.tv_timestamp;
      TextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when all fourteen TextViews were found; any null result left earlier through
      // the break.
      return new FragmentMetrologicalBinding((RelativeLayout) rootView, tvCalibTempDig, tvDeviceId,
          tvDeviceType, tvPb1, tvPb1Id, tvPb2, tvPb2Id, tvPb3, tvPb3Id, tvPb4, tvPb4Id, tvRegCount,
          tvTimestamp, tvVersion);
    }
    // With tv_pb3 present but tv_pb3_id absent, the message ends in id/tv_pb3_id, since id was set
    // to that value just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
