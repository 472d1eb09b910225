/*
 * Gives typed access to the views of the fragment_debugger layout. inflate builds the view tree,
 * adds it to a parent when asked, and passes its root to bind. bind looks up every required id
 * below that root in a fixed order and, once all are found, calls the private constructor, which
 * only stores them. The fields are final, so a binding always points into the one view tree it was
 * built from. Nothing here sets view content; callers set text, adapters and listeners through the
 * public fields.
 */
package com.elvinex.tmbconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvinex.tmbconfig.R;

/**
 * Holds the 78 required views of fragment_debugger. bind fails on the first one absent, so every
 * field is non-null.
 */
public final class FragmentDebuggerBinding implements ViewBinding {
  /**
   * Kept private and typed as ScrollView; getRoot is the only way out, and bind casts the root it
   * is given to this type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The four Buttons come first. Fields, constructor parameters, assignments and lookups all
   * follow one order, sorted by layout id string, so btn_ ids precede lv_ and tv_ ones.
   */
  @NonNull
  public final Button btnBootloader;

  @NonNull
  public final Button btnErase;

  @NonNull
  public final Button btnEraseAll;

  @NonNull
  public final Button btnReboot;

  /**
   * The ListView fields only hold the views; this binding sets no adapter on either list.
   */
  @NonNull
  public final ListView lvBeacons;

  @NonNull
  public final ListView lvCanTyres;

  /**
   * Kept apart from lvBeacons in the order because its id starts with tv_, which sorts after both
   * lv_ ids.
   */
  @NonNull
  public final TextView tvBeaconsTimestamp;

  @NonNull
  public final TextView tvBoardBattery;

  @NonNull
  public final TextView tvBoardBtConnected;

  @NonNull
  public final TextView tvBoardCarPlate;

  @NonNull
  public final TextView tvBoardCompanyVat;

  @NonNull
  public final TextView tvBoardHourCount;

  /**
   * Pb1 to Pb8 are eight separate fields rather than an array, so code that fills them by position
   * has to pick each field by name.
   */
  @NonNull
  public final TextView tvBoardPb1;

  @NonNull
  public final TextView tvBoardPb2;

  @NonNull
  public final TextView tvBoardPb3;

  @NonNull
  public final TextView tvBoardPb4;

  @NonNull
  public final TextView tvBoardPb5;

  @NonNull
  public final TextView tvBoardPb6;

  @NonNull
  public final TextView tvBoardPb7;

  @NonNull
  public final TextView tvBoardPb8;

  @NonNull
  public final TextView tvBoardPressHigh;

  @NonNull
  public final TextView tvBoardPressLow;

  /**
   * tvBoardStatus and the tvBoardStatus* fields after it are distinct views; their ids only share
   * the tv_board_status prefix, which is why they sort together.
   */
  @NonNull
  public final TextView tvBoardStatus;

  @NonNull
  public final TextView tvBoardStatusCanbus;

  @NonNull
  public final TextView tvBoardStatusEngine;

  @NonNull
  public final TextView tvBoardStatusFrigoMachine;

  @NonNull
  public final TextView tvBoardStatusIn1;

  @NonNull
  public final TextView tvBoardStatusIn2;

  @NonNull
  public final TextView tvBoardStatusIn3;

  @NonNull
  public final TextView tvBoardStatusIn4;

  @NonNull
  public final TextView tvBoardStatusLteGprs;

  @NonNull
  public final TextView tvBoardStatusOut1;

  @NonNull
  public final TextView tvBoardStatusOut2;

  @NonNull
  public final TextView tvBoardStatusVoltageAlarm;

  @NonNull
  public final TextView tvBoardT1Analog;

  @NonNull
  public final TextView tvBoardT2Analog;

  @NonNull
  public final TextView tvBoardTimestamp;

  @NonNull
  public final TextView tvBoardVersion;

  @NonNull
  public final TextView tvBoardWifiConnected;

  /**
   * Like the beacon, board, frigo machine and GPS groups, the CAN group has its own timestamp
   * view, required and looked up in bind like any other.
   */
  @NonNull
  public final TextView tvCanAbs;

  @NonNull
  public final TextView tvCanAmberWarn;

  @NonNull
  public final TextView tvCanAxleLoadSum;

  @NonNull
  public final TextView tvCanMachineType;

  @NonNull
  public final TextView tvCanOdometer;

  @NonNull
  public final TextView tvCanRedWarn;

  @NonNull
  public final TextView tvCanSpeed;

  @NonNull
  public final TextView tvCanTebs;

  @NonNull
  public final TextView tvCanTimestamp;

  @NonNull
  public final TextView tvCanVdc;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvDeviceType;

  @NonNull
  public final TextView tvFrigoMachineD1;

  @NonNull
  public final TextView tvFrigoMachineD2;

  @NonNull
  public final TextView tvFrigoMachineD3;

  @NonNull
  public final TextView tvFrigoMachineMachineName;

  @NonNull
  public final TextView tvFrigoMachineMachineType;

  @NonNull
  public final TextView tvFrigoMachineSetPoint1;

  @NonNull
  public final TextView tvFrigoMachineSetPoint2;

  @NonNull
  public final TextView tvFrigoMachineStatus;

  @NonNull
  public final TextView tvFrigoMachineTempAmbient;

  @NonNull
  public final TextView tvFrigoMachineTempReturn1;

  @NonNull
  public final TextView tvFrigoMachineTempReturn2;

  @NonNull
  public final TextView tvFrigoMachineTempSupply1;

  @NonNull
  public final TextView tvFrigoMachineTempSupply2;

  @NonNull
  public final TextView tvFrigoMachineTimestamp;

  @NonNull
  public final TextView tvGpsAltitude;

  @NonNull
  public final TextView tvGpsCourse;

  @NonNull
  public final TextView tvGpsDateTime;

  @NonNull
  public final TextView tvGpsFixed;

  @NonNull
  public final TextView tvGpsHdop;

  @NonNull
  public final TextView tvGpsIccid;

  @NonNull
  public final TextView tvGpsLatitude;

  @NonNull
  public final TextView tvGpsLongitude;

  @NonNull
  public final TextView tvGpsOdometer;

  @NonNull
  public final TextView tvGpsSat;

  @NonNull
  public final TextView tvGpsSpeed;

  @NonNull
  public final TextView tvGpsTimestamp;

  /**
   * Last because tv_l sorts after tv_g; it is a separate view from tvBoardStatusLteGprs, and bind
   * requires both ids.
   */
  @NonNull
  public final TextView tvLteGprsConnected;

  /**
   * Private, so bind is its only caller. Most parameters share the type TextView, so swapping two
   * arguments here or in bind still compiles and wires a field to the wrong view; keep this
   * parameter order identical to the call in bind.
   */
  private FragmentDebuggerBinding(@NonNull ScrollView rootView, @NonNull Button btnBootloader,
      @NonNull Button btnErase, @NonNull Button btnEraseAll, @NonNull Button btnReboot,
      @NonNull ListView lvBeacons, @NonNull ListView lvCanTyres,
      @NonNull TextView tvBeaconsTimestamp, @NonNull TextView tvBoardBattery,
      @NonNull TextView tvBoardBtConnected, @NonNull TextView tvBoardCarPlate,
      @NonNull TextView tvBoardCompanyVat, @NonNull TextView tvBoardHourCount,
      @NonNull TextView tvBoardPb1, @NonNull TextView tvBoardPb2, @NonNull TextView tvBoardPb3,
      @NonNull TextView tvBoardPb4, @NonNull TextView tvBoardPb5, @NonNull TextView tvBoardPb6,
      @NonNull TextView tvBoardPb7, @NonNull TextView tvBoardPb8,
      @NonNull TextView tvBoardPressHigh, @NonNull TextView tvBoardPressLow,
      @NonNull TextView tvBoardStatus, @NonNull TextView tvBoardStatusCanbus,
      @NonNull TextView tvBoardStatusEngine, @NonNull TextView tvBoardStatusFrigoMachine,
      @NonNull TextView tvBoardStatusIn1, @NonNull TextView tvBoardStatusIn2,
      @NonNull TextView tvBoardStatusIn3, @NonNull TextView tvBoardStatusIn4,
      @NonNull TextView tvBoardStatusLteGprs, @NonNull TextView tvBoardStatusOut1,
      @NonNull TextView tvBoardStatusOut2, @NonNull TextView tvBoardStatusVoltageAlarm,
      @NonNull TextView tvBoardT1Analog, @NonNull TextView tvBoardT2Analog,
      @NonNull TextView tvBoardTimestamp, @NonNull TextView tvBoardVersion,
      @NonNull TextView tvBoardWifiConnected, @NonNull TextView tvCanAbs,
      @NonNull TextView tvCanAmberWarn, @NonNull TextView tvCanAxleLoadSum,
      @NonNull TextView tvCanMachineType, @NonNull TextView tvCanOdometer,
      @NonNull TextView tvCanRedWarn, @NonNull TextView tvCanSpeed, @NonNull TextView tvCanTebs,
      @NonNull TextView tvCanTimestamp, @NonNull TextView tvCanVdc, @NonNull TextView tvDeviceId,
      @NonNull TextView tvDeviceType, @NonNull TextView tvFrigoMachineD1,
      @NonNull TextView tvFrigoMachineD2, @NonNull TextView tvFrigoMachineD3,
      @NonNull TextView tvFrigoMachineMachineName, @NonNull TextView tvFrigoMachineMachineType,
      @NonNull TextView tvFrigoMachineSetPoint1, @NonNull TextView tvFrigoMachineSetPoint2,
      @NonNull TextView tvFrigoMachineStatus, @NonNull TextView tvFrigoMachineTempAmbient,
      @NonNull TextView tvFrigoMachineTempReturn1, @NonNull TextView tvFrigoMachineTempReturn2,
      @NonNull TextView tvFrigoMachineTempSupply1, @NonNull TextView tvFrigoMachineTempSupply2,
      @NonNull TextView tvFrigoMachineTimestamp, @NonNull TextView tvGpsAltitude,
      @NonNull TextView tvGpsCourse, @NonNull TextView tvGpsDateTime, @NonNull TextView tvGpsFixed,
      @NonNull TextView tvGpsHdop, @NonNull TextView tvGpsIccid, @NonNull TextView tvGpsLatitude,
      @NonNull TextView tvGpsLongitude, @NonNull TextView tvGpsOdometer, @NonNull TextView tvGpsSat,
      @NonNull TextView tvGpsSpeed, @NonNull TextView tvGpsTimestamp,
      @NonNull TextView tvLteGprsConnected) {
    // Only stores references and checks nothing; the non-null annotations hold because bind
    // returns early to the throw before calling this if any view is missing.
    this.rootView = rootView;
    this.btnBootloader = btnBootloader;
    this.btnErase = btnErase;
    this.btnEraseAll = btnEraseAll;
    this.btnReboot = btnReboot;
    this.lvBeacons = lvBeacons;
    this.lvCanTyres = lvCanTyres;
    this.tvBeaconsTimestamp = tvBeaconsTimestamp;
    this.tvBoardBattery = tvBoardBattery;
    this.tvBoardBtConnected = tvBoardBtConnected;
    this.tvBoardCarPlate = tvBoardCarPlate;
    this.tvBoardCompanyVat = tvBoardCompanyVat;
    this.tvBoardHourCount = tvBoardHourCount;
    this.tvBoardPb1 = tvBoardPb1;
    this.tvBoardPb2 = tvBoardPb2;
    this.tvBoardPb3 = tvBoardPb3;
    this.tvBoardPb4 = tvBoardPb4;
    this.tvBoardPb5 = tvBoardPb5;
    this.tvBoardPb6 = tvBoardPb6;
    this.tvBoardPb7 = tvBoardPb7;
    this.tvBoardPb8 = tvBoardPb8;
    this.tvBoardPressHigh = tvBoardPressHigh;
    this.tvBoardPressLow = tvBoardPressLow;
    this.tvBoardStatus = tvBoardStatus;
    this.tvBoardStatusCanbus = tvBoardStatusCanbus;
    this.tvBoardStatusEngine = tvBoardStatusEngine;
    this.tvBoardStatusFrigoMachine = tvBoardStatusFrigoMachine;
    this.tvBoardStatusIn1 = tvBoardStatusIn1;
    this.tvBoardStatusIn2 = tvBoardStatusIn2;
    this.tvBoardStatusIn3 = tvBoardStatusIn3;
    this.tvBoardStatusIn4 = tvBoardStatusIn4;
    this.tvBoardStatusLteGprs = tvBoardStatusLteGprs;
    this.tvBoardStatusOut1 = tvBoardStatusOut1;
    this.tvBoardStatusOut2 = tvBoardStatusOut2;
    this.tvBoardStatusVoltageAlarm = tvBoardStatusVoltageAlarm;
    this.tvBoardT1Analog = tvBoardT1Analog;
    this.tvBoardT2Analog = tvBoardT2Analog;
    this.tvBoardTimestamp = tvBoardTimestamp;
    this.tvBoardVersion = tvBoardVersion;
    this.tvBoardWifiConnected = tvBoardWifiConnected;
    this.tvCanAbs = tvCanAbs;
    this.tvCanAmberWarn = tvCanAmberWarn;
    this.tvCanAxleLoadSum = tvCanAxleLoadSum;
    this.tvCanMachineType = tvCanMachineType;
    this.tvCanOdometer = tvCanOdometer;
    this.tvCanRedWarn = tvCanRedWarn;
    this.tvCanSpeed = tvCanSpeed;
    this.tvCanTebs = tvCanTebs;
    this.tvCanTimestamp = tvCanTimestamp;
    this.tvCanVdc = tvCanVdc;
    this.tvDeviceId = tvDeviceId;
    this.tvDeviceType = tvDeviceType;
    this.tvFrigoMachineD1 = tvFrigoMachineD1;
    this.tvFrigoMachineD2 = tvFrigoMachineD2;
    this.tvFrigoMachineD3 = tvFrigoMachineD3;
    this.tvFrigoMachineMachineName = tvFrigoMachineMachineName;
    this.tvFrigoMachineMachineType = tvFrigoMachineMachineType;
    this.tvFrigoMachineSetPoint1 = tvFrigoMachineSetPoint1;
    this.tvFrigoMachineSetPoint2 = tvFrigoMachineSetPoint2;
    this.tvFrigoMachineStatus = tvFrigoMachineStatus;
    this.tvFrigoMachineTempAmbient = tvFrigoMachineTempAmbient;
    this.tvFrigoMachineTempReturn1 = tvFrigoMachineTempReturn1;
    this.tvFrigoMachineTempReturn2 = tvFrigoMachineTempReturn2;
    this.tvFrigoMachineTempSupply1 = tvFrigoMachineTempSupply1;
    this.tvFrigoMachineTempSupply2 = tvFrigoMachineTempSupply2;
    this.tvFrigoMachineTimestamp = tvFrigoMachineTimestamp;
    this.tvGpsAltitude = tvGpsAltitude;
    this.tvGpsCourse = tvGpsCourse;
    this.tvGpsDateTime = tvGpsDateTime;
    this.tvGpsFixed = tvGpsFixed;
    this.tvGpsHdop = tvGpsHdop;
    this.tvGpsIccid = tvGpsIccid;
    this.tvGpsLatitude = tvGpsLatitude;
    this.tvGpsLongitude = tvGpsLongitude;
    this.tvGpsOdometer = tvGpsOdometer;
    this.tvGpsSat = tvGpsSat;
    this.tvGpsSpeed = tvGpsSpeed;
    this.tvGpsTimestamp = tvGpsTimestamp;
    this.tvLteGprsConnected = tvLteGprsConnected;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower return type ScrollView, so callers holding
   * this class get the ScrollView without a cast, while callers holding a ViewBinding still get a
   * View. The object returned is the one bind received, the same root inflate produced.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the root element have no parent to build
   * LayoutParams from, and the root is attached nowhere.
   */
  @NonNull
  public static FragmentDebuggerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it; with a parent and
   * false, the tree is built against the parent but not added to it.
   */
  @NonNull
  public static FragmentDebuggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when the caller asked to attach, because with true
    // LayoutInflater returns the parent instead of the inflated root, and bind needs the root; the
    // parent only supplies LayoutParams at this point.
    View root = inflater.inflate(R.layout.fragment_debugger, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if bind throws for a missing view, the root is already
      // inside parent.
      parent.addView(root);
    }
    // bind receives the inflated root, not the parent, so that root must be the ScrollView.
    return bind(root);
  }

  /**
   * Works on any view tree that has the required ids below rootView, not only one from inflate.
   * Several missing ids still give one exception naming the earliest in lookup order: if
   * tv_can_abs and tv_gps_sat are both absent, only tv_can_abs is reported.
   */
  @NonNull
  public static FragmentDebuggerBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    // The labelled block marks the success path: every break leaves it and falls through to the
    // throw, while success returns from inside it, so the lines after the block run only when a
    // view is missing.
    missingId: {
      // Setting id before the lookup, not after, is what makes the error message right; reversing
      // the two lines in a new step would report the previous, found view's id.
      id = R.id.btn_bootloader;
      // findChildViewById is generic, so the cast to Button happens at this assignment: a view
      // with this id of another class throws ClassCastException here instead of reaching the null
      // check.
      Button btnBootloader = ViewBindings.findChildViewById(rootView, id);
      // Null means no child of rootView holds this id. If rootView is not a ViewGroup, every
      // lookup returns null, so btn_bootloader, the first id, is the one reported.
      if (btnBootloader == null) {
        break missingId;
      }

      // btn_erase sorts before btn_erase_all because it is a prefix of it; the two lookups are
      // independent, and finding one says nothing about the other.
      id = R.id.btn_erase;
      Button btnErase = ViewBindings.findChildViewById(rootView, id);
      if (btnErase == null) {
        break missingId;
      }

      id = R.id.btn_erase_all;
      Button btnEraseAll = ViewBindings.findChildViewById(rootView, id);
      if (btnEraseAll == null) {
        break missingId;
      }

      id = R.id.btn_reboot;
      Button btnReboot = ViewBindings.findChildViewById(rootView, id);
      if (btnReboot == null) {
        break missingId;
      }

      // As with the buttons, a view at this id that is not a ListView or subclass fails with
      // ClassCastException, not with the missing-view message.
      id = R.id.lv_beacons;
      ListView lvBeacons = ViewBindings.findChildViewById(rootView, id);
      if (lvBeacons == null) {
        break missingId;
      }

      id = R.id.lv_can_tyres;
      ListView lvCanTyres = ViewBindings.findChildViewById(rootView, id);
      if (lvCanTyres == null) {
        break missingId;
      }

      // From here every lookup is typed TextView. Button extends TextView, so a button placed at
      // one of these ids would pass both the cast and the null check.
      id = R.id.tv_beacons_timestamp;
      TextView tvBeaconsTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvBeaconsTimestamp == null) {
        break missingId;
      }

      id = R.id.tv_board_battery;
      TextView tvBoardBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardBattery == null) {
        break missingId;
      }

      id = R.id.tv_board_bt_connected;
      TextView tvBoardBtConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardBtConnected == null) {
        break missingId;
      }

      id = R.id.tv_board_car_plate;
      TextView tvBoardCarPlate = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardCarPlate == null) {
        break missingId;
      }

      id = R.id.tv_board_company_vat;
      TextView tvBoardCompanyVat = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardCompanyVat == null) {
        break missingId;
      }

      id = R.id.tv_board_hour_count;
      TextView tvBoardHourCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardHourCount == null) {
        break missingId;
      }

      // pb1 to pb8 are eight independent steps; adding a ninth needs a field, a constructor
      // parameter, an assignment and a step here, each at the same spot in the order.
      id = R.id.tv_board_pb1;
      TextView tvBoardPb1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardPb1 == null) {
        break missingId;
      }

      id = R.id.tv_board_pb2;
      TextView tvBoardPb2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardPb2 == null) {
        break missingId;
      }

      id = R.id.tv_board_pb3;
      TextView tvBoardPb3 = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardPb3 == null) {
        break missingId;
      }

      id = R.id.tv_board_pb4;
      TextView tvBoardPb4 = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardPb4 == null) {
        break missingId;
      }

      id = R.id.tv_board_pb5;
      TextView tvBoardPb5 = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardPb5 == null) {
        break missingId;
      }

      id = R.id.tv_board_pb6;
      TextView tvBoardPb6 = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardPb6 == null) {
        break missingId;
      }

      id = R.id.tv_board_pb7;
      TextView tvBoardPb7 = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardPb7 == null) {
        break missingId;
      }

      id = R.id.tv_board_pb8;
      TextView tvBoardPb8 = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardPb8 == null) {
        break missingId;
      }

      id = R.id.tv_board_press_high;
      TextView tvBoardPressHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardPressHigh == null) {
        break missingId;
      }

      id = R.id.tv_board_press_low;
      TextView tvBoardPressLow = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardPressLow == null) {
        break missingId;
      }

      // Ids are compared as integers, not by name prefix, so a layout holding only the longer
      // tv_board_status_* ids still fails at this step.
      id = R.id.tv_board_status;
      TextView tvBoardStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardStatus == null) {
        break missingId;
      }

      id = R.id.tv_board_status_canbus;
      TextView tvBoardStatusCanbus = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardStatusCanbus == null) {
        break missingId;
      }

      id = R.id.tv_board_status_engine;
      TextView tvBoardStatusEngine = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardStatusEngine == null) {
        break missingId;
      }

      id = R.id.tv_board_status_frigo_machine;
      TextView tvBoardStatusFrigoMachine = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardStatusFrigoMachine == null) {
        break missingId;
      }

      id = R.id.tv_board_status_in1;
      TextView tvBoardStatusIn1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardStatusIn1 == null) {
        break missingId;
      }

      id = R.id.tv_board_status_in2;
      TextView tvBoardStatusIn2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardStatusIn2 == null) {
        break missingId;
      }

      id = R.id.tv_board_status_in3;
      TextView tvBoardStatusIn3 = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardStatusIn3 == null) {
        break missingId;
      }

      id = R.id.tv_board_status_in4;
      TextView tvBoardStatusIn4 = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardStatusIn4 == null) {
        break missingId;
      }

      id = R.id.tv_board_status_lte_gprs;
      TextView tvBoardStatusLteGprs = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardStatusLteGprs == null) {
        break missingId;
      }

      id = R.id.tv_board_status_out1;
      TextView tvBoardStatusOut1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardStatusOut1 == null) {
        break missingId;
      }

      id = R.id.tv_board_status_out2;
      TextView tvBoardStatusOut2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardStatusOut2 == null) {
        break missingId;
      }

      id = R.id.tv_board_status_voltage_alarm;
      TextView tvBoardStatusVoltageAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardStatusVoltageAlarm == null) {
        break missingId;
      }

      id = R.id.tv_board_t1_analog;
      TextView tvBoardT1Analog = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardT1Analog == null) {
        break missingId;
      }

      id = R.id.tv_board_t2_analog;
      TextView tvBoardT2Analog = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardT2Analog == null) {
        break missingId;
      }

      id = R.id.tv_board_timestamp;
      TextView tvBoardTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardTimestamp == null) {
        break missingId;
      }

      id = R.id.tv_board_version;
      TextView tvBoardVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardVersion == null) {
        break missingId;
      }

      id = R.id.tv_board_wifi_connected;
      TextView tvBoardWifiConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardWifiConnected == null) {
        break missingId;
      }

      // Each step repeats the same three lines, so bind does one search below rootView per
      // required id, and its cost grows with the number of views.
      id = R.id.tv_can_abs;
      TextView tvCanAbs = ViewBindings.findChildViewById(rootView, id);
      if (tvCanAbs == null) {
        break missingId;
      }

      id = R.id.tv_can_amber_warn;
      TextView tvCanAmberWarn = ViewBindings.findChildViewById(rootView, id);
      if (tvCanAmberWarn == null) {
        break missingId;
      }

      id = R.id.tv_can_axle_load_sum;
      TextView tvCanAxleLoadSum = ViewBindings.findChildViewById(rootView, id);
      if (tvCanAxleLoadSum == null) {
        break missingId;
      }

      id = R.id.tv_can_machine_type;
      TextView tvCanMachineType = ViewBindings.findChildViewById(rootView, id);
      if (tvCanMachineType == null) {
        break missingId;
      }

      id = R.id.tv_can_odometer;
      TextView tvCanOdometer = ViewBindings.findChildViewById(rootView, id);
      if (tvCanOdometer == null) {
        break missingId;
      }

      id = R.id.tv_can_red_warn;
      TextView tvCanRedWarn = ViewBindings.findChildViewById(rootView, id);
      if (tvCanRedWarn == null) {
        break missingId;
      }

      id = R.id.tv_can_speed;
      TextView tvCanSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvCanSpeed == null) {
        break missingId;
      }

      id = R.id.tv_can_tebs;
      TextView tvCanTebs = ViewBindings.findChildViewById(rootView, id);
      if (tvCanTebs == null) {
        break missingId;
      }

      id = R.id.tv_can_timestamp;
      TextView tvCanTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvCanTimestamp == null) {
        break missingId;
      }

      id = R.id.tv_can_vdc;
      TextView tvCanVdc = ViewBindings.findChildViewById(rootView, id);
      if (tvCanVdc == null) {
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

      // The trailing digits in d1 to d3 and in the numbered set point, return and supply ids are
      // only part of each id name; no index is computed from them.
      id = R.id.tv_frigo_machine_d1;
      TextView tvFrigoMachineD1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFrigoMachineD1 == null) {
        break missingId;
      }

      id = R.id.tv_frigo_machine_d2;
      TextView tvFrigoMachineD2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFrigoMachineD2 == null) {
        break missingId;
      }

      id = R.id.tv_frigo_machine_d3;
      TextView tvFrigoMachineD3 = ViewBindings.findChildViewById(rootView, id);
      if (tvFrigoMachineD3 == null) {
        break missingId;
      }

      id = R.id.tv_frigo_machine_machine_name;
      TextView tvFrigoMachineMachineName = ViewBindings.findChildViewById(rootView, id);
      if (tvFrigoMachineMachineName == null) {
        break missingId;
      }

      id = R.id.tv_frigo_machine_machine_type;
      TextView tvFrigoMachineMachineType = ViewBindings.findChildViewById(rootView, id);
      if (tvFrigoMachineMachineType == null) {
        break missingId;
      }

      id = R.id.tv_frigo_machine_set_point_1;
      TextView tvFrigoMachineSetPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFrigoMachineSetPoint1 == null) {
        break missingId;
      }

      id = R.id.tv_frigo_machine_set_point_2;
      TextView tvFrigoMachineSetPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFrigoMachineSetPoint2 == null) {
        break missingId;
      }

      id = R.id.tv_frigo_machine_status;
      TextView tvFrigoMachineStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFrigoMachineStatus == null) {
        break missingId;
      }

      id = R.id.tv_frigo_machine_temp_ambient;
      TextView tvFrigoMachineTempAmbient = ViewBindings.findChildViewById(rootView, id);
      if (tvFrigoMachineTempAmbient == null) {
        break missingId;
      }

      id = R.id.tv_frigo_machine_temp_return_1;
      TextView tvFrigoMachineTempReturn1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFrigoMachineTempReturn1 == null) {
        break missingId;
      }

      id = R.id.tv_frigo_machine_temp_return_2;
      TextView tvFrigoMachineTempReturn2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFrigoMachineTempReturn2 == null) {
        break missingId;
      }

      id = R.id.tv_frigo_machine_temp_supply_1;
      TextView tvFrigoMachineTempSupply1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFrigoMachineTempSupply1 == null) {
        break missingId;
      }

      id = R.id.tv_frigo_machine_temp_supply_2;
      TextView tvFrigoMachineTempSupply2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFrigoMachineTempSupply2 == null) {
        break missingId;
      }

      id = R.id.tv_frigo_machine_timestamp;
      TextView tvFrigoMachineTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvFrigoMachineTimestamp == null) {
        break missingId;
      }

      // tv_gps_date_time and tv_gps_timestamp are separate ids and separate fields, so the layout
      // must contain both.
      id = R.id.tv_gps_altitude;
      TextView tvGpsAltitude = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsAltitude == null) {
        break missingId;
      }

      id = R.id.tv_gps_course;
      TextView tvGpsCourse = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsCourse == null) {
        break missingId;
      }

      id = R.id.tv_gps_date_time;
      TextView tvGpsDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsDateTime == null) {
        break missingId;
      }

      id = R.id.tv_gps_fixed;
      TextView tvGpsFixed = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsFixed == null) {
        break missingId;
      }

      id = R.id.tv_gps_hdop;
      TextView tvGpsHdop = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsHdop == null) {
        break missingId;
      }

      id = R.id.tv_gps_iccid;
      TextView tvGpsIccid = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsIccid == null) {
        break missingId;
      }

      id = R.id.tv_gps_latitude;
      TextView tvGpsLatitude = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsLatitude == null) {
        break missingId;
      }

      id = R.id.tv_gps_longitude;
      TextView tvGpsLongitude = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsLongitude == null) {
        break missingId;
      }

      id = R.id.tv_gps_odometer;
      TextView tvGpsOdometer = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsOdometer == null) {
        break missingId;
      }

      id = R.id.tv_gps_sat;
      TextView tvGpsSat = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsSat == null) {
        break missingId;
      }

      id = R.id.tv_gps_speed;
      TextView tvGpsSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsSpeed == null) {
        break missingId;
      }

      id = R.id.tv_gps_timestamp;
      TextView tvGpsTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsTimestamp == null) {
        break missingId;
      }

      // The last check; only the return right after it reaches the constructor, so a new required
      // view must be looked up before this point to be passed in.
      id = R.id.tv_lte_gprs_connected;
      TextView tvLteGprsConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvLteGprsConnected == null) {
        break missingId;
      }

      // The root must be a ScrollView, else ClassCastException.
      return new FragmentDebuggerBinding((ScrollView) rootView, btnBootloader, btnErase,
          btnEraseAll, btnReboot, lvBeacons, lvCanTyres, tvBeaconsTimestamp, tvBoardBattery,
          tvBoardBtConnected, tvBoardCarPlate, tvBoardCompanyVat, tvBoardHourCount, tvBoardPb1,
          tvBoardPb2, tvBoardPb3, tvBoardPb4, tvBoardPb5, tvBoardPb6, tvBoardPb7, tvBoardPb8,
          tvBoardPressHigh, tvBoardPressLow, tvBoardStatus, tvBoardStatusCanbus,
          tvBoardStatusEngine, tvBoardStatusFrigoMachine, tvBoardStatusIn1, tvBoardStatusIn2,
          tvBoardStatusIn3, tvBoardStatusIn4, tvBoardStatusLteGprs, tvBoardStatusOut1,
          tvBoardStatusOut2, tvBoardStatusVoltageAlarm, tvBoardT1Analog, tvBoardT2Analog,
          tvBoardTimestamp, tvBoardVersion, tvBoardWifiConnected, tvCanAbs, tvCanAmberWarn,
          tvCanAxleLoadSum, tvCanMachineType, tvCanOdometer, tvCanRedWarn, tvCanSpeed, tvCanTebs,
          tvCanTimestamp, tvCanVdc, tvDeviceId, tvDeviceType, tvFrigoMachineD1, tvFrigoMachineD2,
          tvFrigoMachineD3, tvFrigoMachineMachineName, tvFrigoMachineMachineType,
          tvFrigoMachineSetPoint1, tvFrigoMachineSetPoint2, tvFrigoMachineStatus,
          tvFrigoMachineTempAmbient, tvFrigoMachineTempReturn1, tvFrigoMachineTempReturn2,
          tvFrigoMachineTempSupply1, tvFrigoMachineTempSupply2, tvFrigoMachineTimestamp,
          tvGpsAltitude, tvGpsCourse, tvGpsDateTime, tvGpsFixed, tvGpsHdop, tvGpsIccid,
          tvGpsLatitude, tvGpsLongitude, tvGpsOdometer, tvGpsSat, tvGpsSpeed, tvGpsTimestamp,
          tvLteGprsConnected);
    }
    // getResourceName turns the integer id into a name of the form package:id/entry, for example
    // one ending in id/tv_can_abs when that view is absent; it runs only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name, for example the prefix and then the
    // package:id/tv_can_abs string.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
