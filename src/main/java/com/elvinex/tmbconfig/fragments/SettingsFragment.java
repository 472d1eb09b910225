/*
 * Shows and edits the configuration of the connected device, which it reads from and writes to the
 * shared MainActivity.sDevice object. loadForm copies device values into the form, and
 * getFormValues turns the form into one string per SettingType, kept in valuesPrev as a baseline.
 * On save, compareValues marks which strings differ, and WriteConfig sends one command per changed
 * setting through the OnSettingsListener host. The host calls setDataInViews again and again; each
 * pass drives a progress dialog from the global MainActivity.QUERY_SETTING_COUNT and updates the
 * enableReload, writingSettings and needsReset flags that decide when the form is refilled and
 * when a reset is sent. A PIN dialog blocks the screen while the device reports its settings as
 * locked.
 */
package com.elvinex.tmbconfig.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvinex.tmbconfig.BaseFragment;
import com.elvinex.tmbconfig.Defaults;
import com.elvinex.tmbconfig.MainActivity;
import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.databinding.FragmentSettingsBinding;
import com.elvinex.tmbconfig.models.CanbusMachine;
import com.elvinex.tmbconfig.models.CommandFrame;
import com.elvinex.tmbconfig.models.FrigoMachine;
import com.elvinex.tmbconfig.utils.Utils;

import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * The hosting activity must implement OnSettingsListener, because every command and navigation
 * request from this screen goes through it.
 */
public class SettingsFragment extends BaseFragment implements Utils.UpdatableFragment {
    public static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Static so that dismissAllDialogs can reach it without an instance. updateLoadDialog reuses
     * it on every pass instead of creating a new dialog.
     */
    public static ProgressDialog pDialog;
    /**
     * Assigned in showPinCodeDialog during onViewCreated, before setDataInViews runs.
     * updateLoadDialog calls isShowing on it, so that order of calls must be kept.
     */
    public static AlertDialog pDialogPinCode;
    private OnSettingsListener mListener;
    /**
     * Baseline form strings taken just after loadForm. compareValues checks every new snapshot
     * against it, so it must be set before the first save.
     */
    String[] valuesPrev;
    /**
     * Latest form snapshot, rebuilt by each compareValues call.
     */
    String[] valuesPost;
    private FragmentSettingsBinding settingsBinding;

    /**
     * Number of pending setting queries when the current read or write phase started, used as the
     * progress maximum. Example: if 20 queries were pending at the start and 5 remain, the dialog
     * shows 15 of 20.
     */
    private int PREV_QUERY_COUNT;
    /**
     * Indexed by SettingType ordinal. compareValues fills it and WriteConfig reads it to choose
     * which commands to send.
     */
    boolean[] changedSetting = new boolean[SettingType.values().length];
    /**
     * When true, the next setDataInViews pass rebuilds the spinners, refills the form from the
     * device and takes a new baseline. When false, whatever the user has typed is left untouched.
     */
    private boolean enableReload = true;

    /**
     * One constant per comparable setting. The ordinal indexes valuesPrev, valuesPost and
     * changedSetting, so all three arrays share this order. CONFIG_PIN and REVISION_DATE have no
     * case in getFormValues, so they always snapshot as "" and never count as changed.
     */
    private enum SettingType {
        DEVICE_TYPE,
        DEVICEID,
        STORE_PERIOD,
        ENGINE_INPUT,
        OUTPUT1AUTO,
        WIFI_SSID,
        WIFI_PASSWORD,
        LTEGPRSGPSINSTALLED,
        ODOMETER_METERS,
        LTEGPRS_APN,
        LTEGPRS_USER,
        LTEGPRS_PASSWORD,
        SERVER_NAME,
        SERVER_PORT,
        UPDSERVER_NAME,
        UPDSERVER_PORT,
        FRIGO_MACHINE,
        CANBUS_MACHINE,
        MACHINE_NAME,
        CALIB_TEMP,
        CALIB_TEMPDIG,
        CALIB_PRESSLOW,
        CALIB_PRESSHIGH,
        BLUETOOTH_NAME,
        AES,
        COMPANY_VAT,
        PLATE,
        ENGINE_MINUTES,
        SERVER2_NAME,
        SERVER2_PORT,
        SERIAL_TYPE,
        SERIAL_BAUDS,
        CONFIG_PIN,
        REVISION_DATE,
        BEACON_NAME
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is taken from the context passed to onAttach, and attaching to any other
        // kind of context fails at once with a RuntimeException.
        if (context instanceof OnSettingsListener) {
            mListener = (OnSettingsListener) context;
        } else {
            throw new RuntimeException("OnSettingsListener not implemented in MainActivity");
        }
    }

    public static SettingsFragment newInstance() {
        // Creates the fragment with an empty arguments bundle, since the screen reads all of its
        // state from the shared device object.
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_settings;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is inflated without a parent and is only valid between onCreateView and
        // onDestroyView.
        settingsBinding = FragmentSettingsBinding.inflate(inflater);
        return settingsBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the view tree be released. Later code must not touch
        // settingsBinding until onCreateView runs again.
        settingsBinding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hide the soft keyboard
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the token of the fragment's window.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        // Visibility is set before any data is loaded, because it depends only on the mode and on
        // the device type and switches.
        setVisibilityOfElements();

        setTitle(R.string.nav_settings);

        // Starts the progress maximum from the queries already pending when the screen opens, so
        // the reading dialog measures progress against that number.
        PREV_QUERY_COUNT = MainActivity.QUERY_SETTING_COUNT;
        // Forces the first setDataInViews pass to fill the form and wire the buttons, even after
        // an earlier visit left the flag false.
        enableReload = true;

        // Prepare pinCode dialog
        showPinCodeDialog();

        // Runs after the PIN dialog has been created, because updateLoadDialog checks whether that
        // dialog is showing.
        setDataInViews();
    }

    /**
     * Function to manage in a centralized way the visibility of the different form elements
     */
    private void setVisibilityOfElements() {
        // Undo and load-defaults are never visible together: manufacturer mode shows only
        // load-defaults, and any other mode shows only undo.
        settingsBinding.btnUndoChanges.setVisibility(Defaults.MANUFACTURER_MODE ? View.GONE : View.VISIBLE);
        settingsBinding.btnLoadDefaults.setVisibility(Defaults.MANUFACTURER_MODE ? View.VISIBLE : View.GONE);
        settingsBinding.wifiBlock.setVisibility(View.VISIBLE);
        settingsBinding.engineHoursBlock.setVisibility(View.VISIBLE);
        settingsBinding.canbusMachineTypeBlock.setVisibility(View.VISIBLE);
        settingsBinding.frigoMachineTypeBlock.setVisibility(View.VISIBLE);
        settingsBinding.storePeriodBlock.setVisibility(View.VISIBLE);
        settingsBinding.companyNameBlock.setVisibility(View.VISIBLE);
        settingsBinding.companyVatBlock.setVisibility(View.VISIBLE);
        settingsBinding.carPlateBlock.setVisibility(View.VISIBLE);
        // The odometer block is shown in manufacturer mode, or whenever the device has its
        // LTE/GPRS/GPS switch enabled.
        settingsBinding.odometerBlock.setVisibility(Defaults.MANUFACTURER_MODE ||
                MainActivity.sDevice.getSettings_LteGprsGpsEnabled() ? View.VISIBLE : View.GONE);
        // The serial type block is shown in manufacturer mode, or for the ALLREADER device type.
        settingsBinding.serialTypeBlock.setVisibility(Defaults.MANUFACTURER_MODE ||
                MainActivity.sDevice.getSettings_DeviceType() == Defaults.DeviceType.DEVICE_TYPE_ALLREADER ? View.VISIBLE : View.GONE);
        settingsBinding.clientServerBlock.setVisibility(View.VISIBLE);
        settingsBinding.serialBaudsBlock.setVisibility(View.VISIBLE);
        // The PIN and revision blocks are always hidden, which matches their lack of any read or
        // write handling in this class.
        settingsBinding.configPinBlock.setVisibility(View.GONE);
        settingsBinding.revisionDateBlock.setVisibility(View.GONE);
        settingsBinding.deviceIdBlock.setVisibility(Defaults.MANUFACTURER_MODE ? View.VISIBLE : View.GONE);
        settingsBinding.aesBlock.setVisibility(Defaults.MANUFACTURER_MODE ? View.VISIBLE : View.GONE);
        settingsBinding.deviceTypeBlock.setVisibility(Defaults.MANUFACTURER_MODE ? View.VISIBLE : View.GONE);
        settingsBinding.btNameBlock.setVisibility(Defaults.MANUFACTURER_MODE ? View.VISIBLE : View.GONE);
        settingsBinding.digTCalibBlock.setVisibility(Defaults.MANUFACTURER_MODE ? View.VISIBLE : View.GONE);
        settingsBinding.internalServerBlock.setVisibility(Defaults.MANUFACTURER_MODE ? View.VISIBLE : View.GONE);
        settingsBinding.updateServerBlock.setVisibility(Defaults.MANUFACTURER_MODE ? View.VISIBLE : View.GONE);
        settingsBinding.lteGprsBlock.setVisibility(Defaults.MANUFACTURER_MODE ? View.VISIBLE : View.GONE);
        settingsBinding.beaconNameBlock.setVisibility(Defaults.MANUFACTURER_MODE ? View.VISIBLE : View.GONE);
        settingsBinding.engineInputBlock.setVisibility(Defaults.MANUFACTURER_MODE ? View.VISIBLE : View.GONE);
        settingsBinding.output1AutoBlock.setVisibility(Defaults.MANUFACTURER_MODE ? View.VISIBLE : View.GONE);
        // Analog temperature and pressure calibration need both manufacturer mode and the FROSTED
        // device type. Missing either one hides all three calibration blocks.
        settingsBinding.analogTCalibBlock.setVisibility((Defaults.MANUFACTURER_MODE &&
                (MainActivity.sDevice.getSettings_DeviceType() == Defaults.DeviceType.DEVICE_TYPE_FROSTED)) ?
                View.VISIBLE : View.GONE);
        settingsBinding.highPCalibBlock.setVisibility((Defaults.MANUFACTURER_MODE &&
                (MainActivity.sDevice.getSettings_DeviceType() == Defaults.DeviceType.DEVICE_TYPE_FROSTED)) ?
                View.VISIBLE : View.GONE);
        settingsBinding.lowPCalibBlock.setVisibility((Defaults.MANUFACTURER_MODE &&
                (MainActivity.sDevice.getSettings_DeviceType() == Defaults.DeviceType.DEVICE_TYPE_FROSTED)) ?
                View.VISIBLE : View.GONE);
    }

    @Override
    public void setDataInViews() {
        // Without a connected device there is nothing to show, so no flag is updated on this pass
        // either.
        if (MainActivity.sDevice == null) return;

        // Spinner adapters are rebuilt from each enum's values() array. loadForm and WriteConfig
        // convert between spinner position and enum by ordinal, and that only works because the
        // order is the same.
        if (enableReload) {
            // Preload array to spinners
            settingsBinding.spDeviceType.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, Defaults.DeviceType.values()));
            settingsBinding.spFrigoMachineType.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, FrigoMachine.FrigoMachineType.values()));
            settingsBinding.spCanbusMachineType.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, CanbusMachine.CanbusMachineType.values()));
            settingsBinding.spSerialType.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, Defaults.SerialType.values()));
            settingsBinding.spSerialBauds.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, Defaults.SerialBauds.values()));
            settingsBinding.spEngineInput.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, Defaults.EngineInput.values()));

            loadForm();
            // The baseline is taken right after loading, so a save compares against the device's
            // values. After a write finishes the reload runs again, which makes the values just
            // written the new baseline.
            valuesPrev = getFormValues();

            // Listeners are set again on each reload. setOnClickListener replaces the old
            // listener, so clicks never stack up.
            settingsBinding.btnLoadDefaults.setOnClickListener(v -> loadDefaults());
            settingsBinding.btnUndoChanges.setOnClickListener(v -> loadForm());
            settingsBinding.btnPairProbes.setOnClickListener(v -> pairProbes());
            settingsBinding.btnSave.setOnClickListener(v -> WriteConfig());

        }

        // Runs while writingSettings still holds its old value, so the last pass of a write still
        // shows the success toast and the reboot message before the flag is cleared.
        updateLoadDialog();

        // Also reads writingSettings and needsReset before they change, so a finished write can
        // queue the reset. Example of the flag updates that follow: count 3 while reading sets
        // enableReload to true; count 3 while writing sets it to false; count 0 while writing sets
        // it to true, clears writingSettings and keeps needsReset for one more pass; the next idle
        // pass then clears needsReset.
        checkPendingSettings();
        // Reload the form while reading settings, or once writing has finished
        enableReload = (MainActivity.QUERY_SETTING_COUNT != 0 && !writingSettings) ||
                (MainActivity.QUERY_SETTING_COUNT == 0 && writingSettings);
        // If all read/write tasks finished then indicate that writingSettings is done
        writingSettings = !(MainActivity.QUERY_SETTING_COUNT == 0 && writingSettings) && writingSettings;
        // If all write tasks are completed and it necessited reset then reset flag
        needsReset = !(MainActivity.QUERY_SETTING_COUNT == 0 && !writingSettings && needsReset) && needsReset;
    }

    /**
     * Set by WriteConfig and cleared by setDataInViews on the first pass that finds no pending
     * setting queries.
     */
    boolean writingSettings;
    /**
     * Set by WriteConfig for settings that take effect only after a reboot. Checked when a write
     * finishes, then cleared on the next pass with no pending queries.
     */
    boolean needsReset = false;

    /**
     * Shows progress while setting queries are pending, and hides it once they are all done.
     */
    private void updateLoadDialog() {
        if (MainActivity.sDevice == null) return;
        // Static and reused on every pass, built again once the activity is a new one.
        pDialog = dialogOnThisActivity(pDialog);

        // If pin code dialog shown do not continue
        if (pDialogPinCode.isShowing()) {
            // The PIN dialog takes priority. Progress stays hidden until the user unlocks the
            // device or leaves the screen.
            pDialog.dismiss();
            return;
        }

        if (MainActivity.QUERY_SETTING_COUNT != 0) {

            // The same dialog serves both phases, and only its title tells a write apart from a
            // read.
            pDialog.setTitle(getString(writingSettings ? R.string.writing_config : R.string.reading_config));
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setMax(PREV_QUERY_COUNT);
            // Progress is how many queries have finished out of PREV_QUERY_COUNT. Example: a
            // maximum of 10 with 4 left shows 6.
            pDialog.setProgress(PREV_QUERY_COUNT - MainActivity.QUERY_SETTING_COUNT);
            // Back cannot close the dialog. The only way out is the cancel button, which returns
            // to the main screen.
            pDialog.setCancelable(false);

            pDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> {
                dialog.dismiss();
                mListener.changeToFragment(MainActivity.TypeFragment.MAIN);
            });

            pDialog.show();
        } else {
            // No queries are pending, so the dialog is hidden. If the phase that just ended was a
            // write, the result is reported.
            pDialog.dismiss();
            if (writingSettings) {
                // Appears once per write, because setDataInViews clears writingSettings right
                // after this pass.
                Toast.makeText(getContext(), getString(R.string.settings_write_successful), Toast.LENGTH_SHORT)
                        .show();
                if (needsReset) {
                    // Shown only when a changed setting needs a reboot; the reset command itself
                    // is queued by checkPendingSettings on the same pass.
                    mListener.showLoading(getString(R.string.status_rebooting));
                }
            }
        }
    }

    /**
     * Builds a fresh PIN dialog for each view and shows it only when the device reports its
     * settings as locked.
     */
    private void showPinCodeDialog() {
        final EditText pinCodeInput = new EditText(getContext());
        // Input is limited to the numeric keypad type; the all-caps filter has no effect on
        // digits.
        pinCodeInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        pinCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The empty positive listener only makes the button exist. Its real handler is attached in
        // onShowListener.
        pDialogPinCode = new AlertDialog.Builder(getContext())
                .setTitle(R.string.config_pincode_title)
                .setView(pinCodeInput)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes,
                        (dialog, which) -> {
                        })
                .setNegativeButton(R.string.cancel,
                        (dialog, which) -> {
                            // Cancelling the PIN leaves the settings screen without unlocking
                            // anything.
                            mListener.changeToFragment(MainActivity.TypeFragment.MAIN);
                            dialog.dismiss();
                        })
                .create();

        // An AlertDialog button click normally closes the dialog. Replacing the click handler on
        // the positive button once it is shown keeps the dialog open after a wrong PIN.
        pDialogPinCode.setOnShowListener(dialog -> {
            Button button = pDialogPinCode.getButton(AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener(view -> {
                // The device object checks the typed text. A true result unlocks the settings and
                // closes the dialog; false leaves it open for another try.
                if (MainActivity.sDevice.tryToUnlockSettingsWithKey(pinCodeInput.getText().toString())) {
                    Toast.makeText(getContext(), getString(R.string.config_pincode_correct), Toast.LENGTH_SHORT)
                            .show();
                    pDialogPinCode.dismiss();
                    // Clears the input so the PIN does not stay in the field if the dialog is
                    // shown again.
                    pinCodeInput.setText("");
                } else {
                    Toast.makeText(getContext(), getString(R.string.config_pincode_wrong), Toast.LENGTH_SHORT)
                            .show();
                }
            });
        });

        if (MainActivity.sDevice != null) {
            // The dialog is always built, but only shown when the settings are locked. Otherwise
            // it stays hidden and updateLoadDialog goes on as normal.
            if (MainActivity.sDevice.isSettingsLocked()) {
                pDialogPinCode.show();
                pinCodeInput.requestFocus();
            }
        }
    }

    /**
     * Static so the activity can close both dialogs without an instance. Each one is checked for
     * null because either may not have been created yet.
     */
    public static void dismissAllDialogs() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
        if (pDialogPinCode != null) {
            pDialogPinCode.dismiss();
        }
    }

    private void pairProbes() {
        // Sends a single command to save all probe ROMs; the toast confirms only that the command
        // was sent.
        mListener.sendCommand(CommandFrame.Command.CMD_SAVEALL_PROBEROM);
        Toast.makeText(getContext(), getString(R.string.probes_memorized), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Function to swap the ROMs of two probes when their positions are compatible
     */
    private void interchangeProbes(int probeNumber1, int probeNumber2) {
        // A swap is allowed only between probes in the same position class: modulo 2 for APACHE_4,
        // modulo 4 for every other type. Example: for APACHE_4, probes 1 and 3 may swap; for other
        // types, probes 1 and 5 may swap but 1 and 3 may not.
        boolean isEvenPair;
        if (MainActivity.sDevice.getSettings_DeviceType() == Defaults.DeviceType.DEVICE_TYPE_APACHE_4) {
            isEvenPair = (probeNumber1 % 2) == (probeNumber2 % 2);
        } else {
            isEvenPair = (probeNumber1 % 4) == (probeNumber2 % 4);
        }

        if (isEvenPair) {
            ByteBuffer pRom1;
            ByteBuffer pRom2;

            // Both ROMs are read before any write is sent, so each probe receives the other
            // probe's original ROM.
            pRom1 = MainActivity.sDevice.getSettings_Probe(probeNumber1).getRom();
            pRom2 = MainActivity.sDevice.getSettings_Probe(probeNumber2).getRom();
            // Probe numbers are 1-based while the command takes a 0-based index, so probe 1
            // becomes index 0.
            mListener.sendCommand(CommandFrame.Command.CMD_WRITE_PROBEROM, (byte) (probeNumber1 - 1), pRom2);
            mListener.sendCommand(CommandFrame.Command.CMD_WRITE_PROBEROM, (byte) (probeNumber2 - 1), pRom1);

            Toast.makeText(getContext(), String.format(getString(R.string.probes_n_n_interchanged), probeNumber1, probeNumber2), Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(getContext(), getString(R.string.probe_interchange_not_allowed), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Runs on every setDataInViews pass, before the flags are updated.
     */
    private void checkPendingSettings() {
        if (MainActivity.sDevice == null) return;

        // Prepare settings operations
        if (MainActivity.QUERY_SETTING_COUNT != 0) {
            // Priorize all settings query messages
            MainActivity.sDevice.setPriorityForCommandFramesByType(CommandFrame.CommandType.CMD_TYPE_SETTINGS);
        } else {
            // Reached only on the pass where a write has just finished. setDataInViews then clears
            // writingSettings, so the reset and the log count request are each sent once per
            // write.
            if (writingSettings) {
                if (needsReset) {
                    mListener.sendCommand(CommandFrame.Command.CMD_RESET);
                }
                mListener.sendCommand(CommandFrame.Command.CMD_READ_LOG_COUNT);
            }

        }
    }

    /**
     * Copies every device setting into its form field. Spinner positions come from enum ordinals,
     * which match the adapters built in setDataInViews.
     */
    private void loadForm() {
        if (MainActivity.sDevice != null) {

            // An ID of 0 leaves the field empty with "0" as the hint, and a positive ID fills the
            // field with an empty hint. Example: 42 gives text "42"; 0 gives text "" and hint "0".
            // The same pattern is used for the three server ports.
            settingsBinding.etDeviceId.setText(MainActivity.sDevice.getSettings_DeviceId() > 0 ? Integer.toString(MainActivity.sDevice.getSettings_DeviceId()) : "", TextView.BufferType.EDITABLE);
            settingsBinding.etDeviceId.setHint(MainActivity.sDevice.getSettings_DeviceId() == 0 ? Integer.toString(MainActivity.sDevice.getSettings_DeviceId()) : "");
            settingsBinding.spDeviceType.setSelection(MainActivity.sDevice.getSettings_DeviceType().ordinal());

            settingsBinding.etMachineName.setText(MainActivity.sDevice.getSettings_MachineName(), TextView.BufferType.EDITABLE);
            settingsBinding.etCompanyVat.setText(MainActivity.sDevice.getSettings_CompanyVat(), TextView.BufferType.EDITABLE);
            settingsBinding.etCarPlate.setText(MainActivity.sDevice.getSettings_CarPlate(), TextView.BufferType.EDITABLE);

            settingsBinding.chkLteGprsGpsEnabled.setChecked(MainActivity.sDevice.getSettings_LteGprsGpsEnabled());
            // The hour count is truncated to a whole number for display; 12.9 shows as 12.
            settingsBinding.etEngineHours.setText(Integer.toString((int) MainActivity.sDevice.getSettings_HourCount()), TextView.BufferType.EDITABLE);
            // Also truncated to an integer. WriteConfig multiplies this field by 1000 before
            // sending it.
            settingsBinding.etOdometer.setText(Integer.toString((int) MainActivity.sDevice.getSettings_GpsOdometer()), TextView.BufferType.EDITABLE);
            settingsBinding.etWifiSsid.setText(MainActivity.sDevice.getSettings_WifiSsid(), TextView.BufferType.EDITABLE);
            settingsBinding.etWifiPwd.setText(MainActivity.sDevice.getSettings_WifiPassword(), TextView.BufferType.EDITABLE);
            settingsBinding.etLteGprsApn.setText(MainActivity.sDevice.getSettings_LteGprsAPN(), TextView.BufferType.EDITABLE);
            settingsBinding.etLteGprsUser.setText(MainActivity.sDevice.getSettings_LteGprsUser(), TextView.BufferType.EDITABLE);
            settingsBinding.etLteGprsPassword.setText(MainActivity.sDevice.getSettings_LteGprsPassword(), TextView.BufferType.EDITABLE);
            settingsBinding.etUpdateServerName.setText(MainActivity.sDevice.getSettings_UpdServer(), TextView.BufferType.EDITABLE);
            settingsBinding.etUpdateServerPort.setText(MainActivity.sDevice.getSettings_UpdPort() > 0 ? Integer.toString(MainActivity.sDevice.getSettings_UpdPort()) : "", TextView.BufferType.EDITABLE);
            settingsBinding.etUpdateServerPort.setHint(MainActivity.sDevice.getSettings_UpdPort() == 0 ? Integer.toString(MainActivity.sDevice.getSettings_UpdPort()) : "");

            settingsBinding.etServerName.setText(MainActivity.sDevice.getSettings_Server(), TextView.BufferType.EDITABLE);
            settingsBinding.etServerPort.setText(MainActivity.sDevice.getSettings_Port() > 0 ? Integer.toString(MainActivity.sDevice.getSettings_Port()) : "", TextView.BufferType.EDITABLE);
            settingsBinding.etServerPort.setHint(MainActivity.sDevice.getSettings_Port() == 0 ? Integer.toString(MainActivity.sDevice.getSettings_Port()) : "");

            settingsBinding.etServer2Name.setText(MainActivity.sDevice.getSettings_Server2(), TextView.BufferType.EDITABLE);
            settingsBinding.etServer2Port.setText(MainActivity.sDevice.getSettings_Port2() > 0 ? Integer.toString(MainActivity.sDevice.getSettings_Port2()) : "", TextView.BufferType.EDITABLE);
            settingsBinding.etServer2Port.setHint(MainActivity.sDevice.getSettings_Port2() == 0 ? Integer.toString(MainActivity.sDevice.getSettings_Port2()) : "");

            settingsBinding.etBtName.setText(MainActivity.sDevice.getSettings_BTName(), TextView.BufferType.EDITABLE);

            settingsBinding.spFrigoMachineType.setSelection(MainActivity.sDevice.getSettings_FrigoMachineType().ordinal());
            settingsBinding.spCanbusMachineType.setSelection(MainActivity.sDevice.getSettings_CanbusMachineType().ordinal());
            settingsBinding.spSerialType.setSelection(MainActivity.sDevice.getSettings_SerialType().ordinal());
            settingsBinding.spSerialBauds.setSelection(MainActivity.sDevice.getSettings_SerialBauds().ordinal());

            settingsBinding.etCalibTempAnalogGain.setText(Integer.toString(MainActivity.sDevice.getSettings_CalibTemp_Gain()), TextView.BufferType.EDITABLE);
            settingsBinding.etCalibTempAnalogOffset.setText(Integer.toString(MainActivity.sDevice.getSettings_CalibTemp_Offset()), TextView.BufferType.EDITABLE);
            settingsBinding.etCalibPressLowGain.setText(Integer.toString(MainActivity.sDevice.getSettings_CalibPressLow_Gain()), TextView.BufferType.EDITABLE);
            settingsBinding.etCalibPressLowOffset.setText(Integer.toString(MainActivity.sDevice.getSettings_CalibPressLow_Offset()), TextView.BufferType.EDITABLE);
            settingsBinding.etCalibPressHighGain.setText(Integer.toString(MainActivity.sDevice.getSettings_CalibPressHigh_Gain()), TextView.BufferType.EDITABLE);
            settingsBinding.etCalibPressHighOffset.setText(Integer.toString(MainActivity.sDevice.getSettings_CalibPressHigh_Offset()), TextView.BufferType.EDITABLE);

            settingsBinding.etCalibTempDigGain2.setText(Integer.toString(MainActivity.sDevice.getSettings_CalibTempDig_Gain2()), TextView.BufferType.EDITABLE);
            settingsBinding.etCalibTempDigGain1.setText(Integer.toString(MainActivity.sDevice.getSettings_CalibTempDig_Gain1()), TextView.BufferType.EDITABLE);
            settingsBinding.etCalibTempDigOffset.setText(Integer.toString(MainActivity.sDevice.getSettings_CalibTempDig_Offset()), TextView.BufferType.EDITABLE);

            settingsBinding.etAesIv.setText(MainActivity.sDevice.getSettings_AesIv(), TextView.BufferType.EDITABLE);
            settingsBinding.etAesKey.setText(MainActivity.sDevice.getSettings_AesKey(), TextView.BufferType.EDITABLE);

            // Store period is shown through string concatenation rather than Integer.toString,
            // with the same result for an int.
            settingsBinding.etStorePeriod.setText(MainActivity.sDevice.getSettings_StorePeriod() + "", TextView.BufferType.EDITABLE);

            settingsBinding.spEngineInput.setSelection(MainActivity.sDevice.getSettings_EngineInput().ordinal());
            settingsBinding.chkOutput1Auto.setChecked(MainActivity.sDevice.getSettings_Output1Auto());

            settingsBinding.etBeaconName.setText(MainActivity.sDevice.getSettings_BeaconName(), TextView.BufferType.EDITABLE);

        }
        // Focus goes to the save button after loading, so no text field is left focused.
        settingsBinding.btnSave.requestFocus();

    }


    /**
     * Function to load defaults to the settings views
     */
    private void loadDefaults() {
        // Only fills the form. Nothing is sent until save, where the changes are found by
        // comparing against the baseline.
        if (MainActivity.sDevice != null) {
            // The Bluetooth name uses whatever is in the device ID field right now, so an edited
            // ID is reflected in the default name.
            settingsBinding.etBtName.setText(com.elvinex.tmbconfig.Defaults.DEF_BTNAME + "_" + Utils.parseDeviceId(Utils.parseInt(settingsBinding.etDeviceId.getText().toString())), TextView.BufferType.EDITABLE);
            settingsBinding.etWifiSsid.setText(com.elvinex.tmbconfig.Defaults.DEF_WIFI_SSID, TextView.BufferType.EDITABLE);
            settingsBinding.etWifiPwd.setText(com.elvinex.tmbconfig.Defaults.DEF_WIFI_PWD, TextView.BufferType.EDITABLE);
            settingsBinding.chkLteGprsGpsEnabled.setChecked(true);
            settingsBinding.chkOutput1Auto.setChecked(true);
            settingsBinding.etLteGprsApn.setText(com.elvinex.tmbconfig.Defaults.getApnServer(), TextView.BufferType.EDITABLE);
            settingsBinding.etLteGprsUser.setText(com.elvinex.tmbconfig.Defaults.getApnUser(), TextView.BufferType.EDITABLE);
            settingsBinding.etLteGprsPassword.setText(com.elvinex.tmbconfig.Defaults.getApnPassword(), TextView.BufferType.EDITABLE);
            settingsBinding.etServerName.setText(com.elvinex.tmbconfig.Defaults.DEF_SERVER_NAME, TextView.BufferType.EDITABLE);
            settingsBinding.etServerPort.setText(Integer.toString(com.elvinex.tmbconfig.Defaults.DEF_SERVER_PORT), TextView.BufferType.EDITABLE);
            settingsBinding.etUpdateServerName.setText(com.elvinex.tmbconfig.Defaults.DEF_UPD_SERVER_NAME, TextView.BufferType.EDITABLE);
            settingsBinding.etUpdateServerPort.setText(Integer.toString(com.elvinex.tmbconfig.Defaults.DEF_UPD_SERVER_PORT), TextView.BufferType.EDITABLE);
            // The calibration gains and offsets are fixed literals here instead of coming from
            // Defaults.
            settingsBinding.etCalibTempAnalogGain.setText(Integer.toString(10242), TextView.BufferType.EDITABLE);
            settingsBinding.etCalibTempAnalogOffset.setText(Integer.toString(-14833), TextView.BufferType.EDITABLE);
            settingsBinding.etCalibPressLowGain.setText(Integer.toString(9722), TextView.BufferType.EDITABLE);
            settingsBinding.etCalibPressLowOffset.setText(Integer.toString(3250), TextView.BufferType.EDITABLE);
            settingsBinding.etCalibPressHighGain.setText(Integer.toString(10250), TextView.BufferType.EDITABLE);
            settingsBinding.etCalibPressHighOffset.setText(Integer.toString(-167), TextView.BufferType.EDITABLE);
            settingsBinding.etCalibTempDigGain2.setText(Integer.toString(-1), TextView.BufferType.EDITABLE);
            settingsBinding.etCalibTempDigGain1.setText(Integer.toString(10129), TextView.BufferType.EDITABLE);
            settingsBinding.etCalibTempDigOffset.setText(Integer.toString(-1403), TextView.BufferType.EDITABLE);
            settingsBinding.etAesIv.setText("YOUR_AES_IV_HERE", TextView.BufferType.EDITABLE);
            settingsBinding.etAesKey.setText("YOUR_AESKEY_HERE", TextView.BufferType.EDITABLE);
            settingsBinding.etStorePeriod.setText(Integer.toString(com.elvinex.tmbconfig.Defaults.DEF_STOREPERIOD), TextView.BufferType.EDITABLE);
            settingsBinding.spFrigoMachineType.setSelection(com.elvinex.tmbconfig.Defaults.DEF_FRIGO_MACHINE_TYPE.ordinal());
            settingsBinding.spCanbusMachineType.setSelection(com.elvinex.tmbconfig.Defaults.DEF_CANBUS_MACHINE_TYPE.ordinal());
            settingsBinding.spSerialType.setSelection(com.elvinex.tmbconfig.Defaults.DEF_SERIAL_TYPE.ordinal());
            settingsBinding.spSerialBauds.setSelection(com.elvinex.tmbconfig.Defaults.DEF_SERIAL_BAUDS.ordinal());
            settingsBinding.spEngineInput.setSelection(com.elvinex.tmbconfig.Defaults.DEF_ENGINEINPUT.ordinal());
            // The device type spinner is set last, after the other defaults.
            settingsBinding.spDeviceType.setSelection(com.elvinex.tmbconfig.Defaults.DEF_DEVICE_TYPE.ordinal());
        }
        settingsBinding.btnSave.requestFocus();
    }

    /**
     * compareValues returns the number of changes and also fills changedSetting. Commands are then
     * queued in SettingType declaration order, one per changed setting.
     */
    private void WriteConfig() {
        if (compareValues() > 0) {
            for (SettingType setting : SettingType.values()) {
                int i = setting.ordinal();
                if (changedSetting[i]) {
                    switch (setting) {
                        case DEVICE_TYPE:
                            // The selected position indexes values(), which is the array the
                            // adapter was built from, and the enum's own value is what gets sent.
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_DEVICE_TYPE, com.elvinex.tmbconfig.Defaults.DeviceType.values()[settingsBinding.spDeviceType.getSelectedItemPosition()].getValue());
                            break;
                        case DEVICEID:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_DEVICEID, Utils.parseInt(settingsBinding.etDeviceId.getText().toString()));
                            break;
                        case STORE_PERIOD:
                            // The cast to byte keeps only the low 8 bits: 200 is sent as the
                            // signed byte -56.
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_STORE_PERIOD, (byte) Utils.parseInt(settingsBinding.etStorePeriod.getText().toString()));
                            // Settings that set needsReset here are store period, the LTE/GPRS/GPS
                            // switch, the APN, its user and password, and the Bluetooth name. The
                            // reset is only queued once the whole write has finished.
                            needsReset = true;
                            break;
                        case ENGINE_INPUT:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_ENGINE_INPUT, com.elvinex.tmbconfig.Defaults.EngineInput.values()[settingsBinding.spEngineInput.getSelectedItemPosition()].getValue());
                            break;
                        case OUTPUT1AUTO:
                            // Checkboxes are sent as a single byte, 1 or 0.
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_OUTPUT1AUTO, settingsBinding.chkOutput1Auto.isChecked() ? (byte) 1 : (byte) 0);
                            break;
                        case WIFI_SSID:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_WIFI_SSID, settingsBinding.etWifiSsid.getText().toString());
                            break;
                        case WIFI_PASSWORD:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_WIFI_PASSWORD, Objects.requireNonNull(settingsBinding.etWifiPwd.getText()).toString());
                            break;
                        case LTEGPRSGPSINSTALLED:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_LTEGPRSGPSINSTALLED, settingsBinding.chkLteGprsGpsEnabled.isChecked() ? (byte) 1 : (byte) 0);
                            needsReset = true;
                            break;
                        case ODOMETER_METERS:
                            // The field is multiplied by 1000 before sending. Example: 12 in the
                            // field sends 12000.
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_ODOMETER_METERS, Utils.parseInt(settingsBinding.etOdometer.getText().toString()) * 1000);
                            break;
                        case LTEGPRS_APN:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_LTEGPRS_APN, settingsBinding.etLteGprsApn.getText().toString());
                            needsReset = true;
                            break;
                        case LTEGPRS_USER:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_LTEGPRS_USER, settingsBinding.etLteGprsUser.getText().toString());
                            needsReset = true;
                            break;
                        case LTEGPRS_PASSWORD:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_LTEGPRS_PASSWORD, settingsBinding.etLteGprsPassword.getText().toString());
                            needsReset = true;
                            break;
                        case SERVER_NAME:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_SERVER_NAME, settingsBinding.etServerName.getText().toString());
                            break;
                        case SERVER_PORT:
                            // Port fields are sent as their raw text through the String overload,
                            // not parsed as numbers.
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_SERVER_PORT, settingsBinding.etServerPort.getText().toString());
                            break;
                        case UPDSERVER_NAME:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_UPDSERVER_NAME, settingsBinding.etUpdateServerName.getText().toString());
                            break;
                        case UPDSERVER_PORT:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_UPDSERVER_PORT, settingsBinding.etUpdateServerPort.getText().toString());
                            break;
                        case FRIGO_MACHINE:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_FRIGO_MACHINE, FrigoMachine.FrigoMachineType.values()[settingsBinding.spFrigoMachineType.getSelectedItemPosition()].getValue());
                            break;
                        case CANBUS_MACHINE:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_CANBUS_MACHINE, CanbusMachine.CanbusMachineType.values()[settingsBinding.spCanbusMachineType.getSelectedItemPosition()].getValue());
                            break;
                        case MACHINE_NAME:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_MACHINE_NAME, settingsBinding.etMachineName.getText().toString());
                            break;
                        case CALIB_TEMP:
                            // Gain and offset go together in one two-value command, so changing
                            // either field resends both.
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_CALIB_TEMP, Utils.parseInt(settingsBinding.etCalibTempAnalogGain.getText().toString()), Utils.parseInt(settingsBinding.etCalibTempAnalogOffset.getText().toString()));
                            break;
                        case CALIB_TEMPDIG:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_CALIB_TEMPDIG, Utils.parseInt(settingsBinding.etCalibTempDigGain2.getText().toString()), Utils.parseInt(settingsBinding.etCalibTempDigGain1.getText().toString()), Utils.parseInt(settingsBinding.etCalibTempDigOffset.getText().toString()));
                            break;
                        case CALIB_PRESSLOW:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_CALIB_PRESSLOW, Utils.parseInt(settingsBinding.etCalibPressLowGain.getText().toString()), Utils.parseInt(settingsBinding.etCalibPressLowOffset.getText().toString()));
                            break;
                        case CALIB_PRESSHIGH:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_CALIB_PRESSHIGH, Utils.parseInt(settingsBinding.etCalibPressHighGain.getText().toString()), Utils.parseInt(settingsBinding.etCalibPressHighOffset.getText().toString()));
                            break;
                        case BLUETOOTH_NAME:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_BLUETOOTH_NAME, settingsBinding.etBtName.getText().toString());
                            needsReset = true;
                            break;
                        case AES:
                            // IV and key are joined into a single string, the same form
                            // getFormValues uses for comparison.
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_AES, settingsBinding.etAesIv.getText().toString() + settingsBinding.etAesKey.getText().toString());
                            break;
                        case COMPANY_VAT:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_COMPANY_VAT, settingsBinding.etCompanyVat.getText().toString());
                            break;
                        case PLATE:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_PLATE, settingsBinding.etCarPlate.getText().toString());
                            break;
                        case ENGINE_MINUTES:
                            // Hours are converted to minutes for the device. Example: 5 hours
                            // sends 300.
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_ENGINE_MINUTES, Utils.parseInt(settingsBinding.etEngineHours.getText().toString()) * 60);
                            break;
                        case SERVER2_NAME:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_SERVER2_NAME, settingsBinding.etServer2Name.getText().toString());
                            break;
                        case SERVER2_PORT:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_SERVER2_PORT, settingsBinding.etServer2Port.getText().toString());
                            break;
                        case SERIAL_TYPE:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_SERIAL_TYPE, com.elvinex.tmbconfig.Defaults.SerialType.values()[settingsBinding.spSerialType.getSelectedItemPosition()].getValue());
                            break;
                        case SERIAL_BAUDS:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_SERIAL_BAUDS, com.elvinex.tmbconfig.Defaults.SerialBauds.values()[settingsBinding.spSerialBauds.getSelectedItemPosition()].getValue());
                            break;
                        case BEACON_NAME:
                            mListener.sendCommand(CommandFrame.Command.CMD_SET_BEACON_NAME, settingsBinding.etBeaconName.getText().toString());
                            break;
                        // CONFIG_PIN and REVISION_DATE reach this case, but since they always
                        // snapshot as "" they are never marked changed.
                        default:
                            break;
                    }
                }
            }
            // The write phase starts here. PREV_QUERY_COUNT is read after the loop, so it reflects
            // whatever the sends above left in the counter, and updateLoadDialog uses it as the
            // progress maximum.
            writingSettings = true;
            PREV_QUERY_COUNT = MainActivity.QUERY_SETTING_COUNT;
        } else {
            // Nothing differs from the baseline, so no command is sent and the flags stay as they
            // are.
            Toast.makeText(getContext(), getString(R.string.settings_did_not_change), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Returns one string per SettingType in ordinal order. These strings exist only for change
     * detection and are never sent as they are.
     */
    private String[] getFormValues() {

        String[] formValues = new String[SettingType.values().length];
        for (SettingType setting : SettingType.values()) {
            int i = setting.ordinal();
            switch (setting) {
                case DEVICE_TYPE:
                    // Spinners are compared by the toString of the selected enum constant.
                    formValues[i] = settingsBinding.spDeviceType.getSelectedItem().toString();
                    break;
                case DEVICEID:
                    formValues[i] = settingsBinding.etDeviceId.getText().toString();
                    break;
                case STORE_PERIOD:
                    formValues[i] = settingsBinding.etStorePeriod.getText().toString();
                    break;
                case ENGINE_INPUT:
                    formValues[i] = settingsBinding.spEngineInput.getSelectedItem().toString();
                    break;
                case OUTPUT1AUTO:
                    // Checkboxes become the localized Yes or No string. The baseline is taken with
                    // the same resources, so the comparison holds as long as the locale stays the
                    // same.
                    formValues[i] = getString(settingsBinding.chkOutput1Auto.isChecked() ? R.string.Yes : R.string.No);
                    break;
                case WIFI_SSID:
                    formValues[i] = settingsBinding.etWifiSsid.getText().toString();
                    break;
                case WIFI_PASSWORD:
                    formValues[i] = Objects.requireNonNull(settingsBinding.etWifiPwd.getText()).toString();
                    break;
                case LTEGPRSGPSINSTALLED:
                    formValues[i] = getString(settingsBinding.chkLteGprsGpsEnabled.isChecked() ? R.string.Yes : R.string.No);
                    break;
                case ODOMETER_METERS:
                    formValues[i] = settingsBinding.etOdometer.getText().toString();
                    break;
                case LTEGPRS_APN:
                    formValues[i] = settingsBinding.etLteGprsApn.getText().toString();
                    break;
                case LTEGPRS_USER:
                    formValues[i] = settingsBinding.etLteGprsUser.getText().toString();
                    break;
                case LTEGPRS_PASSWORD:
                    formValues[i] = settingsBinding.etLteGprsPassword.getText().toString();
                    break;
                case SERVER_NAME:
                    formValues[i] = settingsBinding.etServerName.getText().toString();
                    break;
                case SERVER_PORT:
                    formValues[i] = settingsBinding.etServerPort.getText().toString();
                    break;
                case UPDSERVER_NAME:
                    formValues[i] = settingsBinding.etUpdateServerName.getText().toString();
                    break;
                case UPDSERVER_PORT:
                    formValues[i] = settingsBinding.etUpdateServerPort.getText().toString();
                    break;
                case FRIGO_MACHINE:
                    formValues[i] = settingsBinding.spFrigoMachineType.getSelectedItem().toString();
                    break;
                case CANBUS_MACHINE:
                    formValues[i] = settingsBinding.spCanbusMachineType.getSelectedItem().toString();
                    break;
                case MACHINE_NAME:
                    formValues[i] = settingsBinding.etMachineName.getText().toString();
                    break;
                case CALIB_TEMP:
                    // Multi-field settings are joined without a separator, so an edit to any one
                    // of their fields marks the whole group as changed.
                    formValues[i] = settingsBinding.etCalibTempAnalogGain.getText().toString() + settingsBinding.etCalibTempAnalogOffset.getText().toString();
                    break;
                case CALIB_TEMPDIG:
                    formValues[i] = settingsBinding.etCalibTempDigGain2.getText().toString() + settingsBinding.etCalibTempDigGain1.getText().toString() + settingsBinding.etCalibTempDigOffset.getText().toString();
                    break;
                case CALIB_PRESSLOW:
                    formValues[i] = settingsBinding.etCalibPressLowGain.getText().toString() + settingsBinding.etCalibPressLowOffset.getText().toString();
                    break;
                case CALIB_PRESSHIGH:
                    formValues[i] = settingsBinding.etCalibPressHighGain.getText().toString() + settingsBinding.etCalibPressHighOffset.getText().toString();
                    break;
                case BLUETOOTH_NAME:
                    formValues[i] = settingsBinding.etBtName.getText().toString();
                    break;
                case AES:
                    formValues[i] = settingsBinding.etAesIv.getText().toString() + settingsBinding.etAesKey.getText().toString();
                    break;
                case COMPANY_VAT:
                    formValues[i] = settingsBinding.etCompanyVat.getText().toString();
                    break;
                case PLATE:
                    formValues[i] = settingsBinding.etCarPlate.getText().toString();
                    break;
                case ENGINE_MINUTES:
                    formValues[i] = settingsBinding.etEngineHours.getText().toString();
                    break;
                case SERVER2_NAME:
                    formValues[i] = settingsBinding.etServer2Name.getText().toString();
                    break;
                case SERVER2_PORT:
                    formValues[i] = settingsBinding.etServer2Port.getText().toString();
                    break;
                case SERIAL_TYPE:
                    formValues[i] = settingsBinding.spSerialType.getSelectedItem().toString();
                    break;
                case SERIAL_BAUDS:
                    formValues[i] = settingsBinding.spSerialBauds.getSelectedItem().toString();
                    break;
                case BEACON_NAME:
                    formValues[i] = settingsBinding.etBeaconName.getText().toString();
                    break;
                default:
                    // Settings with no form field get an empty string, so they always match the
                    // baseline.
                    formValues[i] = "";
                    break;
            }
        }
        return formValues;
    }

    /**
     * Takes a new snapshot and marks each ordinal whose string differs from valuesPrev. Example:
     * if only the WiFi SSID was edited, only that entry is set to true and the result is 1.
     */
    private int compareValues() {

        int numChanges = 0;

        valuesPost = getFormValues();

        for (SettingType setting : SettingType.values()) {
            int j = setting.ordinal();
            // equals is called on the new snapshot value, and changedSetting is overwritten for
            // every entry, so flags from an earlier save do not carry over.
            changedSetting[j] = !valuesPost[j].equals(valuesPrev[j]);
            if (changedSetting[j]) {
                numChanges++;
            }
        }
        return numChanges;
    }

    /**
     * Implemented by the hosting activity. The sendCommand overloads differ only in the payload
     * they carry, and this class ignores the CommandFrame they return.
     */
    public interface OnSettingsListener {
        void changeToFragment(MainActivity.TypeFragment fragment);

        void showLoading(String text);

        CommandFrame sendCommand(CommandFrame.Command commandCode);

        CommandFrame sendCommand(CommandFrame.Command commandCode, byte data);

        CommandFrame sendCommand(CommandFrame.Command commandCode, byte probeIndex, ByteBuffer rom);

        CommandFrame sendCommand(CommandFrame.Command commandCode, int data);

        CommandFrame sendCommand(CommandFrame.Command commandCode, int data1, int data2);

        CommandFrame sendCommand(CommandFrame.Command commandCode, int data1, int data2, int data3);

        CommandFrame sendCommand(CommandFrame.Command commandCode, String data);

    }

}
