/*
 * Shows the on/off state of device relays as switches. The relay bits arrive through receiveData
 * as six rows of eight flags, which are copied into this fragment's own arrays. setDataInViews
 * later maps selected flags onto five switches. receiveData should therefore run before
 * setDataInViews, and setDataInViews only while the binding exists, between onCreateView and
 * onDestroyView.
 */
package com.elvinex.tmbconfig.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.elvinex.tmbconfig.BaseFragment;
import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.databinding.FragmentRelaysBinding;
import com.elvinex.tmbconfig.utils.Utils;

public class RelaysFragment extends BaseFragment implements Utils.UpdatableFragment {
	static public final String TAG = RelaysFragment.class.getSimpleName();
	/**
	 * Each array holds one byte as flags at indexes 0 to 7, with an MS and an LS byte for each of
	 * three groups. Every flag is false until receiveData fills it.
	 */
	private final boolean[] MSByteRele1 = new boolean[8];
	private final boolean[] LSByteRele1 = new boolean[8];
	private final boolean[] MSByteRele2 = new boolean[8];
	private final boolean[] LSByteRele2 = new boolean[8];
	private final boolean[] MSByteRele3 = new boolean[8];
	private final boolean[] LSByteRele3 = new boolean[8];

	private FragmentRelaysBinding relaysBinding;

	public static RelaysFragment newInstance() {
		final RelaysFragment fragment = new RelaysFragment();
		final Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_relays;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		relaysBinding = FragmentRelaysBinding.inflate(inflater);
		return relaysBinding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		relaysBinding = null;
	}

	@Override
	public void onViewCreated(View v, Bundle savedIn) {
		super.onViewCreated(v, savedIn);

		final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

		setTitle(R.string.nav_relays);
	}

	/**
	 * Copies vars rather than keeping it, reading rows 0 to 5 in the order MS1, LS1, MS2, LS2,
	 * MS3, LS3. vars needs at least six rows of at least eight flags, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public void receiveData(boolean[][] vars) {
		for (int i = 0; i <= 7; i++) {
			MSByteRele1[i] = vars[0][i];
			LSByteRele1[i] = vars[1][i];
			MSByteRele2[i] = vars[2][i];
			LSByteRele2[i] = vars[3][i];
			MSByteRele3[i] = vars[4][i];
			LSByteRele3[i] = vars[5][i];
		}
	}

	@Override
	public void setDataInViews() {
		// Flag positions: MS byte 1 index 6 is defrost, 4 alarm, 3 light and 2 fan; MS byte 2
		// index 7 is the compressor.
		relaysBinding.swDefrost.setChecked(MSByteRele1[6]);
		relaysBinding.swAlarm.setChecked(MSByteRele1[4]);
		relaysBinding.swLight.setChecked(MSByteRele1[3]);
		relaysBinding.swFan.setChecked(MSByteRele1[2]);
		relaysBinding.swCompressor.setChecked(MSByteRele2[7]);
	}
}
