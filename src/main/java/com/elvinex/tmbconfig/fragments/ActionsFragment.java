/*
 * Screen of manual device actions. Switches control the refrigeration machine's power, keyboard
 * lock, energy saving and light, plus two outputs. Buttons force a defrost, reset alarms, restart
 * the machine and reboot the device. Every action goes out through the host activity, which must
 * implement OnActionsListener, and switch states are read from the shared MainActivity.sDevice.
 * After each toggle the switches are resynced from sDevice, with listeners detached during the
 * update so that setting a switch from code sends no command.
 */
package com.elvinex.tmbconfig.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvinex.tmbconfig.BaseFragment;
import com.elvinex.tmbconfig.MainActivity;
import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.databinding.FragmentActionsBinding;
import com.elvinex.tmbconfig.models.CommandFrame;
import com.elvinex.tmbconfig.models.FrigoMachine;
import com.elvinex.tmbconfig.utils.Utils;

import java.nio.ByteBuffer;

public class ActionsFragment extends BaseFragment
        implements Utils.UpdatableFragment {
    public final static String TAG = ActionsFragment.class.getSimpleName();
    /**
     * Set in onAttach from the host context; every command and the loading indicator go through
     * it.
     */
    private OnActionsListener mListener;
    /**
     * Valid only between onCreateView and onDestroyView. It is cleared on view destruction so the
     * fragment does not keep the old view hierarchy.
     */
    private FragmentActionsBinding actionsBinding;
    public ActionsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than on the first click if the host cannot receive commands.
        if (context instanceof OnActionsListener) {
            mListener = (OnActionsListener) context;
        } else {
            throw new RuntimeException("OnActionsListener not implemented in MainActivity");
        }
    }
    public static ActionsFragment newInstance() {
        ActionsFragment fragment = new ActionsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_actions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without the container, so the root gets no parent layout params here; the
        // fragment manager attaches the returned view.
        actionsBinding = FragmentActionsBinding.inflate(inflater);
        return actionsBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        actionsBinding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Closes any soft keyboard still open from the previous screen, using this fragment's
        // window token.
        InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        // Reads MainActivity.sDevice directly. The machine controls show only when a machine type
        // other than FRIGO_MACHINE_NONE is configured, and the tapa block below is always hidden.
        actionsBinding.frigomachineActionsBlock.setVisibility(
                MainActivity.sDevice.getSettings_FrigoMachineType()
                        == FrigoMachine.FrigoMachineType.FRIGO_MACHINE_NONE
                        ? View.GONE
                        : View.VISIBLE
        );
        actionsBinding.tapaActionsBlock.setVisibility(View.GONE);
        setTitle(R.string.nav_status);
        setDataInViews();
    }

    @Override
    public void setDataInViews() {
        // Switches are synced first. The button listeners below do not depend on device state and
        // are replaced on each call.
        setSwitches();

        // Modbus writes: register, mask, value
        actionsBinding.btnFrigoForceDefrost.setOnClickListener(v ->
                mListener.sendCommand(
                        CommandFrame.Command.CMD_WRITE_MODBUS,
                        (short) 1280,
                        (short) 514,
                        (short) 514
                ));
        actionsBinding.btnFrigoResetAlarms.setOnClickListener(v ->
                mListener.sendCommand(
                        CommandFrame.Command.CMD_WRITE_MODBUS,
                        (short) 1280,
                        (short) 4112,
                        (short) 4112
                ));
        actionsBinding.btnFrigoRestart.setOnClickListener(v ->
                mListener.sendCommand(
                        CommandFrame.Command.CMD_WRITE_MODBUS,
                        (short) 1282,
                        (short) 257,
                        (short) 257
                ));
        actionsBinding.btnDeviceReset.setOnClickListener(v -> {
            // The reset command is sent before the rebooting message is shown through the host.
            mListener.sendCommand(CommandFrame.Command.CMD_RESET);
            mListener.showLoading(getString(R.string.status_rebooting));
        });
    }

    /**
     * Detaching is what keeps setSwitches quiet. setChecked on a CompoundButton fires its
     * listener, which would otherwise send a command and call setSwitches again.
     */
    private void removeOnCheckedListener() {
        actionsBinding.swFrigoPower.setOnCheckedChangeListener(null);
        actionsBinding.swFrigoKeyboardLock.setOnCheckedChangeListener(null);
        actionsBinding.swFrigoEnergySaving.setOnCheckedChangeListener(null);
        actionsBinding.swFrigoLight.setOnCheckedChangeListener(null);
        actionsBinding.swOutput1.setOnCheckedChangeListener(null);
        actionsBinding.swOutput2.setOnCheckedChangeListener(null);
    }

    private void setOnCheckedListeners() {
        // Each machine switch hands the new state and the listener to a FrigoMachine helper, then
        // resyncs switches from sDevice. If sDevice has not changed yet, the power and light
        // switches snap back to the device's current state.
        actionsBinding.swFrigoPower.setOnCheckedChangeListener((buttonView, isChecked) -> {
            FrigoMachine.setPower(isChecked, mListener);
            setSwitches();
        });
        actionsBinding.swFrigoKeyboardLock.setOnCheckedChangeListener((buttonView, isChecked) -> {
            FrigoMachine.setKeyboardLock(isChecked, mListener);
            setSwitches();
        });
        actionsBinding.swFrigoEnergySaving.setOnCheckedChangeListener((buttonView, isChecked) -> {
            FrigoMachine.setEnergySaving(isChecked, mListener);
            setSwitches();
        });
        actionsBinding.swFrigoLight.setOnCheckedChangeListener((buttonView, isChecked) -> {
            FrigoMachine.setLight(isChecked, mListener);
            setSwitches();
        });
        actionsBinding.swOutput1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Manual writes to output 1 are accepted only when auto mode is off. setSwitches also
            // disables the switch in auto mode, and any toggle that still arrives gets a toast and
            // no command.
            if (!MainActivity.sDevice.getSettings_Output1Auto()) {
                if (isChecked)
                    mListener.sendCommand(CommandFrame.Command.CMD_WRITE_OUTPUT1, (byte) 1);
                else
                    mListener.sendCommand(CommandFrame.Command.CMD_WRITE_OUTPUT1, (byte) 0);
                setSwitches();
            } else {
                Toast.makeText(getContext(), getString(R.string.output_1_auto_cannotchange), Toast.LENGTH_SHORT).show();
            }
        });
        actionsBinding.swOutput2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Output 2 has no auto check: checked sends 1, unchecked sends 0, then all switches
            // are resynced.
            if (isChecked)
                mListener.sendCommand(CommandFrame.Command.CMD_WRITE_OUTPUT2, (byte) 1);
            else
                mListener.sendCommand(CommandFrame.Command.CMD_WRITE_OUTPUT2, (byte) 0);
            setSwitches();
        });
    }

    /**
     * Does nothing while sDevice is null, leaving switches and listeners as they were. Otherwise
     * it removes the listeners, reapplies the states and restores the listeners, in that order.
     */
    private void setSwitches() {
        if (MainActivity.sDevice != null) {
            removeOnCheckedListener();
            actionsBinding.swFrigoPower.setChecked(MainActivity.sDevice.actionMachineOnIsEnabled());
            actionsBinding.swFrigoLight.setChecked(MainActivity.sDevice.relayLightIsEnable());
            // Force defrost is disabled while the defrost relay is already on, and output 1 is
            // disabled while it runs in auto mode.
            actionsBinding.btnFrigoForceDefrost.setEnabled(!MainActivity.sDevice.relayDefrostIsEnable());
            actionsBinding.swOutput1.setEnabled(!MainActivity.sDevice.getSettings_Output1Auto());
            actionsBinding.swOutput1.setChecked(MainActivity.sDevice.isStatus_Output1Active());
            actionsBinding.swOutput2.setChecked(MainActivity.sDevice.isStatus_Output2Active());
            setOnCheckedListeners();
        }
    }
    
    /**
     * Implemented by the host activity. The overloads cover a bare command, a one-byte value, a
     * raw Modbus request with a ByteBuffer payload and a masked register write, and each returns a
     * CommandFrame.
     */
    public interface OnActionsListener {
        CommandFrame sendCommand(CommandFrame.Command command);

        CommandFrame sendCommand(CommandFrame.Command command, byte value);

        CommandFrame sendCommand(CommandFrame.Command command,
                                 int modbusFunction, byte length, byte addressLow, ByteBuffer byteBuffer
        );

        CommandFrame sendCommand(CommandFrame.Command command, short address, short mask, short value);

        void showLoading(String message);
    }
}
