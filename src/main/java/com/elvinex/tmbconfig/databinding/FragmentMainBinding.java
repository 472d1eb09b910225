/*
 * Binds the fragment_main layout to one object holding twenty-one child views: three LinearLayout
 * blocks, ten status, input and output views typed only as View, an ImageView and seven TextViews.
 * Both inflate methods build the tree from that layout and route the root through bind, so every
 * instance is checked the same way. bind resolves the children one at a time in a fixed order and
 * aborts with an exception naming the first missing ID, so a returned binding has no null fields.
 */
package com.elvinex.tmbconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvinex.tmbconfig.R;

public final class FragmentMainBinding implements ViewBinding {
  /**
   * Kept as a RelativeLayout so getRoot returns that type and callers can use its methods without
   * casting; bind casts its argument to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout blockEbs;

  @NonNull
  public final LinearLayout blockFrigoMachine;

  @NonNull
  public final LinearLayout blockGps;

  /**
   * Declared as plain View, so any widget class with this ID passes bind and callers get only View
   * methods; the other three status views, input1 to input4 and output1 to output2 are typed the
   * same way.
   */
  @NonNull
  public final View connectionStatus;

  @NonNull
  public final View ebsStatus;

  @NonNull
  public final View frigoMachineStatus;

  @NonNull
  public final View gpsStatus;

  @NonNull
  public final View input1;

  @NonNull
  public final View input2;

  @NonNull
  public final View input3;

  @NonNull
  public final View input4;

  @NonNull
  public final ImageView ivPrinterIcon;

  @NonNull
  public final View output1;

  @NonNull
  public final View output2;

  /**
   * probe1 to probe4 are TextViews, unlike the input and output views, so callers can set text on
   * them without a cast.
   */
  @NonNull
  public final TextView probe1;

  @NonNull
  public final TextView probe2;

  @NonNull
  public final TextView probe3;

  @NonNull
  public final TextView probe4;

  @NonNull
  public final TextView tvEbs;

  @NonNull
  public final TextView tvFrigoMachine;

  @NonNull
  public final TextView tvPrinterName;

  /**
   * All twenty-two arguments are matched by position; ten are plain Views and seven TextViews, so
   * exchanging, say, input1 and output1 in the call from bind compiles yet wires each field to the
   * other's view.
   */
  private FragmentMainBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout blockEbs,
      @NonNull LinearLayout blockFrigoMachine, @NonNull LinearLayout blockGps,
      @NonNull View connectionStatus, @NonNull View ebsStatus, @NonNull View frigoMachineStatus,
      @NonNull View gpsStatus, @NonNull View input1, @NonNull View input2, @NonNull View input3,
      @NonNull View input4, @NonNull ImageView ivPrinterIcon, @NonNull View output1,
      @NonNull View output2, @NonNull TextView probe1, @NonNull TextView probe2,
      @NonNull TextView probe3, @NonNull TextView probe4, @NonNull TextView tvEbs,
      @NonNull TextView tvFrigoMachine, @NonNull TextView tvPrinterName) {
    this.rootView = rootView;
    this.blockEbs = blockEbs;
    this.blockFrigoMachine = blockFrigoMachine;
    this.blockGps = blockGps;
    this.connectionStatus = connectionStatus;
    this.ebsStatus = ebsStatus;
    this.frigoMachineStatus = frigoMachineStatus;
    this.gpsStatus = gpsStatus;
    this.input1 = input1;
    this.input2 = input2;
    this.input3 = input3;
    this.input4 = input4;
    this.ivPrinterIcon = ivPrinterIcon;
    this.output1 = output1;
    this.output2 = output2;
    this.probe1 = probe1;
    this.probe2 = probe2;
    this.probe3 = probe3;
    this.probe4 = probe4;
    this.tvEbs = tvEbs;
    this.tvFrigoMachine = tvFrigoMachine;
    this.tvPrinterName = tvPrinterName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent without attaching; the caller must place the returned root in
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the same root object reaches bind whether or not it is
    // attached, while parent still supplies layout params. Asking for attachment with a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup jumps past this block to the error path; assigning id right before each
    // lookup keeps it pointing at the view that was just missed.
    missingId: {
      id = R.id.block_ebs;
      LinearLayout blockEbs = ViewBindings.findChildViewById(rootView, id);
      if (blockEbs == null) {
        break missingId;
      }

      id = R.id.block_frigo_machine;
      LinearLayout blockFrigoMachine = ViewBindings.findChildViewById(rootView, id);
      if (blockFrigoMachine == null) {
        break missingId;
      }

      id = R.id.block_gps;
      LinearLayout blockGps = ViewBindings.findChildViewById(rootView, id);
      if (blockGps == null) {
        break missingId;
      }

      id = R.id.connection_status;
      // With View as the target type no class check can fail, so at this step and the other plain
      // View lookups only an absent ID stops bind.
      View connectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (connectionStatus == null) {
        break missingId;
      }

      id = R.id.ebs_status;
      View ebsStatus = ViewBindings.findChildViewById(rootView, id);
      if (ebsStatus == null) {
        break missingId;
      }

      id = R.id.frigo_machine_status;
      View frigoMachineStatus = ViewBindings.findChildViewById(rootView, id);
      if (frigoMachineStatus == null) {
        break missingId;
      }

      id = R.id.gps_status;
      View gpsStatus = ViewBindings.findChildViewById(rootView, id);
      if (gpsStatus == null) {
        break missingId;
      }

      id = R.id.input1;
      View input1 = ViewBindings.findChildViewById(rootView, id);
      if (input1 == null) {
        break missingId;
      }

      id = R.id.input2;
      View input2 = ViewBindings.findChildViewById(rootView, id);
      if (input2 == null) {
        break missingId;
      }

      id = R.id.input3;
      View input3 = ViewBindings.findChildViewById(rootView, id);
      if (input3 == null) {
        break missingId;
      }

      id = R.id.input4;
      View input4 = ViewBindings.findChildViewById(rootView, id);
      if (input4 == null) {
        break missingId;
      }

      id = R.id.iv_printer_icon;
      ImageView ivPrinterIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPrinterIcon == null) {
        break missingId;
      }

      id = R.id.output1;
      View output1 = ViewBindings.findChildViewById(rootView, id);
      if (output1 == null) {
        break missingId;
      }

      id = R.id.output2;
      View output2 = ViewBindings.findChildViewById(rootView, id);
      if (output2 == null) {
        break missingId;
      }

      id = R.id.probe1;
      TextView probe1 = ViewBindings.findChildViewById(rootView, id);
      if (probe1 == null) {
        break missingId;
      }

      id = R.id.probe2;
      TextView probe2 = ViewBindings.findChildViewById(rootView, id);
      if (probe2 == null) {
        break missingId;
      }

      id = R.id.probe3;
      TextView probe3 = ViewBindings.findChildViewById(rootView, id);
      if (probe3 == null) {
        break missingId;
      }

      id = R.id.probe4;
      TextView probe4 = ViewBindings.findChildViewById(rootView, id);
      if (probe4 == null) {
        break missingId;
      }

      id = R.id.tv_ebs;
      TextView tvEbs = ViewBindings.findChildViewById(rootView, id);
      if (tvEbs == null) {
        break missingId;
      }

      id = R.id.tv_frigo_machine;
      TextView tvFrigoMachine = ViewBindings.findChildViewById(rootView, id);
      if (tvFrigoMachine == null) {
        break missingId;
      }

      id = R.id.tv_printer_name;
      TextView tvPrinterName = ViewBindings.findChildViewById(rootView, id);
      if (tvPrinterName == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups found a view; the cast still throws
      // ClassCastException if the layout's root element is not a RelativeLayout.
      return new FragmentMainBinding((RelativeLayout) rootView, blockEbs, blockFrigoMachine,
          blockGps, connectionStatus, ebsStatus, frigoMachineStatus, gpsStatus, input1, input2,
          input3, input4, ivPrinterIcon, output1, output2, probe1, probe2, probe3, probe4, tvEbs,
          tvFrigoMachine, tvPrinterName);
    }
    // Lookups stop at the first gap, so a layout missing both input2 and probe3 reports only
    // input2, with a message ending in id/input2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
