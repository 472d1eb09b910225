/*
 * Shows the live state of the refrigeration unit held in MainActivity.sDevice and lets the user
 * act on it. setDataInViews reads probes, pressures, relay flags and the setpoint from that shared
 * device object. It draws each relay icon as on or dimmed, and wires tap handlers that send Modbus
 * write commands through the host activity's OnFrigoMachineListener. Setpoint changes are sent to
 * the unit and also stored back into sDevice, rounded to one decimal, so the next tap starts from
 * the new value. When the machine is reported inactive, every reading shows the none placeholder
 * and every control is unwired.
 */
package com.elvinex.tmbconfig.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.elvinex.tmbconfig.BaseFragment;
import com.elvinex.tmbconfig.MainActivity;
import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.databinding.FragmentFrigoMachineBinding;
import com.elvinex.tmbconfig.models.CommandFrame;
import com.elvinex.tmbconfig.models.FrigoMachine;
import com.elvinex.tmbconfig.utils.Utils;

public class FrigoMachineFragment extends BaseFragment implements Utils.UpdatableFragment {
	
	public static final String TAG = FrigoMachineFragment.class.getSimpleName();
	
	private FragmentFrigoMachineBinding frigoMachineBinding;
	
	/**
	 * Amount each plus or minus tap adds or removes, so a setpoint of 4.0 becomes 4.5 or 3.5.
	 */
	private static final float SETPOINT_STEP = 0.5f;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host context must implement OnFrigoMachineListener, or attaching fails at once,
		// because every command button sends through mListener.
		if(!(context instanceof OnFrigoMachineListener)) {
			throw new RuntimeException("OnFrigoMachineListener not implemented in MainActivity");
		}
		mListener = (OnFrigoMachineListener) context;
	}

	/**
	 * The arguments bundle is empty because the screen takes all its data from
	 * MainActivity.sDevice.
	 */
	public static FrigoMachineFragment newInstance() {
		FrigoMachineFragment fragment = new FrigoMachineFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_frigo_machine;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.frigoMachineBinding = FragmentFrigoMachineBinding.inflate(inflater);
		return frigoMachineBinding.getRoot();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the binding frees the old view hierarchy. setDataInViews dereferences it
		// without a check, so it must not run after this point.
		frigoMachineBinding = null;
	}
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Hides any soft keyboard left open, using this view's window token.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		
		setTitle(R.string.nav_frigo_machine);
		setDataInViews();
	}
	
	@Override
	public void setDataInViews() {
		if(MainActivity.sDevice != null) {
			// getAnalogPB index 1 feeds tvPb4 and index 2 feeds tvPb5. These four readings are
			// filled before the active check and overwritten with the none placeholder if the
			// machine is inactive.
			this.frigoMachineBinding.tvPb4.setText(Utils.parseTemp(MainActivity.sDevice.getAnalogPB(1)));
			this.frigoMachineBinding.tvPb5.setText(Utils.parseTemp(MainActivity.sDevice.getAnalogPB(2)));
			this.frigoMachineBinding.tvLowp.setText(Utils.parsePress(MainActivity.sDevice.getLowP()));
			this.frigoMachineBinding.tvHighp.setText(Utils.parsePress(MainActivity.sDevice.getHighP()));
			
			if (MainActivity.sDevice.isFrigoMachineActive()) {
				// Fan 1 animates a GIF through Glide while its relay is on, and otherwise shows a
				// static off icon.
				if (MainActivity.sDevice.relayFanIsEnable()) {
					Glide.with(getContext()).asGif().load(R.mipmap.ic_fan_on).into(this.frigoMachineBinding.ivFan1);
				} else {
					this.frigoMachineBinding.ivFan1.setImageResource(R.mipmap.ic_fan_off);
				}
				// Fan 2 follows the compressor, not its own relay. It animates only with the
				// compressor on and defrost off, so during defrost it shows stopped even with the
				// compressor running.
				if (!MainActivity.sDevice.relayDefrostIsEnable() && MainActivity.sDevice.relayCompressorIsEnable()) {
					Glide.with(getContext()).asGif().load(R.mipmap.ic_fan_on).into(this.frigoMachineBinding.ivFan2);
				} else {
					this.frigoMachineBinding.ivFan2.setImageResource(R.mipmap.ic_fan_off);
				}
				// Only an active alarm is tappable, sending a masked Modbus write. When the alarm
				// is off the icon is dimmed and its listener removed.
				if (MainActivity.sDevice.relayAlarmIsEnable()) {
					this.frigoMachineBinding.ivAlarm.setImageResource(R.mipmap.ic_alarm_on);
					enableRelay(this.frigoMachineBinding.ivAlarm);
					this.frigoMachineBinding.ivAlarm.setOnClickListener(v -> mListener.sendCommand(CommandFrame.Command.CMD_WRITE_MODBUS, (short) 0x0500, (short) 0x1010, (short) 0x1010));
				} else {
					this.frigoMachineBinding.ivAlarm.setImageResource(R.mipmap.ic_alarm_off);
					disableRelay(this.frigoMachineBinding.ivAlarm);
					this.frigoMachineBinding.ivAlarm.setOnClickListener(null);
				}
				if (MainActivity.sDevice.relayDefrostIsEnable()) {
					this.frigoMachineBinding.ivDefrost.setImageResource(R.mipmap.ic_defrost_on);
					enableRelay(this.frigoMachineBinding.ivDefrost);
					this.frigoMachineBinding.ivDefrost.setOnClickListener(v -> mListener.sendCommand(CommandFrame.Command.CMD_WRITE_MODBUS, (short) 0x0502, (short) 0x0101, (short) 0x0101));
				} else {
					this.frigoMachineBinding.ivDefrost.setImageResource(R.mipmap.ic_defrost_off);
					disableRelay(this.frigoMachineBinding.ivDefrost);
					this.frigoMachineBinding.ivDefrost.setOnClickListener(null);
				}
				// The light stays tappable in both states. Both branches write address 0x0501 with
				// mask 0x8080, but the lit branch sends value 0x0080 and the unlit branch sends
				// 0x8080.
				if (MainActivity.sDevice.relayLightIsEnable()) {
					this.frigoMachineBinding.ivLight.setImageResource(R.mipmap.ic_light_on);
					enableRelay(this.frigoMachineBinding.ivLight);
					this.frigoMachineBinding.ivLight.setOnClickListener(v -> mListener.sendCommand(CommandFrame.Command.CMD_WRITE_MODBUS, (short) 0x0501, (short) 0x8080, (short) 0x0080));
				} else {
					this.frigoMachineBinding.ivLight.setImageResource(R.mipmap.ic_light_off);
					disableRelay(this.frigoMachineBinding.ivLight);
					this.frigoMachineBinding.ivLight.setOnClickListener(v -> mListener.sendCommand(CommandFrame.Command.CMD_WRITE_MODBUS, (short) 0x0501, (short) 0x8080, (short) 0x8080));
				}
				// The compressor icon only reflects state and never gets a click listener.
				if (MainActivity.sDevice.relayCompressorIsEnable()) {
					this.frigoMachineBinding.ivCompressor.setImageResource(R.mipmap.ic_compressor_on);
					enableRelay(this.frigoMachineBinding.ivCompressor);
				} else {
					this.frigoMachineBinding.ivCompressor.setImageResource(R.mipmap.ic_compressor_off);
					disableRelay(this.frigoMachineBinding.ivCompressor);
				}
				
				// A disconnected alarm on PB1, PB2 or PB3 replaces the matching temperature with
				// the open-probe text.
				this.frigoMachineBinding.tvTempAmbient.setText((!MainActivity.sDevice.alarmPB1IsDisconnected()) ? Utils.parseTemp(MainActivity.sDevice.getTempAmbient()) : getString(R.string.probe_VALUE_OPEN));
				this.frigoMachineBinding.tvTempSupply.setText((!MainActivity.sDevice.alarmPB2IsDisconnected()) ? Utils.parseTemp(MainActivity.sDevice.getTempSupply()) : getString(R.string.probe_VALUE_OPEN));
				this.frigoMachineBinding.tvTempReturn.setText((!MainActivity.sDevice.alarmPB3IsDisconnected()) ? Utils.parseTemp(MainActivity.sDevice.getTempReturn()) : getString(R.string.probe_VALUE_OPEN));
				this.frigoMachineBinding.tvSetPointValue.setText(Utils.parseTemp(MainActivity.sDevice.getSetPoint()));
				
				// The setpoint is read at tap time rather than render time, so repeated taps
				// between refreshes build on the value stored by storeRoundedSetPoint.
				this.frigoMachineBinding.setpointMinus.setOnClickListener(v -> {
					float setpoint = MainActivity.sDevice.getSetPoint();
					// The compound assignment updates setpoint before the call, so the same new
					// value is written and stored: 4.0 becomes 3.5 in both.
					FrigoMachine.writeSetPoint(setpoint -= SETPOINT_STEP, mListener);
					storeRoundedSetPoint(setpoint);
				});
				this.frigoMachineBinding.setpointPlus.setOnClickListener(v -> {
					float setpoint = MainActivity.sDevice.getSetPoint();
					FrigoMachine.writeSetPoint(setpoint += SETPOINT_STEP, mListener);
					storeRoundedSetPoint(setpoint);
				});
				
				this.frigoMachineBinding.setpointEdit.setOnClickListener(v -> {
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setTitle(R.string.enter_setpoint);
					final EditText input = new EditText(getContext());
					// A signed decimal input type lets values such as -18.5 be typed.
					input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
					builder.setView(input);
					builder.setPositiveButton(getString(R.string.set), (dialog, which) -> {
						try {
							// Empty or unparsable text throws here and is caught and printed, so
							// nothing is sent or stored.
							float setpoint = Float.parseFloat(input.getText().toString());
							FrigoMachine.writeSetPoint(setpoint, mListener);
							storeRoundedSetPoint(setpoint);
						} catch (Exception e) {
							e.printStackTrace();
						}
					});
					builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel());
					builder.show();
				});
			} else {
				// Inactive machine: every icon is forced off and dimmed and every listener
				// removed, so no command can be sent.
				this.frigoMachineBinding.tvPb4.setText(getString(R.string.probe_VALUE_NONE));
				this.frigoMachineBinding.tvPb5.setText(getString(R.string.probe_VALUE_NONE));
				this.frigoMachineBinding.tvLowp.setText(getString(R.string.probe_VALUE_NONE));
				this.frigoMachineBinding.tvHighp.setText(getString(R.string.probe_VALUE_NONE));
				
				this.frigoMachineBinding.ivFan1.setImageResource(R.mipmap.ic_fan_off);
				this.frigoMachineBinding.ivFan2.setImageResource(R.mipmap.ic_fan_off);
				
				this.frigoMachineBinding.ivAlarm.setImageResource(R.mipmap.ic_alarm_off);
				this.frigoMachineBinding.ivDefrost.setImageResource(R.mipmap.ic_defrost_off);
				this.frigoMachineBinding.ivLight.setImageResource(R.mipmap.ic_light_off);
				this.frigoMachineBinding.ivCompressor.setImageResource(R.mipmap.ic_compressor_off);
				
				disableRelay(this.frigoMachineBinding.ivAlarm);
				disableRelay(this.frigoMachineBinding.ivDefrost);
				disableRelay(this.frigoMachineBinding.ivLight);
				disableRelay(this.frigoMachineBinding.ivCompressor);
				this.frigoMachineBinding.ivAlarm.setOnClickListener(null);
				this.frigoMachineBinding.ivDefrost.setOnClickListener(null);
				this.frigoMachineBinding.ivLight.setOnClickListener(null);
				
				this.frigoMachineBinding.tvTempAmbient.setText(getString(R.string.probe_VALUE_NONE));
				this.frigoMachineBinding.tvTempSupply.setText(getString(R.string.probe_VALUE_NONE));
				this.frigoMachineBinding.tvTempReturn.setText(getString(R.string.probe_VALUE_NONE));
				this.frigoMachineBinding.tvSetPointValue.setText(getString(R.string.probe_VALUE_NONE));
				
				this.frigoMachineBinding.setpointMinus.setOnClickListener(null);
				this.frigoMachineBinding.setpointPlus.setOnClickListener(null);
				this.frigoMachineBinding.setpointEdit.setOnClickListener(null);
			}
		}
	}
	
	private void enableRelay(ImageView v) {
		// Removing the tint shows the icon in its own colours.
		v.clearColorFilter();
	}
	
	private void disableRelay(ImageView v) {
		// Multiplies the icon by the black_mode colour to mark the relay as off.
		v.setColorFilter(ContextCompat.getColor(getContext(), R.color.black_mode), android.graphics.PorterDuff.Mode.MULTIPLY);
	}
	
	/**
	 * Rounds to one decimal before caching. For example, 3.46 gives Math.round(34.6) = 35, and 35
	 * / 10 = 3.5. sDevice must be non-null, as it is wherever these listeners are set.
	 */
	private void storeRoundedSetPoint(float val) {
		val = Math.round(val * 10);
		val = val / 10;
		MainActivity.sDevice.setSetPoint(val);
	}
	
	/**
	 * Implemented by the host activity. The four-argument sendCommand carries a Modbus address,
	 * bit mask and value.
	 */
	public interface OnFrigoMachineListener {
		void changeToFragment(MainActivity.TypeFragment typeFragment);
		
		CommandFrame sendCommand(CommandFrame.Command command, byte zone, short value);
		
		CommandFrame sendCommand(CommandFrame.Command command, short address, short mask, short value);
	}
	
	/**
	 * Set in onAttach to the host context, and every tap handler sends through it.
	 */
	public OnFrigoMachineListener mListener;
	
}
