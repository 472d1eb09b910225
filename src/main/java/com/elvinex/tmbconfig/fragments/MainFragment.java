/*
 * Dashboard showing the printer connection and the device's live status: four digital probe
 * readings and coloured dots for inputs, outputs, network, GPS, refrigeration unit and CAN bus.
 * setDataInViews, run from onViewCreated and through Utils.UpdatableFragment, reads everything
 * from the static MainActivity.sDevice and Printer. Without a device it shows placeholders and
 * turns every dot black.
 */
package com.elvinex.tmbconfig.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.elvinex.tmbconfig.BaseFragment;
import com.elvinex.tmbconfig.MainActivity;
import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.databinding.FragmentMainBinding;
import com.elvinex.tmbconfig.models.CanbusMachine;
import com.elvinex.tmbconfig.models.FrigoMachine;
import com.elvinex.tmbconfig.models.Printer;
import com.elvinex.tmbconfig.utils.Utils;

public class MainFragment extends BaseFragment implements Utils.UpdatableFragment {
	public static final String TAG = "MainFragment";
	
	/**
	 * The interface declares no methods, but onAttach still requires the host to implement it.
	 */
	public OnMainListener mListener;
    private FragmentMainBinding mainBinding;
	
	@Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMainListener) {
            mListener = (OnMainListener) context;
        } else {
            throw new RuntimeException("OnMainListener not implemented in MainActivity");
        }
    }

	public static MainFragment newInstance() {
		MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_main;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Binding is inflated without a parent and cleared in onDestroyView.
		mainBinding = FragmentMainBinding.inflate(inflater);
		return mainBinding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mainBinding = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        setTitle(R.string.nav_main);
        
		setDataInViews();
	}

	@Override
	public void setDataInViews() {
        // Printer status is drawn whether or not a device is connected.
        mainBinding.ivPrinterIcon.setImageResource(Printer.isConnected() ? R.drawable.ic_printer_connected : R.drawable.ic_printer_disconnected);
        mainBinding.tvPrinterName.setText(Printer.isConnected() ? Printer.getPrinterName() : getString(R.string.probe_VALUE_NONE));

        // Tapping the printer icon opens MainActivity's printer selection dialog.
        mainBinding.ivPrinterIcon.setOnClickListener(v -> MainActivity.BtPrintersDialog.show());

		if (MainActivity.sDevice != null) {
            // Each probe value is formatted together with its probe number, 1 to 4.
            mainBinding.probe1.setText(Utils.parseDigitalProbe(MainActivity.sDevice.getDigitalPB(1), 1));
			mainBinding.probe2.setText(Utils.parseDigitalProbe(MainActivity.sDevice.getDigitalPB(2), 2));
			mainBinding.probe3.setText(Utils.parseDigitalProbe(MainActivity.sDevice.getDigitalPB(3), 3));
			mainBinding.probe4.setText(Utils.parseDigitalProbe(MainActivity.sDevice.getDigitalPB(4), 4));

			if (MainActivity.sDevice.isStatus_Input1Active())
				enablePoint(mainBinding.input1);
			else
				disablePoint(mainBinding.input1);

			// Input 2 is lit when either input 2 or the engine is reported active.
			if (MainActivity.sDevice.isStatus_Input2Active() || MainActivity.sDevice.isStatus_EngineActive())
				enablePoint(mainBinding.input2);
			else
				disablePoint(mainBinding.input2);

			if (MainActivity.sDevice.isStatus_Input3Active())
				enablePoint(mainBinding.input3);
			else
				disablePoint(mainBinding.input3);

			if (MainActivity.sDevice.isStatus_Input4Active())
				enablePoint(mainBinding.input4);
			else
				disablePoint(mainBinding.input4);

			if (MainActivity.sDevice.isStatus_Output1Active())
				enablePoint(mainBinding.output1);
			else
				disablePoint(mainBinding.output1);

			if (MainActivity.sDevice.isStatus_Output2Active())
				enablePoint(mainBinding.output2);
			else
				disablePoint(mainBinding.output2);
			
			// Network is green when LTE/GPRS or Wi-Fi is connected and red, not black, when
			// neither is.
			if (MainActivity.sDevice.isLteGprsConnected() || MainActivity.sDevice.isWifiConnected())
				enablePoint(mainBinding.connectionStatus);
			else
				errorPoint(mainBinding.connectionStatus);
			
			// The GPS block shows only when the GPS setting is on; INVISIBLE keeps its space in
			// the layout.
			mainBinding.blockGps.setVisibility((MainActivity.sDevice.getSettings_LteGprsGpsEnabled()) ? View.VISIBLE : View.INVISIBLE);
			if (MainActivity.sDevice.isGpsFixed())
				enablePoint(mainBinding.gpsStatus);
			else
				errorPoint(mainBinding.gpsStatus);
			// The refrigeration block is hidden when the type is NONE; otherwise its label shows
			// the configured type.
			mainBinding.blockFrigoMachine.setVisibility((MainActivity.sDevice.getSettings_FrigoMachineType() != FrigoMachine.FrigoMachineType.FRIGO_MACHINE_NONE) ? View.VISIBLE : View.INVISIBLE);
			mainBinding.tvFrigoMachine.setText((MainActivity.sDevice.getSettings_FrigoMachineType() == FrigoMachine.FrigoMachineType.FRIGO_MACHINE_NONE) ? getString(R.string.frigo_machine) : MainActivity.sDevice.getSettings_FrigoMachineType().toString());
			if (MainActivity.sDevice.isFrigoMachineActive())
				enablePoint(mainBinding.frigoMachineStatus);
			else
				disablePoint(mainBinding.frigoMachineStatus);
			// Same rule for the CAN bus block, falling back to the generic EBS label when the type
			// is NONE.
			mainBinding.blockEbs.setVisibility((MainActivity.sDevice.getSettings_CanbusMachineType() == CanbusMachine.CanbusMachineType.CANBUS_MACHINE_NONE) ? View.INVISIBLE : View.VISIBLE);
			mainBinding.tvEbs.setText((MainActivity.sDevice.getSettings_CanbusMachineType() == CanbusMachine.CanbusMachineType.CANBUS_MACHINE_NONE) ? getString(R.string.ebs) : MainActivity.sDevice.getSettings_CanbusMachineType().toString());
			if (MainActivity.sDevice.isCanbusActive())
				enablePoint(mainBinding.ebsStatus);
			else
				disablePoint(mainBinding.ebsStatus);
		} else {
			// No device: placeholder text for all probes and black dots everywhere, with the GPS
			// block left visible while the other two blocks are hidden.
			mainBinding.probe1.setText(getString(R.string.probe_VALUE_NONE));
			mainBinding.probe2.setText(getString(R.string.probe_VALUE_NONE));
			mainBinding.probe3.setText(getString(R.string.probe_VALUE_NONE));
			mainBinding.probe4.setText(getString(R.string.probe_VALUE_NONE));
			
			disablePoint(mainBinding.input1);
			disablePoint(mainBinding.input2);
			disablePoint(mainBinding.input3);
			disablePoint(mainBinding.input4);
			
			disablePoint(mainBinding.output1);
			disablePoint(mainBinding.output2);
			
			disablePoint(mainBinding.connectionStatus);
			mainBinding.blockGps.setVisibility(View.VISIBLE);
			disablePoint(mainBinding.gpsStatus);
			mainBinding.blockFrigoMachine.setVisibility(View.INVISIBLE);
			disablePoint(mainBinding.frigoMachineStatus);
			mainBinding.blockEbs.setVisibility(View.INVISIBLE);
			disablePoint(mainBinding.ebsStatus);
		}
	}
	
	/**
	 * Green dot marks an active signal.
	 */
	private void enablePoint(View view) {
		view.setBackgroundResource(R.drawable.circle_solid_green);
	}
	
	/**
	 * Black dot marks an inactive or unknown signal.
	 */
	private void disablePoint(View view) {
		view.setBackgroundResource(R.drawable.circle_solid_black);
	}
	
	/**
	 * Red dot marks a missing connection or GPS fix.
	 */
	private void errorPoint(View view) {
		view.setBackgroundResource(R.drawable.circle_solid_red);
	}
	
	public interface OnMainListener {
		
	}
}
