/*
 * Collects the views of the fragment_information layout into one object, so a fragment reaches ten
 * child views through typed fields instead of repeated lookups. Both inflate methods build the
 * view tree and pass its root to bind, which resolves every required child by ID and throws as
 * soon as one is absent. Instances come only from bind and every field is final, so a binding
 * never changes which views it holds.
 */
package com.elvinex.tmbconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvinex.tmbconfig.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public final class FragmentInformationBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot with its concrete ScrollView type; bind casts the view
   * it receives, so a layout with any other root type fails there with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout modelInfo;

  @NonNull
  public final LinearLayout otherInfo;

  @NonNull
  public final LinearLayout schemaElec;

  @NonNull
  public final LinearLayout schemaFrig;

  /**
   * A widget class from the searchable spinner library rather than the platform; the element with
   * this ID must be that class or a subclass, or bind fails when assigning the lookup result.
   */
  @NonNull
  public final SearchableSpinner spinnerSelectorDevice;

  @NonNull
  public final TextView tvAlimentazione;

  @NonNull
  public final TextView tvChargeGas;

  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvGas;

  @NonNull
  public final TextView tvParametri;

  /**
   * Arguments are matched by position only and five are TextViews, so reordering them in the call
   * from bind would still compile but attach labels to the wrong fields.
   */
  private FragmentInformationBinding(@NonNull ScrollView rootView, @NonNull LinearLayout modelInfo,
      @NonNull LinearLayout otherInfo, @NonNull LinearLayout schemaElec,
      @NonNull LinearLayout schemaFrig, @NonNull SearchableSpinner spinnerSelectorDevice,
      @NonNull TextView tvAlimentazione, @NonNull TextView tvChargeGas,
      @NonNull TextView tvDeviceInfo, @NonNull TextView tvGas, @NonNull TextView tvParametri) {
    this.rootView = rootView;
    this.modelInfo = modelInfo;
    this.otherInfo = otherInfo;
    this.schemaElec = schemaElec;
    this.schemaFrig = schemaFrig;
    this.spinnerSelectorDevice = spinnerSelectorDevice;
    this.tvAlimentazione = tvAlimentazione;
    this.tvChargeGas = tvChargeGas;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvGas = tvGas;
    this.tvParametri = tvParametri;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching layout params; attaching happens
    // in the next step so bind always receives the layout's own root. With attachToParent true,
    // parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInformationBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block; id is assigned before every lookup, so
    // after a break it still holds the ID that was not found.
    missingId: {
      id = R.id.model_info;
      // Returns null when no view under rootView carries the ID; a found view of another class
      // fails the assignment to LinearLayout with ClassCastException instead.
      LinearLayout modelInfo = ViewBindings.findChildViewById(rootView, id);
      if (modelInfo == null) {
        break missingId;
      }

      id = R.id.other_info;
      LinearLayout otherInfo = ViewBindings.findChildViewById(rootView, id);
      if (otherInfo == null) {
        break missingId;
      }

      id = R.id.schema_elec;
      LinearLayout schemaElec = ViewBindings.findChildViewById(rootView, id);
      if (schemaElec == null) {
        break missingId;
      }

      id = R.id.schema_frig;
      LinearLayout schemaFrig = ViewBindings.findChildViewById(rootView, id);
      if (schemaFrig == null) {
        break missingId;
      }

      id = R.id.spinner_selector_device;
      SearchableSpinner spinnerSelectorDevice = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSelectorDevice == null) {
        break missingId;
      }

      id = R.id.tv_alimentazione;
      TextView tvAlimentazione = ViewBindings.findChildViewById(rootView, id);
      if (tvAlimentazione == null) {
        break missingId;
      }

      id = R.id.tv_charge_gas;
      TextView tvChargeGas = ViewBindings.findChildViewById(rootView, id);
      if (tvChargeGas == null) {
        break missingId;
      }

      id = R.id.tv_device_info;
      TextView tvDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tv_gas;
      TextView tvGas = ViewBindings.findChildViewById(rootView, id);
      if (tvGas == null) {
        break missingId;
      }

      id = R.id.tv_parametri;
      TextView tvParametri = ViewBindings.findChildViewById(rootView, id);
      if (tvParametri == null) {
        break missingId;
      }

      return new FragmentInformationBinding((ScrollView) rootView, modelInfo, otherInfo,
          schemaElec, schemaFrig, spinnerSelectorDevice, tvAlimentazione, tvChargeGas,
          tvDeviceInfo, tvGas, tvParametri);
    }
    // Converts the numeric ID to its resource name of the form package:id/entry, so a layout
    // lacking tv_gas yields a message ending in id/tv_gas; lookups run in the listed order, so
    // only the first absent view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
