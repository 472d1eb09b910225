/*
 * Shows reference data for a refrigeration machine model, read from bundled JSON through
 * JSONResourceReader, and hands document URLs to a view intent. On creation it fills a spinner
 * with every machine name, then chooses which machine to show. It tries the connected device's
 * machine-name setting first, then the host's Bluetooth serial name. If both fail, it clears the
 * fields and opens the spinner for a manual choice. Choosing an entry fills the device labels, the
 * schematic links and, when the machine names a parameter set, the parameter text and its link.
 * setDataInViews is empty, so this screen is not redrawn from device updates.
 */
package com.elvinex.tmbconfig.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvinex.tmbconfig.BaseFragment;
import com.elvinex.tmbconfig.MainActivity;
import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.databinding.FragmentInformationBinding;
import com.elvinex.tmbconfig.models.Macchina;
import com.elvinex.tmbconfig.models.Parametri;
import com.elvinex.tmbconfig.utils.JSONResourceReader;
import com.elvinex.tmbconfig.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class InformationFragment extends BaseFragment implements Utils.UpdatableFragment {
	
	public static final String TAG = InformationFragment.class.getSimpleName();
	
	private FragmentInformationBinding informationBinding;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host context must implement OnInformationListener because the fallback lookup asks
		// it for the Bluetooth serial name.
		if(!(context instanceof OnInformationListener)) {
			throw new RuntimeException("OnInformationListener not implemented in MainActivity");
		}
		mListener = (OnInformationListener) context;
	}
	
	/**
	 * The arguments are empty because the data comes from the JSON resource and the shared device.
	 */
	public static InformationFragment newInstance() {
		InformationFragment fragment = new InformationFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_information;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState) {
		this.informationBinding = FragmentInformationBinding.inflate(inflater);
		return informationBinding.getRoot();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The binding is valid only between onCreateView and here.
		informationBinding = null;
	}
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		
		setTitle(R.string.nav_information);
		
		//Populate device dropdown
		List<String> deviceList = new ArrayList<>();
		// Names are added in resource order, so a name's index in deviceList is its spinner
		// position, which the later setSelection relies on.
		for(Macchina m : JSONResourceReader.getListDevicesInfo(getContext())){
			deviceList.add(m.getMacchina());
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, deviceList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.informationBinding.spinnerSelectorDevice.setTitle(getString(R.string.select_device));
		this.informationBinding.spinnerSelectorDevice.setPositiveButton(getString(R.string.close));
		this.informationBinding.spinnerSelectorDevice.setAdapter(dataAdapter);
		this.informationBinding.spinnerSelectorDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// The chosen name is looked up again in the resource. If no machine matches, an
				// error toast is shown and the fields stay unchanged.
				String name = parent.getItemAtPosition(pos).toString();
				Macchina macchina = JSONResourceReader.getMacchinaFromId(getContext(), name);
				if(macchina != null) {
					setDeviceData(macchina);
					// A machine without parameters shows none and drops the previous link.
					if(macchina.getParametri() != null) {
						setParametriData(JSONResourceReader.getParametriFromId(getContext(), macchina.getParametri()));
					} else {
						informationBinding.tvParametri.setText(getString(R.string.probe_VALUE_NONE));
						informationBinding.modelInfo.setOnClickListener(null);
					}
				} else {
					Toast.makeText(getContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				//do nothing
			}
		});
		
		//Set data into the views
		Macchina macchina = (MainActivity.sDevice != null) ? JSONResourceReader.getMacchinaFromId(getContext(), MainActivity.sDevice.getSettings_MachineName()) : null;
		// The lookup by the device's machine-name setting failed or had no device, so the
		// Bluetooth serial name is tried next.
		if(macchina == null) {
			macchina = JSONResourceReader.getMacchinaFromId(getContext(), mListener.getBluetoothSerialName());
		}
		if(macchina != null) {
			setDeviceData(macchina);
			// The spinner reports its selection once laid out, so it must hold this machine too.
			this.informationBinding.spinnerSelectorDevice.setSelection(deviceList.indexOf(macchina.getMacchina()));
		} else {
			emptyDeviceData();
			//Simulate a tap to open the spinner
			this.informationBinding.spinnerSelectorDevice.onTouch(view, MotionEvent.obtain(1, 1, MotionEvent.ACTION_UP, 1, 1, 1));
		}
	}
	
	public void web(String url) {
		// Passes the URL to whichever activity handles a view intent for it.
		Uri uri = Uri.parse(url);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
	
	private void setDeviceData(Macchina macchina) {
		// Each label is the localised caption followed by the value.
		this.informationBinding.tvDeviceInfo.setText(getString(R.string.device) + ": " + macchina.getMacchina());
		this.informationBinding.tvGas.setText(getString(R.string.gas) + ": " + macchina.getGas());
		this.informationBinding.tvChargeGas.setText(getString(R.string.charge_gas) + ": " + macchina.getCaricaGas() + " Kg");
		this.informationBinding.tvAlimentazione.setText(getString(R.string.alimentazione) + ": " + macchina.getAlimentazione());
		// The link lambdas capture this machine, so the buttons open the documents of the machine
		// shown most recently. Each URL is the fixed base followed by the file name from the JSON.
		this.informationBinding.schemaElec.setOnClickListener(v -> web("http://docs.example/devices/" + macchina.getSchemaElettrico()));
		this.informationBinding.schemaFrig.setOnClickListener(v -> web("http://docs.example/devices/" + macchina.getSchemaFrigo()));
	}
	
	private void setParametriData(Parametri parametri) {
		// Sets the parameter caption and points the model info button at this parameter set's
		// file.
		this.informationBinding.tvParametri.setText(parametri.getParametriDevice());
		this.informationBinding.modelInfo.setOnClickListener(v -> web("http://docs.example/devices/" + parametri.getParametriFile()));
	}
	
	private void emptyDeviceData() {
		// Placeholders keep the same caption format, including the Kg suffix. The parameter text
		// and model info link are left untouched.
		this.informationBinding.tvDeviceInfo.setText(getString(R.string.device) + ": " + getString(R.string.probe_VALUE_NONE));
		this.informationBinding.tvGas.setText(getString(R.string.gas) + ": " + getString(R.string.probe_VALUE_NONE));
		this.informationBinding.tvChargeGas.setText(getString(R.string.charge_gas) + ": " + getString(R.string.probe_VALUE_NONE) + " Kg");
		this.informationBinding.tvAlimentazione.setText(getString(R.string.alimentazione) + ": " + getString(R.string.probe_VALUE_NONE));
		// Until a machine is chosen, the schematic buttons show a please-select toast instead of
		// opening a link.
		this.informationBinding.schemaElec.setOnClickListener(v -> Toast.makeText(getContext(), getString(R.string.please_select), Toast.LENGTH_SHORT).show());
		this.informationBinding.schemaFrig.setOnClickListener(v -> Toast.makeText(getContext(), getString(R.string.please_select), Toast.LENGTH_SHORT).show());
	}
	
	/**
	 * Left empty, because this screen shows static model data with nothing to refresh from the
	 * device.
	 */
	@Override
	public void setDataInViews() {
	
	}
	
	/**
	 * Supplies the connected unit's Bluetooth serial name, which is used as the second lookup key.
	 */
	public interface OnInformationListener {
		String getBluetoothSerialName();
	}
	
	public OnInformationListener mListener;
}
