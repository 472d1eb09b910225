/*
 * Gives typed access to the fragment_actions layout: a ScrollView root holding six Buttons, six
 * Switches and three LinearLayouts. inflate builds the tree and passes its root to bind. bind
 * looks up all fifteen ids one after another and creates the binding only when every one of them
 * is found. A binding that exists therefore holds fifteen non-null views from the same tree. A
 * missing view ends the lookups and raises a NullPointerException naming its id, so a layout
 * change that drops or renames an id surfaces on the first bind.
 */
package com.elvinex.tmbconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvinex.tmbconfig.R;

public final class FragmentActionsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Buttons are looked up by id only. This binding attaches no listeners; callers do that through
   * these fields.
   */
  @NonNull
  public final Button btnDeviceReset;

  @NonNull
  public final Button btnFrigoForceDefrost;

  @NonNull
  public final Button btnFrigoResetAlarms;

  @NonNull
  public final Button btnFrigoRestart;

  @NonNull
  public final Button btnTapaLock;

  @NonNull
  public final Button btnTapaUnlock;

  /**
   * These three LinearLayouts are exposed as plain references, so callers can change them, for
   * example their visibility, without touching their children.
   */
  @NonNull
  public final LinearLayout deviceActionsBlock;

  @NonNull
  public final LinearLayout frigomachineActionsBlock;

  /**
   * These are android.widget.Switch. If the layout used another widget class for one of these ids,
   * the assignment in bind would throw a ClassCastException.
   */
  @NonNull
  public final Switch swFrigoEnergySaving;

  @NonNull
  public final Switch swFrigoKeyboardLock;

  @NonNull
  public final Switch swFrigoLight;

  @NonNull
  public final Switch swFrigoPower;

  @NonNull
  public final Switch swOutput1;

  @NonNull
  public final Switch swOutput2;

  @NonNull
  public final LinearLayout tapaActionsBlock;

  /**
   * Private, so instances come only from bind, which has already checked that all fifteen
   * arguments are non-null.
   */
  private FragmentActionsBinding(@NonNull ScrollView rootView, @NonNull Button btnDeviceReset,
      @NonNull Button btnFrigoForceDefrost, @NonNull Button btnFrigoResetAlarms,
      @NonNull Button btnFrigoRestart, @NonNull Button btnTapaLock, @NonNull Button btnTapaUnlock,
      @NonNull LinearLayout deviceActionsBlock, @NonNull LinearLayout frigomachineActionsBlock,
      @NonNull Switch swFrigoEnergySaving, @NonNull Switch swFrigoKeyboardLock,
      @NonNull Switch swFrigoLight, @NonNull Switch swFrigoPower, @NonNull Switch swOutput1,
      @NonNull Switch swOutput2, @NonNull LinearLayout tapaActionsBlock) {
    this.rootView = rootView;
    this.btnDeviceReset = btnDeviceReset;
    this.btnFrigoForceDefrost = btnFrigoForceDefrost;
    this.btnFrigoResetAlarms = btnFrigoResetAlarms;
    this.btnFrigoRestart = btnFrigoRestart;
    this.btnTapaLock = btnTapaLock;
    this.btnTapaUnlock = btnTapaUnlock;
    this.deviceActionsBlock = deviceActionsBlock;
    this.frigomachineActionsBlock = frigomachineActionsBlock;
    this.swFrigoEnergySaving = swFrigoEnergySaving;
    this.swFrigoKeyboardLock = swFrigoKeyboardLock;
    this.swFrigoLight = swFrigoLight;
    this.swFrigoPower = swFrigoPower;
    this.swOutput1 = swOutput1;
    this.swOutput2 = swOutput2;
    this.tapaActionsBlock = tapaActionsBlock;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attaching happens just below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActionsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    // Lookups run in the order written, and the first miss ends the block. If btn_tapa_lock, the
    // fifth, is absent, the ten lookups after it never run and only btn_tapa_lock is reported.
    missingId: {
      id = R.id.btn_device_reset;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment. A view of another type under this id throws a ClassCastException here rather
      // than a NullPointerException.
      Button btnDeviceReset = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceReset == null) {
        break missingId;
      }

      id = R.id.btn_frigo_force_defrost;
      Button btnFrigoForceDefrost = ViewBindings.findChildViewById(rootView, id);
      if (btnFrigoForceDefrost == null) {
        break missingId;
      }

      id = R.id.btn_frigo_reset_alarms;
      Button btnFrigoResetAlarms = ViewBindings.findChildViewById(rootView, id);
      if (btnFrigoResetAlarms == null) {
        break missingId;
      }

      id = R.id.btn_frigo_restart;
      Button btnFrigoRestart = ViewBindings.findChildViewById(rootView, id);
      if (btnFrigoRestart == null) {
        break missingId;
      }

      id = R.id.btn_tapa_lock;
      Button btnTapaLock = ViewBindings.findChildViewById(rootView, id);
      if (btnTapaLock == null) {
        break missingId;
      }

      id = R.id.btn_tapa_unlock;
      Button btnTapaUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnTapaUnlock == null) {
        break missingId;
      }

      // The three LinearLayouts are checked the same way as the controls. A layout that omits one
      // of them cannot be bound at all.
      id = R.id.device_actions_block;
      LinearLayout deviceActionsBlock = ViewBindings.findChildViewById(rootView, id);
      if (deviceActionsBlock == null) {
        break missingId;
      }

      id = R.id.frigomachine_actions_block;
      LinearLayout frigomachineActionsBlock = ViewBindings.findChildViewById(rootView, id);
      if (frigomachineActionsBlock == null) {
        break missingId;
      }

      id = R.id.sw_frigo_energy_saving;
      Switch swFrigoEnergySaving = ViewBindings.findChildViewById(rootView, id);
      if (swFrigoEnergySaving == null) {
        break missingId;
      }

      id = R.id.sw_frigo_keyboard_lock;
      Switch swFrigoKeyboardLock = ViewBindings.findChildViewById(rootView, id);
      if (swFrigoKeyboardLock == null) {
        break missingId;
      }

      id = R.id.sw_frigo_light;
      Switch swFrigoLight = ViewBindings.findChildViewById(rootView, id);
      if (swFrigoLight == null) {
        break missingId;
      }

      id = R.id.sw_frigo_power;
      Switch swFrigoPower = ViewBindings.findChildViewById(rootView, id);
      if (swFrigoPower == null) {
        break missingId;
      }

      id = R.id.sw_output1;
      Switch swOutput1 = ViewBindings.findChildViewById(rootView, id);
      if (swOutput1 == null) {
        break missingId;
      }

      id = R.id.sw_output2;
      Switch swOutput2 = ViewBindings.findChildViewById(rootView, id);
      if (swOutput2 == null) {
        break missingId;
      }

      id = R.id.tapa_actions_block;
      LinearLayout tapaActionsBlock = ViewBindings.findChildViewById(rootView, id);
      if (tapaActionsBlock == null) {
        break missingId;
      }

      // Arguments are positional, and there are runs of same-typed ones: six Buttons, three
      // LinearLayouts and six Switches. Reordering within a run still compiles but binds views to
      // the wrong fields, so this call must follow the constructor's parameter order.
      return new FragmentActionsBinding((ScrollView) rootView, btnDeviceReset, btnFrigoForceDefrost,
          btnFrigoResetAlarms, btnFrigoRestart, btnTapaLock, btnTapaUnlock, deviceActionsBlock,
          frigomachineActionsBlock, swFrigoEnergySaving, swFrigoKeyboardLock, swFrigoLight,
          swFrigoPower, swOutput1, swOutput2, tapaActionsBlock);
    }
    // id still holds the id whose lookup failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
