/*
 * Holds direct references to the views of the settings screen layout, so callers reach them as
 * typed fields instead of repeating id lookups. An instance is built either through inflate, which
 * inflates R.layout.fragment_settings and passes the new root to bind, or by calling bind on a
 * view that is already inflated. bind looks up 73 child ids in a fixed order and reaches the
 * private constructor only when every lookup succeeds, so an instance never carries a null field.
 * The first id that is not found ends the search with a NullPointerException that names it. The
 * only state is the final view references, which point into the tree below the root.
 */
package com.elvinex.tmbconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvinex.tmbconfig.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Implements ViewBinding, so getRoot returns the layout's outer view, which callers add to the
 * screen or return from a fragment. Every public field is final and assigned once in the
 * constructor.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Outer view of the inflated layout. bind casts it to RelativeLayout, so a root of any other
   * class fails with ClassCastException before any field is stored.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each field ending in Block holds the LinearLayout found under the matching snake_case id. The
   * binding stores only the reference and never reads or changes the view's visibility or
   * contents.
   */
  @NonNull
  public final LinearLayout aesBlock;

  @NonNull
  public final LinearLayout analogTCalibBlock;

  @NonNull
  public final LinearLayout beaconNameBlock;

  @NonNull
  public final LinearLayout btNameBlock;

  /**
   * Button fields are looked up like the others. The binding attaches no listeners, so clicks do
   * nothing until a caller registers a handler on these references.
   */
  @NonNull
  public final Button btnLoadDefaults;

  @NonNull
  public final Button btnPairProbes;

  @NonNull
  public final Button btnSave;

  /**
   * Declared as ImageButton, not Button, because the lookup assigns to this type. A view under
   * btn_undo_changes of another class fails at that assignment.
   */
  @NonNull
  public final ImageButton btnUndoChanges;

  @NonNull
  public final LinearLayout canbusMachineTypeBlock;

  @NonNull
  public final LinearLayout carPlateBlock;

  /**
   * Check state lives in the CheckBox itself. The binding keeps no copy, so a reader must ask the
   * view each time for the current value.
   */
  @NonNull
  public final CheckBox chkLteGprsGpsEnabled;

  @NonNull
  public final CheckBox chkOutput1Auto;

  @NonNull
  public final LinearLayout clientServerBlock;

  @NonNull
  public final LinearLayout companyNameBlock;

  @NonNull
  public final LinearLayout companyVatBlock;

  @NonNull
  public final LinearLayout configPinBlock;

  @NonNull
  public final LinearLayout deviceIdBlock;

  @NonNull
  public final LinearLayout deviceTypeBlock;

  @NonNull
  public final LinearLayout digTCalibBlock;

  @NonNull
  public final LinearLayout engineHoursBlock;

  @NonNull
  public final LinearLayout engineInputBlock;

  /**
   * Fields starting with et hold EditText views. Their text is read and written through the views
   * themselves; the binding does no parsing or checking of what is typed.
   */
  @NonNull
  public final EditText etAesIv;

  @NonNull
  public final EditText etAesKey;

  @NonNull
  public final EditText etBeaconName;

  @NonNull
  public final EditText etBtName;

  @NonNull
  public final EditText etCalibPressHighGain;

  @NonNull
  public final EditText etCalibPressHighOffset;

  @NonNull
  public final EditText etCalibPressLowGain;

  @NonNull
  public final EditText etCalibPressLowOffset;

  @NonNull
  public final EditText etCalibTempAnalogGain;

  @NonNull
  public final EditText etCalibTempAnalogOffset;

  @NonNull
  public final EditText etCalibTempDigGain1;

  @NonNull
  public final EditText etCalibTempDigGain2;

  @NonNull
  public final EditText etCalibTempDigOffset;

  @NonNull
  public final EditText etCarPlate;

  @NonNull
  public final EditText etCompanyVat;

  @NonNull
  public final EditText etConfigPin;

  @NonNull
  public final EditText etDeviceId;

  @NonNull
  public final EditText etEngineHours;

  @NonNull
  public final EditText etLteGprsApn;

  @NonNull
  public final EditText etLteGprsPassword;

  @NonNull
  public final EditText etLteGprsUser;

  @NonNull
  public final EditText etMachineName;

  @NonNull
  public final EditText etOdometer;

  @NonNull
  public final EditText etRevisionDate;

  @NonNull
  public final EditText etServer2Name;

  @NonNull
  public final EditText etServer2Port;

  @NonNull
  public final EditText etServerName;

  @NonNull
  public final EditText etServerPort;

  @NonNull
  public final EditText etStorePeriod;

  @NonNull
  public final EditText etUpdateServerName;

  @NonNull
  public final EditText etUpdateServerPort;

  /**
   * Unlike the other text fields, this one is typed as TextInputEditText. Code that changes the
   * layout view under et_wifi_pwd to a plain EditText would then fail the typed assignment in
   * bind.
   */
  @NonNull
  public final TextInputEditText etWifiPwd;

  @NonNull
  public final EditText etWifiSsid;

  @NonNull
  public final LinearLayout frigoMachineTypeBlock;

  @NonNull
  public final LinearLayout highPCalibBlock;

  @NonNull
  public final LinearLayout internalServerBlock;

  @NonNull
  public final LinearLayout lowPCalibBlock;

  @NonNull
  public final LinearLayout lteGprsBlock;

  @NonNull
  public final LinearLayout odometerBlock;

  @NonNull
  public final LinearLayout output1AutoBlock;

  @NonNull
  public final LinearLayout revisionDateBlock;

  @NonNull
  public final LinearLayout serialBaudsBlock;

  @NonNull
  public final LinearLayout serialTypeBlock;

  /**
   * Fields starting with sp hold Spinner views. The binding sets no adapter or selection, so their
   * entries and chosen position come from whoever uses these references.
   */
  @NonNull
  public final Spinner spCanbusMachineType;

  @NonNull
  public final Spinner spDeviceType;

  @NonNull
  public final Spinner spEngineInput;

  @NonNull
  public final Spinner spFrigoMachineType;

  @NonNull
  public final Spinner spSerialBauds;

  @NonNull
  public final Spinner spSerialType;

  @NonNull
  public final LinearLayout storePeriodBlock;

  @NonNull
  public final LinearLayout updateServerBlock;

  @NonNull
  public final LinearLayout wifiBlock;

  /**
   * Private, so bind is the only path that builds an instance. That guarantees every argument was
   * checked for null first. The parameter order must match the argument order at the call in bind
   * exactly, because many parameters share a type and a swap would still compile.
   */
  private FragmentSettingsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout aesBlock,
      @NonNull LinearLayout analogTCalibBlock, @NonNull LinearLayout beaconNameBlock,
      @NonNull LinearLayout btNameBlock, @NonNull Button btnLoadDefaults,
      @NonNull Button btnPairProbes, @NonNull Button btnSave, @NonNull ImageButton btnUndoChanges,
      @NonNull LinearLayout canbusMachineTypeBlock, @NonNull LinearLayout carPlateBlock,
      @NonNull CheckBox chkLteGprsGpsEnabled, @NonNull CheckBox chkOutput1Auto,
      @NonNull LinearLayout clientServerBlock, @NonNull LinearLayout companyNameBlock,
      @NonNull LinearLayout companyVatBlock, @NonNull LinearLayout configPinBlock,
      @NonNull LinearLayout deviceIdBlock, @NonNull LinearLayout deviceTypeBlock,
      @NonNull LinearLayout digTCalibBlock, @NonNull LinearLayout engineHoursBlock,
      @NonNull LinearLayout engineInputBlock, @NonNull EditText etAesIv, @NonNull EditText etAesKey,
      @NonNull EditText etBeaconName, @NonNull EditText etBtName,
      @NonNull EditText etCalibPressHighGain, @NonNull EditText etCalibPressHighOffset,
      @NonNull EditText etCalibPressLowGain, @NonNull EditText etCalibPressLowOffset,
      @NonNull EditText etCalibTempAnalogGain, @NonNull EditText etCalibTempAnalogOffset,
      @NonNull EditText etCalibTempDigGain1, @NonNull EditText etCalibTempDigGain2,
      @NonNull EditText etCalibTempDigOffset, @NonNull EditText etCarPlate,
      @NonNull EditText etCompanyVat, @NonNull EditText etConfigPin, @NonNull EditText etDeviceId,
      @NonNull EditText etEngineHours, @NonNull EditText etLteGprsApn,
      @NonNull EditText etLteGprsPassword, @NonNull EditText etLteGprsUser,
      @NonNull EditText etMachineName, @NonNull EditText etOdometer,
      @NonNull EditText etRevisionDate, @NonNull EditText etServer2Name,
      @NonNull EditText etServer2Port, @NonNull EditText etServerName,
      @NonNull EditText etServerPort, @NonNull EditText etStorePeriod,
      @NonNull EditText etUpdateServerName, @NonNull EditText etUpdateServerPort,
      @NonNull TextInputEditText etWifiPwd, @NonNull EditText etWifiSsid,
      @NonNull LinearLayout frigoMachineTypeBlock, @NonNull LinearLayout highPCalibBlock,
      @NonNull LinearLayout internalServerBlock, @NonNull LinearLayout lowPCalibBlock,
      @NonNull LinearLayout lteGprsBlock, @NonNull LinearLayout odometerBlock,
      @NonNull LinearLayout output1AutoBlock, @NonNull LinearLayout revisionDateBlock,
      @NonNull LinearLayout serialBaudsBlock, @NonNull LinearLayout serialTypeBlock,
      @NonNull Spinner spCanbusMachineType, @NonNull Spinner spDeviceType,
      @NonNull Spinner spEngineInput, @NonNull Spinner spFrigoMachineType,
      @NonNull Spinner spSerialBauds, @NonNull Spinner spSerialType,
      @NonNull LinearLayout storePeriodBlock, @NonNull LinearLayout updateServerBlock,
      @NonNull LinearLayout wifiBlock) {
    // Plain reference copies with no logic. The same view objects that belong to the inflated tree
    // are exposed, not duplicates.
    this.rootView = rootView;
    this.aesBlock = aesBlock;
    this.analogTCalibBlock = analogTCalibBlock;
    this.beaconNameBlock = beaconNameBlock;
    this.btNameBlock = btNameBlock;
    this.btnLoadDefaults = btnLoadDefaults;
    this.btnPairProbes = btnPairProbes;
    this.btnSave = btnSave;
    this.btnUndoChanges = btnUndoChanges;
    this.canbusMachineTypeBlock = canbusMachineTypeBlock;
    this.carPlateBlock = carPlateBlock;
    this.chkLteGprsGpsEnabled = chkLteGprsGpsEnabled;
    this.chkOutput1Auto = chkOutput1Auto;
    this.clientServerBlock = clientServerBlock;
    this.companyNameBlock = companyNameBlock;
    this.companyVatBlock = companyVatBlock;
    this.configPinBlock = configPinBlock;
    this.deviceIdBlock = deviceIdBlock;
    this.deviceTypeBlock = deviceTypeBlock;
    this.digTCalibBlock = digTCalibBlock;
    this.engineHoursBlock = engineHoursBlock;
    this.engineInputBlock = engineInputBlock;
    this.etAesIv = etAesIv;
    this.etAesKey = etAesKey;
    this.etBeaconName = etBeaconName;
    this.etBtName = etBtName;
    this.etCalibPressHighGain = etCalibPressHighGain;
    this.etCalibPressHighOffset = etCalibPressHighOffset;
    this.etCalibPressLowGain = etCalibPressLowGain;
    this.etCalibPressLowOffset = etCalibPressLowOffset;
    this.etCalibTempAnalogGain = etCalibTempAnalogGain;
    this.etCalibTempAnalogOffset = etCalibTempAnalogOffset;
    this.etCalibTempDigGain1 = etCalibTempDigGain1;
    this.etCalibTempDigGain2 = etCalibTempDigGain2;
    this.etCalibTempDigOffset = etCalibTempDigOffset;
    this.etCarPlate = etCarPlate;
    this.etCompanyVat = etCompanyVat;
    this.etConfigPin = etConfigPin;
    this.etDeviceId = etDeviceId;
    this.etEngineHours = etEngineHours;
    this.etLteGprsApn = etLteGprsApn;
    this.etLteGprsPassword = etLteGprsPassword;
    this.etLteGprsUser = etLteGprsUser;
    this.etMachineName = etMachineName;
    this.etOdometer = etOdometer;
    this.etRevisionDate = etRevisionDate;
    this.etServer2Name = etServer2Name;
    this.etServer2Port = etServer2Port;
    this.etServerName = etServerName;
    this.etServerPort = etServerPort;
    this.etStorePeriod = etStorePeriod;
    this.etUpdateServerName = etUpdateServerName;
    this.etUpdateServerPort = etUpdateServerPort;
    this.etWifiPwd = etWifiPwd;
    this.etWifiSsid = etWifiSsid;
    this.frigoMachineTypeBlock = frigoMachineTypeBlock;
    this.highPCalibBlock = highPCalibBlock;
    this.internalServerBlock = internalServerBlock;
    this.lowPCalibBlock = lowPCalibBlock;
    this.lteGprsBlock = lteGprsBlock;
    this.odometerBlock = odometerBlock;
    this.output1AutoBlock = output1AutoBlock;
    this.revisionDateBlock = revisionDateBlock;
    this.serialBaudsBlock = serialBaudsBlock;
    this.serialTypeBlock = serialTypeBlock;
    this.spCanbusMachineType = spCanbusMachineType;
    this.spDeviceType = spDeviceType;
    this.spEngineInput = spEngineInput;
    this.spFrigoMachineType = spFrigoMachineType;
    this.spSerialBauds = spSerialBauds;
    this.spSerialType = spSerialType;
    this.storePeriodBlock = storePeriodBlock;
    this.updateServerBlock = updateServerBlock;
    // After the last assignment every final field is set. Java requires that before the
    // constructor returns.
    this.wifiBlock = wifiBlock;
  }

  /**
   * Returns the stored root, already narrowed to RelativeLayout, so callers need no cast to reach
   * RelativeLayout methods.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The same object on every call. It is the view that was passed to bind, or the one inflate
    // created.
    return rootView;
  }

  /**
   * Convenience form with no parent. Layout parameters declared on the layout root are then not
   * resolved against any container, and the view is attached nowhere.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false. That keeps the three-argument method away
    // from its addView step, which needs a real parent.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it. With false, parent is only used so the inflater can build layout parameters that fit it.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when the caller asked to attach.
    // LayoutInflater returns the parent instead of the new layout root when attaching, and bind
    // needs the layout root itself to find children and to cast to RelativeLayout.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // Attaching happens here, after inflation. That way root stays the layout's own root view
    // while it still joins the parent's child list.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child view or wrong root type surfaces here as an exception. The inflated view
    // is then already attached if attachToParent was true.
    return bind(root);
  }

  /**
   * Works on any view whose children carry the expected ids, not only one that inflate just
   * created. It takes no ownership of the view and does not attach it anywhere.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name below.
    int id;
    // Labelled block used as a single failure exit. Any break missingId jumps past the return at
    // the end of the block to the error code after it. The return inside is the only way to leave
    // normally.
    missingId: {
      // Lookups run in this fixed order, and the search stops at the first miss. If only et_aes_iv
      // were absent, the six block and button lookups before it succeed, id is then set to
      // R.id.et_aes_iv, and that name is what the exception reports.
      id = R.id.aes_block;
      // findChildViewById is generic, so the declared local type decides the cast. A view under
      // aes_block that is not a LinearLayout throws ClassCastException here, not the
      // NullPointerException below.
      LinearLayout aesBlock = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view with this id was found beneath rootView. Skipping straight to
      // the error keeps a half-filled set of views from ever reaching the constructor.
      if (aesBlock == null) {
        break missingId;
      }

      id = R.id.analog_t_calib_block;
      LinearLayout analogTCalibBlock = ViewBindings.findChildViewById(rootView, id);
      if (analogTCalibBlock == null) {
        break missingId;
      }

      id = R.id.beacon_name_block;
      LinearLayout beaconNameBlock = ViewBindings.findChildViewById(rootView, id);
      if (beaconNameBlock == null) {
        break missingId;
      }

      id = R.id.bt_name_block;
      LinearLayout btNameBlock = ViewBindings.findChildViewById(rootView, id);
      if (btNameBlock == null) {
        break missingId;
      }

      id = R.id.btn_load_defaults;
      Button btnLoadDefaults = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadDefaults == null) {
        break missingId;
      }

      id = R.id.btn_pair_probes;
      Button btnPairProbes = ViewBindings.findChildViewById(rootView, id);
      if (btnPairProbes == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_undo_changes;
      ImageButton btnUndoChanges = ViewBindings.findChildViewById(rootView, id);
      if (btnUndoChanges == null) {
        break missingId;
      }

      id = R.id.canbus_machine_type_block;
      LinearLayout canbusMachineTypeBlock = ViewBindings.findChildViewById(rootView, id);
      if (canbusMachineTypeBlock == null) {
        break missingId;
      }

      id = R.id.car_plate_block;
      LinearLayout carPlateBlock = ViewBindings.findChildViewById(rootView, id);
      if (carPlateBlock == null) {
        break missingId;
      }

      id = R.id.chk_lte_gprs_gps_enabled;
      CheckBox chkLteGprsGpsEnabled = ViewBindings.findChildViewById(rootView, id);
      if (chkLteGprsGpsEnabled == null) {
        break missingId;
      }

      id = R.id.chk_output1_auto;
      CheckBox chkOutput1Auto = ViewBindings.findChildViewById(rootView, id);
      if (chkOutput1Auto == null) {
        break missingId;
      }

      id = R.id.client_server_block;
      LinearLayout clientServerBlock = ViewBindings.findChildViewById(rootView, id);
      if (clientServerBlock == null) {
        break missingId;
      }

      id = R.id.company_name_block;
      LinearLayout companyNameBlock = ViewBindings.findChildViewById(rootView, id);
      if (companyNameBlock == null) {
        break missingId;
      }

      id = R.id.company_vat_block;
      LinearLayout companyVatBlock = ViewBindings.findChildViewById(rootView, id);
      if (companyVatBlock == null) {
        break missingId;
      }

      id = R.id.config_pin_block;
      LinearLayout configPinBlock = ViewBindings.findChildViewById(rootView, id);
      if (configPinBlock == null) {
        break missingId;
      }

      id = R.id.device_id_block;
      LinearLayout deviceIdBlock = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdBlock == null) {
        break missingId;
      }

      id = R.id.device_type_block;
      LinearLayout deviceTypeBlock = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeBlock == null) {
        break missingId;
      }

      id = R.id.dig_t_calib_block;
      LinearLayout digTCalibBlock = ViewBindings.findChildViewById(rootView, id);
      if (digTCalibBlock == null) {
        break missingId;
      }

      id = R.id.engine_hours_block;
      LinearLayout engineHoursBlock = ViewBindings.findChildViewById(rootView, id);
      if (engineHoursBlock == null) {
        break missingId;
      }

      id = R.id.engine_input_block;
      LinearLayout engineInputBlock = ViewBindings.findChildViewById(rootView, id);
      if (engineInputBlock == null) {
        break missingId;
      }

      // From here the lookups switch to EditText fields. The same pattern holds: set id, search,
      // break on null, so id always names the lookup that just ran.
      id = R.id.et_aes_iv;
      EditText etAesIv = ViewBindings.findChildViewById(rootView, id);
      if (etAesIv == null) {
        break missingId;
      }

      id = R.id.et_aes_key;
      EditText etAesKey = ViewBindings.findChildViewById(rootView, id);
      if (etAesKey == null) {
        break missingId;
      }

      id = R.id.et_beacon_name;
      EditText etBeaconName = ViewBindings.findChildViewById(rootView, id);
      if (etBeaconName == null) {
        break missingId;
      }

      id = R.id.et_bt_name;
      EditText etBtName = ViewBindings.findChildViewById(rootView, id);
      if (etBtName == null) {
        break missingId;
      }

      id = R.id.et_calib_press_high_gain;
      EditText etCalibPressHighGain = ViewBindings.findChildViewById(rootView, id);
      if (etCalibPressHighGain == null) {
        break missingId;
      }

      id = R.id.et_calib_press_high_offset;
      EditText etCalibPressHighOffset = ViewBindings.findChildViewById(rootView, id);
      if (etCalibPressHighOffset == null) {
        break missingId;
      }

      id = R.id.et_calib_press_low_gain;
      EditText etCalibPressLowGain = ViewBindings.findChildViewById(rootView, id);
      if (etCalibPressLowGain == null) {
        break missingId;
      }

      id = R.id.et_calib_press_low_offset;
      EditText etCalibPressLowOffset = ViewBindings.findChildViewById(rootView, id);
      if (etCalibPressLowOffset == null) {
        break missingId;
      }

      id = R.id.et_calib_temp_analog_gain;
      EditText etCalibTempAnalogGain = ViewBindings.findChildViewById(rootView, id);
      if (etCalibTempAnalogGain == null) {
        break missingId;
      }

      id = R.id.et_calib_temp_analog_offset;
      EditText etCalibTempAnalogOffset = ViewBindings.findChildViewById(rootView, id);
      if (etCalibTempAnalogOffset == null) {
        break missingId;
      }

      // The two gain lookups are separate ids, et_calib_temp_dig_gain1 and
      // et_calib_temp_dig_gain2. Each must exist on its own; finding one does not satisfy the
      // other.
      id = R.id.et_calib_temp_dig_gain1;
      EditText etCalibTempDigGain1 = ViewBindings.findChildViewById(rootView, id);
      if (etCalibTempDigGain1 == null) {
        break missingId;
      }

      id = R.id.et_calib_temp_dig_gain2;
      EditText etCalibTempDigGain2 = ViewBindings.findChildViewById(rootView, id);
      if (etCalibTempDigGain2 == null) {
        break missingId;
      }

      id = R.id.et_calib_temp_dig_offset;
      EditText etCalibTempDigOffset = ViewBindings.findChildViewById(rootView, id);
      if (etCalibTempDigOffset == null) {
        break missingId;
      }

      id = R.id.et_car_plate;
      EditText etCarPlate = ViewBindings.findChildViewById(rootView, id);
      if (etCarPlate == null) {
        break missingId;
      }

      id = R.id.et_company_vat;
      EditText etCompanyVat = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyVat == null) {
        break missingId;
      }

      id = R.id.et_config_pin;
      EditText etConfigPin = ViewBindings.findChildViewById(rootView, id);
      if (etConfigPin == null) {
        break missingId;
      }

      id = R.id.et_device_id;
      EditText etDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceId == null) {
        break missingId;
      }

      id = R.id.et_engine_hours;
      EditText etEngineHours = ViewBindings.findChildViewById(rootView, id);
      if (etEngineHours == null) {
        break missingId;
      }

      id = R.id.et_lte_gprs_apn;
      EditText etLteGprsApn = ViewBindings.findChildViewById(rootView, id);
      if (etLteGprsApn == null) {
        break missingId;
      }

      id = R.id.et_lte_gprs_password;
      EditText etLteGprsPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLteGprsPassword == null) {
        break missingId;
      }

      id = R.id.et_lte_gprs_user;
      EditText etLteGprsUser = ViewBindings.findChildViewById(rootView, id);
      if (etLteGprsUser == null) {
        break missingId;
      }

      id = R.id.et_machine_name;
      EditText etMachineName = ViewBindings.findChildViewById(rootView, id);
      if (etMachineName == null) {
        break missingId;
      }

      id = R.id.et_odometer;
      EditText etOdometer = ViewBindings.findChildViewById(rootView, id);
      if (etOdometer == null) {
        break missingId;
      }

      id = R.id.et_revision_date;
      EditText etRevisionDate = ViewBindings.findChildViewById(rootView, id);
      if (etRevisionDate == null) {
        break missingId;
      }

      id = R.id.et_server2_name;
      EditText etServer2Name = ViewBindings.findChildViewById(rootView, id);
      if (etServer2Name == null) {
        break missingId;
      }

      id = R.id.et_server2_port;
      EditText etServer2Port = ViewBindings.findChildViewById(rootView, id);
      if (etServer2Port == null) {
        break missingId;
      }

      id = R.id.et_server_name;
      EditText etServerName = ViewBindings.findChildViewById(rootView, id);
      if (etServerName == null) {
        break missingId;
      }

      id = R.id.et_server_port;
      EditText etServerPort = ViewBindings.findChildViewById(rootView, id);
      if (etServerPort == null) {
        break missingId;
      }

      id = R.id.et_store_period;
      EditText etStorePeriod = ViewBindings.findChildViewById(rootView, id);
      if (etStorePeriod == null) {
        break missingId;
      }

      id = R.id.et_update_server_name;
      EditText etUpdateServerName = ViewBindings.findChildViewById(rootView, id);
      if (etUpdateServerName == null) {
        break missingId;
      }

      id = R.id.et_update_server_port;
      EditText etUpdateServerPort = ViewBindings.findChildViewById(rootView, id);
      if (etUpdateServerPort == null) {
        break missingId;
      }

      // Typed as TextInputEditText to match the field. If an ordinary EditText stands under this
      // id, the implicit cast throws ClassCastException even though the view exists.
      id = R.id.et_wifi_pwd;
      TextInputEditText etWifiPwd = ViewBindings.findChildViewById(rootView, id);
      if (etWifiPwd == null) {
        break missingId;
      }

      id = R.id.et_wifi_ssid;
      EditText etWifiSsid = ViewBindings.findChildViewById(rootView, id);
      if (etWifiSsid == null) {
        break missingId;
      }

      id = R.id.frigo_machine_type_block;
      LinearLayout frigoMachineTypeBlock = ViewBindings.findChildViewById(rootView, id);
      if (frigoMachineTypeBlock == null) {
        break missingId;
      }

      id = R.id.high_p_calib_block;
      LinearLayout highPCalibBlock = ViewBindings.findChildViewById(rootView, id);
      if (highPCalibBlock == null) {
        break missingId;
      }

      id = R.id.internal_server_block;
      LinearLayout internalServerBlock = ViewBindings.findChildViewById(rootView, id);
      if (internalServerBlock == null) {
        break missingId;
      }

      id = R.id.low_p_calib_block;
      LinearLayout lowPCalibBlock = ViewBindings.findChildViewById(rootView, id);
      if (lowPCalibBlock == null) {
        break missingId;
      }

      id = R.id.lte_gprs_block;
      LinearLayout lteGprsBlock = ViewBindings.findChildViewById(rootView, id);
      if (lteGprsBlock == null) {
        break missingId;
      }

      id = R.id.odometer_block;
      LinearLayout odometerBlock = ViewBindings.findChildViewById(rootView, id);
      if (odometerBlock == null) {
        break missingId;
      }

      id = R.id.output1_auto_block;
      LinearLayout output1AutoBlock = ViewBindings.findChildViewById(rootView, id);
      if (output1AutoBlock == null) {
        break missingId;
      }

      id = R.id.revision_date_block;
      LinearLayout revisionDateBlock = ViewBindings.findChildViewById(rootView, id);
      if (revisionDateBlock == null) {
        break missingId;
      }

      id = R.id.serial_bauds_block;
      LinearLayout serialBaudsBlock = ViewBindings.findChildViewById(rootView, id);
      if (serialBaudsBlock == null) {
        break missingId;
      }

      id = R.id.serial_type_block;
      LinearLayout serialTypeBlock = ViewBindings.findChildViewById(rootView, id);
      if (serialTypeBlock == null) {
        break missingId;
      }

      // Spinner lookups follow. Their adapters are not checked here; a Spinner with no adapter
      // still satisfies the lookup.
      id = R.id.sp_canbus_machine_type;
      Spinner spCanbusMachineType = ViewBindings.findChildViewById(rootView, id);
      if (spCanbusMachineType == null) {
        break missingId;
      }

      id = R.id.sp_device_type;
      Spinner spDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (spDeviceType == null) {
        break missingId;
      }

      id = R.id.sp_engine_input;
      Spinner spEngineInput = ViewBindings.findChildViewById(rootView, id);
      if (spEngineInput == null) {
        break missingId;
      }

      id = R.id.sp_frigo_machine_type;
      Spinner spFrigoMachineType = ViewBindings.findChildViewById(rootView, id);
      if (spFrigoMachineType == null) {
        break missingId;
      }

      id = R.id.sp_serial_bauds;
      Spinner spSerialBauds = ViewBindings.findChildViewById(rootView, id);
      if (spSerialBauds == null) {
        break missingId;
      }

      id = R.id.sp_serial_type;
      Spinner spSerialType = ViewBindings.findChildViewById(rootView, id);
      if (spSerialType == null) {
        break missingId;
      }

      id = R.id.store_period_block;
      LinearLayout storePeriodBlock = ViewBindings.findChildViewById(rootView, id);
      if (storePeriodBlock == null) {
        break missingId;
      }

      id = R.id.update_server_block;
      LinearLayout updateServerBlock = ViewBindings.findChildViewById(rootView, id);
      if (updateServerBlock == null) {
        break missingId;
      }

      // Last of the 73 lookups. Getting past this check means every local below holds a non-null
      // view of the declared type.
      id = R.id.wifi_block;
      LinearLayout wifiBlock = ViewBindings.findChildViewById(rootView, id);
      if (wifiBlock == null) {
        break missingId;
      }

      // Only reached when all lookups succeeded. The cast to RelativeLayout runs here, after every
      // child was found, so a wrongly typed root is reported only when no child id is missing.
      return new FragmentSettingsBinding((RelativeLayout) rootView, aesBlock, analogTCalibBlock,
          beaconNameBlock, btNameBlock, btnLoadDefaults, btnPairProbes, btnSave, btnUndoChanges,
          canbusMachineTypeBlock, carPlateBlock, chkLteGprsGpsEnabled, chkOutput1Auto,
          clientServerBlock, companyNameBlock, companyVatBlock, configPinBlock, deviceIdBlock,
          deviceTypeBlock, digTCalibBlock, engineHoursBlock, engineInputBlock, etAesIv, etAesKey,
          etBeaconName, etBtName, etCalibPressHighGain, etCalibPressHighOffset, etCalibPressLowGain,
          etCalibPressLowOffset, etCalibTempAnalogGain, etCalibTempAnalogOffset, etCalibTempDigGain1,
          etCalibTempDigGain2, etCalibTempDigOffset, etCarPlate, etCompanyVat, etConfigPin,
          etDeviceId, etEngineHours, etLteGprsApn, etLteGprsPassword, etLteGprsUser, etMachineName,
          etOdometer, etRevisionDate, etServer2Name, etServer2Port, etServerName, etServerPort,
          etStorePeriod, etUpdateServerName, etUpdateServerPort, etWifiPwd, etWifiSsid,
          frigoMachineTypeBlock, highPCalibBlock, internalServerBlock, lowPCalibBlock, lteGprsBlock,
          odometerBlock, output1AutoBlock, revisionDateBlock, serialBaudsBlock, serialTypeBlock,
          spCanbusMachineType, spDeviceType, spEngineInput, spFrigoMachineType, spSerialBauds,
          spSerialType, storePeriodBlock, updateServerBlock, wifiBlock);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null.
    // getResourceName turns it into the package:type/entry form, for example
    // com.elvinex.tmbconfig:id/et_aes_iv for the case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name appended, so the message names the
    // exact missing view rather than giving a bare null failure at some later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
