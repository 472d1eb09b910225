/*
 * Shows a read-only snapshot of the device held in the shared static MainActivity.sDevice and
 * offers four buttons that send reset, bootloader and erase commands to it. The host activity is
 * captured as an OnDebuggerListener in onAttach, the layout is inflated through a generated
 * binding in onCreateView, and onViewCreated hides the keyboard, sets the title and calls
 * setDataInViews. setDataInViews is the Utils.UpdatableFragment method, so it can run more than
 * once; each run rewrites every text field, rebuilds both list adapters and re-registers the click
 * listeners. The binding exists only between onCreateView and onDestroyView, so setDataInViews and
 * the button handlers depend on being called inside that window.
 */
package com.elvinex.tmbconfig.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.elvinex.tmbconfig.BaseFragment;
import com.elvinex.tmbconfig.MainActivity;
import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.adapters.BeaconsDebuggerAdapter;
import com.elvinex.tmbconfig.adapters.TyresDebuggerAdapter;
import com.elvinex.tmbconfig.databinding.FragmentDebuggerBinding;
import com.elvinex.tmbconfig.models.Beacon;
import com.elvinex.tmbconfig.models.CommandFrame;
import com.elvinex.tmbconfig.models.Tyre;
import com.elvinex.tmbconfig.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads device data only through MainActivity.sDevice and sends commands only through mListener,
 * so it keeps no device state of its own.
 */
public class DebuggerFragment extends BaseFragment implements Utils.UpdatableFragment
{
    public static final String TAG = "DebuggerFragment";

    /**
     * Assigned in onCreateView and cleared in onDestroyView; any use outside that span throws
     * NullPointerException, including a call to setDataInViews after the view has been destroyed.
     */
    private FragmentDebuggerBinding debuggerBinding;

    /**
     * Interface for communication with MainActivity
     */
    public interface OnDebuggerListener
    {
        /**
         * Returns a CommandFrame, but every button handler in this class ignores the returned
         * frame.
         */
        CommandFrame sendCommand(CommandFrame.Command command);
        /**
         * Takes the message text to display; all four handlers pass the rebooting status string.
         */
        void showLoading(String message);
    }

    // Instance of OnDebuggerListener
    private OnDebuggerListener mListener;

    // Overriden so we make sure we are communicating with MainActivity (mListener)
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The hosting context must implement OnDebuggerListener, otherwise attaching fails with a
        // RuntimeException, so any activity that hosts this fragment needs that interface.
        if (context instanceof OnDebuggerListener) mListener = (OnDebuggerListener) context;
        else throw new RuntimeException("OnDebuggerListener not implemented in MainActivity");
    }

    /**
     * Attaches an empty Bundle; nothing in this class reads arguments back.
     */
    public static DebuggerFragment newInstance()
    {
        DebuggerFragment fragment = new DebuggerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gives BaseFragment the layout id, while the view that is actually returned comes from the
     * binding inflated in onCreateView below, which does not call super.
     */
    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_debugger;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without the container as parent, so the root's layout parameters are not
        // resolved against the container.
        debuggerBinding = FragmentDebuggerBinding.inflate(inflater);
        return debuggerBinding.getRoot();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The fragment instance can outlive its view, so dropping the binding here releases the
        // old view hierarchy.
        debuggerBinding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    
        // Dismiss keyboard
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        
        setTitle(R.string.nav_debugger);

        // Runs after the title is set, so the screen is titled even when the method returns early
        // on a missing device.
        setDataInViews();
    }

    /**
     * Fills each section from sDevice; every section whose subsystem is inactive gets the
     * placeholder string in each field, so values from an earlier run never stay on screen.
     */
    @Override
    public void setDataInViews()
    {
        // Exit gracefully on empty device
        if (MainActivity.sDevice == null) return;

        // Parse device ID
        debuggerBinding.tvDeviceId.setText(Utils.parseDeviceId(MainActivity.sDevice.getSettings_DeviceId()));

        // Parse device type
        debuggerBinding.tvDeviceType.setText(MainActivity.sDevice.getSettings_DeviceType().toString());

        // Parse board timestamp
        debuggerBinding.tvBoardTimestamp.setText(Utils.parseTimestamp(MainActivity.sDevice.getSettings_DateTime()));

        // Parse board version
        debuggerBinding.tvBoardVersion.setText(MainActivity.sDevice.getSettings_VersionMajor() + "." +
                        MainActivity.sDevice.getSettings_VersionMinor() + "-" +
                        Integer.toHexString(MainActivity.sDevice.getVersionCrc())
        );

        // Parse board analog probes
        debuggerBinding.tvBoardT1Analog.setText(Utils.parseTemp(MainActivity.sDevice.getAnalogPB(1)));
        // Probe indexes are 1-based here, matching the 1..8 used for the digital probes.
        debuggerBinding.tvBoardT2Analog.setText(Utils.parseTemp(MainActivity.sDevice.getAnalogPB(2)));

        // Parse board digital probes
        debuggerBinding.tvBoardPb1.setText(Utils.parseDigitalProbe(MainActivity.sDevice.getDigitalPB(1), 1));
        // Each digital probe value is passed with its own probe number, so the formatter can
        // produce per-probe text.
        debuggerBinding.tvBoardPb2.setText(Utils.parseDigitalProbe(MainActivity.sDevice.getDigitalPB(2), 2));
        debuggerBinding.tvBoardPb3.setText(Utils.parseDigitalProbe(MainActivity.sDevice.getDigitalPB(3), 3));
        debuggerBinding.tvBoardPb4.setText(Utils.parseDigitalProbe(MainActivity.sDevice.getDigitalPB(4), 4));
        debuggerBinding.tvBoardPb5.setText(Utils.parseDigitalProbe(MainActivity.sDevice.getDigitalPB(5), 5));
        debuggerBinding.tvBoardPb6.setText(Utils.parseDigitalProbe(MainActivity.sDevice.getDigitalPB(6), 6));
        debuggerBinding.tvBoardPb7.setText(Utils.parseDigitalProbe(MainActivity.sDevice.getDigitalPB(7), 7));
        debuggerBinding.tvBoardPb8.setText(Utils.parseDigitalProbe(MainActivity.sDevice.getDigitalPB(8), 8));

        // Parse board pressure probes
        debuggerBinding.tvBoardPressLow.setText(Utils.parsePressRAW(MainActivity.sDevice.getLowP()));
        // Low and high pressure are shown through the raw-pressure formatter, not converted to
        // another unit here.
        debuggerBinding.tvBoardPressHigh.setText(Utils.parsePressRAW(MainActivity.sDevice.getHighP()));

        // Parse board battery
        debuggerBinding.tvBoardBattery.setText(Utils.parseBattery(MainActivity.sDevice.getBattery()));

        // Parse board company VAT number
        debuggerBinding.tvBoardCompanyVat.setText(MainActivity.sDevice.getSettings_CompanyVat());

        // Parse board car plate
        debuggerBinding.tvBoardCarPlate.setText(MainActivity.sDevice.getSettings_CarPlate());

        // Parse board status
        debuggerBinding.tvBoardStatus.setText(Integer.toString(MainActivity.sDevice.getBoardStatus()));
        // Each flag picks a string resource id, and getString resolves it to text in the current
        // locale.
        debuggerBinding.tvBoardStatusIn1.setText(getString(MainActivity.sDevice.isStatus_Input1Active() ? R.string.active : R.string.inactive));
        debuggerBinding.tvBoardStatusIn2.setText(getString(MainActivity.sDevice.isStatus_Input2Active() ? R.string.active : R.string.inactive));
        debuggerBinding.tvBoardStatusIn3.setText(getString(MainActivity.sDevice.isStatus_Input3Active() ? R.string.active : R.string.inactive));
        debuggerBinding.tvBoardStatusIn4.setText(getString(MainActivity.sDevice.isStatus_Input4Active() ? R.string.active : R.string.inactive));
        debuggerBinding.tvBoardStatusEngine.setText(getString(MainActivity.sDevice.isStatus_EngineActive() ? R.string.active : R.string.inactive));
        debuggerBinding.tvBoardStatusOut1.setText(getString(MainActivity.sDevice.isStatus_Output1Active() ? R.string.active : R.string.inactive));
        debuggerBinding.tvBoardStatusOut2.setText(getString(MainActivity.sDevice.isStatus_Output2Active() ? R.string.active : R.string.inactive));
        // Three outcomes: not connected gives No; connected with the LTE flag set gives Lte;
        // connected without it gives Gprs. The LTE flag is only read when the combined flag is
        // true.
        debuggerBinding.tvBoardStatusLteGprs.setText(getString(MainActivity.sDevice.isStatus_LteGprsConnected() ? (MainActivity.sDevice.isStatus_LteConnected() ? R.string.Lte : R.string.Gprs) : R.string.No));
        debuggerBinding.tvBoardStatusFrigoMachine.setText(getString(MainActivity.sDevice.isStatus_FrigoMachineDetected() ? R.string.Yes : R.string.No));
        debuggerBinding.tvBoardStatusCanbus.setText(getString(MainActivity.sDevice.isStatus_CanbusDetected() ? R.string.Yes : R.string.No));
        debuggerBinding.tvBoardStatusVoltageAlarm.setText(getString(MainActivity.sDevice.isStatus_VoltageAlarm() ? R.string.active : R.string.inactive));

        // Parse board hourcount
        debuggerBinding.tvBoardHourCount.setText(Utils.parseHourCount(MainActivity.sDevice.getSettings_HourCount()));

        // Parse board WiFi and BT
        debuggerBinding.tvBoardWifiConnected.setText(getString(MainActivity.sDevice.isWifiConnected() ? R.string.Yes : R.string.No));
        debuggerBinding.tvBoardBtConnected.setText(getString(MainActivity.sDevice.isBtConnected() ? R.string.Yes : R.string.No));

        // Parse frigo machine data
        if (MainActivity.sDevice.isFrigoMachineActive())
        {
            debuggerBinding.tvFrigoMachineTimestamp.setText(Utils.parseTimestamp(MainActivity.sDevice.getFrigoMachineTimestamp()));
            // The machine type is shown through its toString(), so whatever that returns is what
            // the user sees.
            debuggerBinding.tvFrigoMachineMachineType.setText(MainActivity.sDevice.getSettings_FrigoMachineType().toString());
            debuggerBinding.tvFrigoMachineMachineName.setText(MainActivity.sDevice.getSettings_MachineName());
            debuggerBinding.tvFrigoMachineTempAmbient.setText(Utils.parseTemp(MainActivity.sDevice.getTempAmbient()));
            debuggerBinding.tvFrigoMachineSetPoint1.setText(Utils.parseTemp(MainActivity.sDevice.getSetPoint(1)));
            debuggerBinding.tvFrigoMachineTempSupply1.setText(Utils.parseTemp(MainActivity.sDevice.getTempSupply(1)));
            debuggerBinding.tvFrigoMachineTempReturn1.setText(Utils.parseTemp(MainActivity.sDevice.getTempReturn(1)));
            debuggerBinding.tvFrigoMachineSetPoint2.setText(Utils.parseTemp(MainActivity.sDevice.getSetPoint(2)));
            debuggerBinding.tvFrigoMachineTempSupply2.setText(Utils.parseTemp(MainActivity.sDevice.getTempSupply(2)));
            debuggerBinding.tvFrigoMachineTempReturn2.setText(Utils.parseTemp(MainActivity.sDevice.getTempReturn(2)));
            // D1 to D3 are booleans shown as active or inactive text.
            debuggerBinding.tvFrigoMachineD1.setText(getString(MainActivity.sDevice.getD1() ? R.string.active : R.string.inactive));
            debuggerBinding.tvFrigoMachineD2.setText(getString(MainActivity.sDevice.getD2() ? R.string.active : R.string.inactive));
            debuggerBinding.tvFrigoMachineD3.setText(getString(MainActivity.sDevice.getD3() ? R.string.active : R.string.inactive));
            // The status is shown as a plain decimal integer, not decoded into flags.
            debuggerBinding.tvFrigoMachineStatus.setText(Integer.toString(MainActivity.sDevice.getFrigoMachineStatus()));
        }
        else
        {
            // Placeholder for every frigo field, so a frigo machine that becomes inactive between
            // runs does not leave old readings visible.
            debuggerBinding.tvFrigoMachineTimestamp.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvFrigoMachineMachineType.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvFrigoMachineMachineName.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvFrigoMachineTempAmbient.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvFrigoMachineSetPoint1.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvFrigoMachineTempSupply1.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvFrigoMachineTempReturn1.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvFrigoMachineSetPoint2.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvFrigoMachineTempSupply2.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvFrigoMachineTempReturn2.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvFrigoMachineD1.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvFrigoMachineD2.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvFrigoMachineD3.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvFrigoMachineStatus.setText(getString(R.string.probe_VALUE_NONE));
        }

        // Parse GPS data
        if (MainActivity.sDevice.isGpsActive())
        {
            debuggerBinding.tvGpsTimestamp.setText(Utils.parseTimestamp(MainActivity.sDevice.getGpsTimestamp()));
            debuggerBinding.tvGpsIccid.setText(Utils.parseIccid(MainActivity.sDevice.getGpsIccid()));
            debuggerBinding.tvLteGprsConnected.setText(getString(MainActivity.sDevice.isLteGprsConnected() ? R.string.Yes : R.string.No));
            debuggerBinding.tvGpsFixed.setText(getString(MainActivity.sDevice.isGpsFixed() ? R.string.Yes : R.string.No));
            debuggerBinding.tvGpsDateTime.setText(Utils.parseTimestamp(MainActivity.sDevice.getGpsUtcTime()));
            debuggerBinding.tvGpsLatitude.setText(Utils.parseLatitude(MainActivity.sDevice.getGpsLatitude()));
            debuggerBinding.tvGpsLongitude.setText(Utils.parseLongitude(MainActivity.sDevice.getGpsLongitude()));
            debuggerBinding.tvGpsAltitude.setText(Utils.parseAltitude(MainActivity.sDevice.getGpsAltitude()));
            debuggerBinding.tvGpsOdometer.setText(Utils.parseOdometer(MainActivity.sDevice.getSettings_GpsOdometer()));
            debuggerBinding.tvGpsSpeed.setText(Utils.parseSpeed(MainActivity.sDevice.getGpsSpeed()));
            debuggerBinding.tvGpsCourse.setText(Utils.parseCourse(MainActivity.sDevice.getGpsCourse()));
            // HDOP is shown with Float.toString, e.g. 1.2f gives "1.2", with no unit or rounding.
            debuggerBinding.tvGpsHdop.setText(Float.toString(MainActivity.sDevice.getGpsHDop()));
            // The satellite count is printed as a plain integer.
            debuggerBinding.tvGpsSat.setText(Integer.toString(MainActivity.sDevice.getGpsSatellites()));
        }
        else
        {
            // Placeholder for each GPS field while GPS is inactive.
            debuggerBinding.tvGpsTimestamp.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvGpsIccid.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvLteGprsConnected.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvGpsFixed.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvGpsDateTime.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvGpsLatitude.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvGpsLongitude.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvGpsAltitude.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvGpsOdometer.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvGpsSpeed.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvGpsCourse.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvGpsHdop.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvGpsSat.setText(getString(R.string.probe_VALUE_NONE));
        }

        // The list always ends up with three entries: beacons 1 to 3 from the device, or three
        // nulls when beacons are inactive, so the adapter always gets three rows and must accept
        // null items.
        List<Beacon> beacons = new ArrayList<>();
        if (MainActivity.sDevice.isBeaconActive())
        {
            debuggerBinding.tvBeaconsTimestamp.setText(Utils.parseTimestamp(MainActivity.sDevice.getBeaconTimestamp()));
            // Beacon indexes run 1 to 3 inclusive, not 0 to 2.
            for(int i = 1; i <= 3; i++)
            {
                beacons.add(MainActivity.sDevice.getBeacon(i));
            }
        }
        else
        {
            debuggerBinding.tvBeaconsTimestamp.setText(getString(R.string.probe_VALUE_NONE));
            for(int i = 1; i <= 3; i++)
            {
                beacons.add(null);
            }
        }
        // A new adapter is created on every call and replaces the previous one on the list view.
        BeaconsDebuggerAdapter beaconsDebuggerAdapter = new BeaconsDebuggerAdapter(getContext(), beacons);
        debuggerBinding.lvBeacons.setAdapter(beaconsDebuggerAdapter);

        // Same scheme as beacons, with six entries: tyres 1 to 6 from the device when CAN bus is
        // active, otherwise six nulls.
        List<Tyre> tyres = new ArrayList<>();
        if (MainActivity.sDevice.isCanbusActive())
        {
            debuggerBinding.tvCanTimestamp.setText(Utils.parseTimestamp(MainActivity.sDevice.getCanbusTimestamp()));
            debuggerBinding.tvCanMachineType.setText(MainActivity.sDevice.getSettings_CanbusMachineType().toString());
            debuggerBinding.tvCanAbs.setText(getString(MainActivity.sDevice.isCanbusAbsActive() ? R.string.active : R.string.inactive));
            debuggerBinding.tvCanVdc.setText(getString(MainActivity.sDevice.isCanbusVdcActive() ? R.string.active : R.string.inactive));
            debuggerBinding.tvCanRedWarn.setText(getString(MainActivity.sDevice.isCanbusRedWarnActive() ? R.string.active : R.string.inactive));
            debuggerBinding.tvCanAmberWarn.setText(getString(MainActivity.sDevice.isCanbusAmberWarnActive() ? R.string.active : R.string.inactive));
            debuggerBinding.tvCanTebs.setText(getString(MainActivity.sDevice.isCanbusTebsActive() ? R.string.active : R.string.inactive));
            // Axle load, speed and odometer come from the CAN bus getters, separate from the GPS
            // speed and odometer shown above.
            debuggerBinding.tvCanAxleLoadSum.setText(Utils.parseAxleLoad(MainActivity.sDevice.getCanbusAxleLoadSum()));
            debuggerBinding.tvCanSpeed.setText(Utils.parseSpeed(MainActivity.sDevice.getCanbusSpeed()));
            debuggerBinding.tvCanOdometer.setText(Utils.parseOdometer(MainActivity.sDevice.getCanbusOdometer()));
            for(int i = 1; i <= 6; i++)
            {
                tyres.add(MainActivity.sDevice.getTyre(i));
            }
        }
        else
        {
            debuggerBinding.tvCanTimestamp.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvCanMachineType.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvCanAbs.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvCanVdc.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvCanRedWarn.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvCanAmberWarn.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvCanTebs.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvCanAxleLoadSum.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvCanSpeed.setText(getString(R.string.probe_VALUE_NONE));
            debuggerBinding.tvCanOdometer.setText(getString(R.string.probe_VALUE_NONE));
            for(int i = 1; i <= 6; i++)
            {
                tyres.add(null);
            }
        }
        // Replaces any earlier tyre adapter, so the list always reflects the latest call.
        TyresDebuggerAdapter tyresDebuggerAdapter = new TyresDebuggerAdapter(getContext(), tyres);
        debuggerBinding.lvCanTyres.setAdapter(tyresDebuggerAdapter);

        // Button actions
        debuggerBinding.btnReboot.setOnClickListener(v ->
        {
            // The command is sent first and the loading message shown afterwards; both run on the
            // click, with no check of the frame that sendCommand returns.
            mListener.sendCommand(CommandFrame.Command.CMD_RESET);
            mListener.showLoading(getString(R.string.status_rebooting));
        });

        debuggerBinding.btnBootloader.setOnClickListener(v ->
        {
            // Same sequence as reboot, sending the bootloader command and showing the same
            // rebooting message.
            mListener.sendCommand(CommandFrame.Command.CMD_BOOTLOADER);
            mListener.showLoading(getString(R.string.status_rebooting));
        });

        debuggerBinding.btnErase.setOnClickListener(v ->
        {
            // Sends the flash-erase command at once with no confirmation, unlike the erase-all
            // button below.
            mListener.sendCommand(CommandFrame.Command.CMD_ERASE_FLASH);
            mListener.showLoading(getString(R.string.status_rebooting));
        });

        // Only this command asks for confirmation; the negative button has a null listener, so
        // choosing it just closes the dialog and sends nothing.
        debuggerBinding.btnEraseAll.setOnClickListener(v ->
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.btn_debugger_erase_all)
                        .setMessage(R.string.erase_all_confirmation)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, (dialog, which) ->
                        {
                            // Runs only on the positive answer, then shows the same rebooting
                            // message as the other three buttons.
                            mListener.sendCommand(CommandFrame.Command.CMD_ERASE_ALL);
                            mListener.showLoading(getString(R.string.status_rebooting));
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show()
        );
    }
}
