/*
 * Binds layout_debugger_tyre_list_item, a LinearLayout holding ten TextViews whose ids name a
 * tyre's title, position, pressure, temperature, axle load, brake lining and several alarm values.
 * Callers get an instance from an inflate overload or by passing an inflated view to bind; both
 * paths reach bind. bind finds the ten views by id one after another and builds the binding only
 * when all of them exist. The first absent view stops the search, and the NullPointerException
 * names its resource. Each field is final and set once in the private constructor, so the
 * references stay fixed for the binding's lifetime.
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

public final class LayoutDebuggerTyreListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView debuggerCanTyreAxleLoad;

  @NonNull
  public final TextView debuggerCanTyreBrakeLining;

  @NonNull
  public final TextView debuggerCanTyreBrakeLiningAlarm;

  @NonNull
  public final TextView debuggerCanTyreGenericAlarm;

  @NonNull
  public final TextView debuggerCanTyrePosition;

  @NonNull
  public final TextView debuggerCanTyrePress;

  @NonNull
  public final TextView debuggerCanTyrePressAlarm;

  @NonNull
  public final TextView debuggerCanTyreTemp;

  @NonNull
  public final TextView debuggerCanTyreTempAlarm;

  @NonNull
  public final TextView debuggerCanTyreTitle;

  /**
   * Receives the ten TextViews in the same order bind looks them up, alphabetical by id. A view
   * added here must also get a lookup in bind, or the constructor call there will not compile.
   */
  private LayoutDebuggerTyreListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView debuggerCanTyreAxleLoad, @NonNull TextView debuggerCanTyreBrakeLining,
      @NonNull TextView debuggerCanTyreBrakeLiningAlarm,
      @NonNull TextView debuggerCanTyreGenericAlarm, @NonNull TextView debuggerCanTyrePosition,
      @NonNull TextView debuggerCanTyrePress, @NonNull TextView debuggerCanTyrePressAlarm,
      @NonNull TextView debuggerCanTyreTemp, @NonNull TextView debuggerCanTyreTempAlarm,
      @NonNull TextView debuggerCanTyreTitle) {
    this.rootView = rootView;
    this.debuggerCanTyreAxleLoad = debuggerCanTyreAxleLoad;
    this.debuggerCanTyreBrakeLining = debuggerCanTyreBrakeLining;
    this.debuggerCanTyreBrakeLiningAlarm = debuggerCanTyreBrakeLiningAlarm;
    this.debuggerCanTyreGenericAlarm = debuggerCanTyreGenericAlarm;
    this.debuggerCanTyrePosition = debuggerCanTyrePosition;
    this.debuggerCanTyrePress = debuggerCanTyrePress;
    this.debuggerCanTyrePressAlarm = debuggerCanTyrePressAlarm;
    this.debuggerCanTyreTemp = debuggerCanTyreTemp;
    this.debuggerCanTyreTempAlarm = debuggerCanTyreTempAlarm;
    this.debuggerCanTyreTitle = debuggerCanTyreTitle;
  }

  /**
   * Returns the root typed as LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the row detached, with no parent to supply layout parameters.
   */
  @NonNull
  public static LayoutDebuggerTyreListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDebuggerTyreListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout parameters suited to that
    // parent while the returned view stays the item root. Attaching is a separate addView step
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_debugger_tyre_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDebuggerTyreListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // id is reassigned before every lookup so that at the break it holds the id that failed. For
      // example, if axle_load through press are found but press_alarm is missing, id equals
      // R.id.debugger_can_tyre_press_alarm, and the temp, temp_alarm and title checks never run.
      id = R.id.debugger_can_tyre_axle_load;
      TextView debuggerCanTyreAxleLoad = ViewBindings.findChildViewById(rootView, id);
      if (debuggerCanTyreAxleLoad == null) {
        break missingId;
      }

      id = R.id.debugger_can_tyre_brake_lining;
      TextView debuggerCanTyreBrakeLining = ViewBindings.findChildViewById(rootView, id);
      if (debuggerCanTyreBrakeLining == null) {
        break missingId;
      }

      id = R.id.debugger_can_tyre_brake_lining_alarm;
      TextView debuggerCanTyreBrakeLiningAlarm = ViewBindings.findChildViewById(rootView, id);
      if (debuggerCanTyreBrakeLiningAlarm == null) {
        break missingId;
      }

      id = R.id.debugger_can_tyre_generic_alarm;
      TextView debuggerCanTyreGenericAlarm = ViewBindings.findChildViewById(rootView, id);
      if (debuggerCanTyreGenericAlarm == null) {
        break missingId;
      }

      id = R.id.debugger_can_tyre_position;
      TextView debuggerCanTyrePosition = ViewBindings.findChildViewById(rootView, id);
      if (debuggerCanTyrePosition == null) {
        break missingId;
      }

      id = R.id.debugger_can_tyre_press;
      TextView debuggerCanTyrePress = ViewBindings.findChildViewById(rootView, id);
      if (debuggerCanTyrePress == null) {
        break missingId;
      }

      id = R.id.debugger_can_tyre_press_alarm;
      TextView debuggerCanTyrePressAlarm = ViewBindings.findChildViewById(rootView, id);
      if (debuggerCanTyrePressAlarm == null) {
        break missingId;
      }

      id = R.id.debugger_can_tyre_temp;
      TextView debuggerCanTyreTemp = ViewBindings.findChildViewById(rootView, id);
      if (debuggerCanTyreTemp == null) {
        break missingId;
      }

      id = R.id.debugger_can_tyre_temp_alarm;
      TextView debuggerCanTyreTempAlarm = ViewBindings.findChildViewById(rootView, id);
      if (debuggerCanTyreTempAlarm == null) {
        break missingId;
      }

      id = R.id.debugger_can_tyre_title;
      TextView debuggerCanTyreTitle = ViewBindings.findChildViewById(rootView, id);
      if (debuggerCanTyreTitle == null) {
        break missingId;
      }

      // Reached only after ten non-null lookups; the cast requires a LinearLayout root and throws
      // ClassCastException for any other type.
      return new LayoutDebuggerTyreListItemBinding((LinearLayout) rootView,
          debuggerCanTyreAxleLoad, debuggerCanTyreBrakeLining, debuggerCanTyreBrakeLiningAlarm,
          debuggerCanTyreGenericAlarm, debuggerCanTyrePosition, debuggerCanTyrePress,
          debuggerCanTyrePressAlarm, debuggerCanTyreTemp, debuggerCanTyreTempAlarm,
          debuggerCanTyreTitle);
    }
    // getResourceName maps the failing id to its package:type/entry name, giving a message that
    // ends in something like id/debugger_can_tyre_press_alarm.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception escapes inflate and bind alike, so a partly filled binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
