/*
 * Displays identification, probe and calibration data of the current device, read from
 * MainActivity.sDevice, and covers the screen with a progress dialog while
 * MainActivity.QUERY_INFO_COUNT shows device queries still pending. onViewCreated records the
 * pending count in PREV_QUERY_COUNT and fills the views once. setDataInViews, which can also be
 * called through Utils.UpdatableFragment, refreshes the text and then calls updateLoadDialog. The
 * binding exists only between onCreateView and onDestroyView, so setDataInViews must run within
 * that window. The dialog is static and shared, and dismissAllDialogs closes it without needing an
 * instance.
 */
package com.elvinex.tmbconfig.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elvinex.tmbconfig.BaseFragment;
import com.elvinex.tmbconfig.Defaults;
import com.elvinex.tmbconfig.MainActivity;
import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.databinding.FragmentMetrologicalBinding;
import com.elvinex.tmbconfig.utils.Utils;

public class MetrologicalFragment extends BaseFragment implements Utils.UpdatableFragment {
	static public final String TAG = MetrologicalFragment.class.getSimpleName();
	/**
	 * Static, so one dialog is shared by every instance. It is created lazily in updateLoadDialog,
	 * again once the activity is a new one, and dismissAllDialogs can reach it without a fragment.
	 */
	static public ProgressDialog pDialogInfo;

	/**
	 * Number of queries still pending when the view was created. It is the dialog's maximum, so
	 * progress counts the queries answered since then.
	 */
	private int PREV_QUERY_COUNT;
	/**
	 * Set once the pending count reaches zero. After that, later updates on this instance never
	 * show the dialog again, even if the count rises again.
	 */
	private boolean firstLoadFinished = false;
	/**
	 * Null outside the view lifecycle, because onDestroyView clears it so the fragment does not
	 * hold the view hierarchy.
	 */
	private com.elvinex.tmbconfig.databinding.FragmentMetrologicalBinding metrologicalBinding;

	public static MetrologicalFragment newInstance() {
		final MetrologicalFragment fragment = new MetrologicalFragment();
		final Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_metrological;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		metrologicalBinding = FragmentMetrologicalBinding.inflate(inflater);
		return metrologicalBinding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		metrologicalBinding = null;
	}

	@Override
	public void onViewCreated(View v, Bundle savedIn) {
		super.onViewCreated(v, savedIn);

		// Closes any soft keyboard open on this window; getView() is non-null here because
		// onCreateView has already returned.
		final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

		setTitle(R.string.btn_metrological);
		// The snapshot is taken before the first refresh, so updateLoadDialog can compare the live
		// count against it.
		PREV_QUERY_COUNT = MainActivity.QUERY_INFO_COUNT;
		setDataInViews();
	}

	@Override
	public void setDataInViews() {
		// Without a device nothing is written and updateLoadDialog also does nothing, so the views
		// keep their current text.
		if (MainActivity.sDevice != null) {
			metrologicalBinding.tvDeviceId.setText(Utils.parseDeviceId(MainActivity.sDevice.getSettings_DeviceId()));
			metrologicalBinding.tvDeviceType.setText(MainActivity.sDevice.getSettings_DeviceType().toString());
			metrologicalBinding.tvTimestamp.setText(Utils.parseTimestamp(MainActivity.sDevice.getSettings_DateTime()));
			// The version reads major.minor-crc with the CRC in lowercase hex: major 2, minor 5
			// and CRC 0x3f1 give "2.5-3f1". A negative CRC prints as eight hex digits.
			metrologicalBinding.tvVersion.setText(MainActivity.sDevice.getSettings_VersionMajor()
					+ "." + MainActivity.sDevice.getSettings_VersionMinor()
					+ "-" + Integer.toHexString(MainActivity.sDevice.getVersionCrc()));
			// The listener is replaced on every refresh. It shows the compilation date only if
			// Defaults.MANUFACTURER_MODE is true at click time.
			metrologicalBinding.tvVersion.setOnClickListener(v -> {
				if (Defaults.MANUFACTURER_MODE) {
					Toast.makeText(getContext(), getString(R.string.compilation_date) + "\n" + MainActivity.sDevice.getSettings_CompilationDate(), Toast.LENGTH_LONG).show();
				}
			});
			// Readings and probe types are filled for probe indexes 1 to 4, and the same index is
			// used both to fetch and to format each value.
			metrologicalBinding.tvPb1.setText(Utils.parseDigitalProbe(MainActivity.sDevice.getDigitalPB(1), 1));
			metrologicalBinding.tvPb2.setText(Utils.parseDigitalProbe(MainActivity.sDevice.getDigitalPB(2), 2));
			metrologicalBinding.tvPb3.setText(Utils.parseDigitalProbe(MainActivity.sDevice.getDigitalPB(3), 3));
			metrologicalBinding.tvPb4.setText(Utils.parseDigitalProbe(MainActivity.sDevice.getDigitalPB(4), 4));
			metrologicalBinding.tvPb1Id.setText(MainActivity.sDevice.getSettings_Probe(1).toString());
			metrologicalBinding.tvPb2Id.setText(MainActivity.sDevice.getSettings_Probe(2).toString());
			metrologicalBinding.tvPb3Id.setText(MainActivity.sDevice.getSettings_Probe(3).toString());
			metrologicalBinding.tvPb4Id.setText(MainActivity.sDevice.getSettings_Probe(4).toString());
			// Calibration is shown as gain2 , gain1 , offset, in that order.
			metrologicalBinding.tvCalibTempDig.setText(
					MainActivity.sDevice.getSettings_CalibTempDig_Gain2() + " , " +
							MainActivity.sDevice.getSettings_CalibTempDig_Gain1() + " , " +
							MainActivity.sDevice.getSettings_CalibTempDig_Offset()
			);
			metrologicalBinding.tvRegCount.setText(Integer.toString(MainActivity.sDevice.getDeviceDbCount()));
		}
		updateLoadDialog();
	}

	private void updateLoadDialog() {
		if (MainActivity.sDevice != null) {
			pDialogInfo = dialogOnThisActivity(pDialogInfo);
			// Zero pending queries ends the loading phase: the dialog is dismissed and
			// firstLoadFinished keeps it from reappearing.
			if (MainActivity.QUERY_INFO_COUNT == 0) {
				pDialogInfo.dismiss();
				firstLoadFinished = true;
			} else if (!firstLoadFinished) {
				pDialogInfo.setTitle(R.string.reading_info);
				pDialogInfo.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pDialogInfo.setMessage(getString(R.string.please_wait));
				// With PREV_QUERY_COUNT 5 and 2 queries left, the dialog gets maximum 5 and
				// progress 3.
				pDialogInfo.setMax(PREV_QUERY_COUNT);
				pDialogInfo.setProgress(PREV_QUERY_COUNT - MainActivity.QUERY_INFO_COUNT);
				// Because the dialog is not cancelable, back press and outside touches do not
				// close it. It closes only through dismiss here or in dismissAllDialogs.
				pDialogInfo.setCancelable(false);
				pDialogInfo.setIndeterminate(true);
				pDialogInfo.show();
			}
		}
	}

	/**
	 * Static so the shared dialog can be closed without a fragment instance; if the dialog was
	 * never created it is null and is skipped.
	 */
	static public void dismissAllDialogs() {
		if (pDialogInfo != null) {
			pDialogInfo.dismiss();
		}
	}
}
