/*
 * Binds the fragment_relays layout, a ScrollView holding five Switch controls, into an object with
 * one final field per switch. Both inflate overloads inflate the layout and delegate to bind. bind
 * finds each switch by id in a fixed order and throws on the first one that is absent, so a
 * returned instance always has all five set.
 */
package com.elvinex.tmbconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvinex.tmbconfig.R;

public final class FragmentRelaysBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Switch swAlarm;

  @NonNull
  public final Switch swCompressor;

  @NonNull
  public final Switch swDefrost;

  @NonNull
  public final Switch swFan;

  @NonNull
  public final Switch swLight;

  private FragmentRelaysBinding(@NonNull ScrollView rootView, @NonNull Switch swAlarm,
      @NonNull Switch swCompressor, @NonNull Switch swDefrost, @NonNull Switch swFan,
      @NonNull Switch swLight) {
    this.rootView = rootView;
    this.swAlarm = swAlarm;
    this.swCompressor = swCompressor;
    this.swDefrost = swDefrost;
    this.swFan = swFan;
    this.swLight = swLight;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached and without parent-derived layout parameters; the caller adds
   * getRoot() to its container.
   */
  @NonNull
  public static FragmentRelaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRelaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only so the layout parameters match its type; attaching happens below,
    // and a true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_relays, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRelaysBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // Checks run alarm, compressor, defrost, fan, light; if both sw_defrost and sw_light are
      // missing, id holds R.id.sw_defrost at the break and only that name is reported.
      id = R.id.sw_alarm;
      Switch swAlarm = ViewBindings.findChildViewById(rootView, id);
      if (swAlarm == null) {
        break missingId;
      }

      id = R.id.sw_compressor;
      Switch swCompressor = ViewBindings.findChildViewById(rootView, id);
      if (swCompressor == null) {
        break missingId;
      }

      id = R.id.sw_defrost;
      Switch swDefrost = ViewBindings.findChildViewById(rootView, id);
      if (swDefrost == null) {
        break missingId;
      }

      id = R.id.sw_fan;
      Switch swFan = ViewBindings.findChildViewById(rootView, id);
      if (swFan == null) {
        break missingId;
      }

      id = R.id.sw_light;
      Switch swLight = ViewBindings.findChildViewById(rootView, id);
      if (swLight == null) {
        break missingId;
      }

      // The layout's root element must be a ScrollView; any other root type makes this cast throw
      // ClassCastException.
      return new FragmentRelaysBinding((ScrollView) rootView, swAlarm, swCompressor, swDefrost,
          swFan, swLight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
