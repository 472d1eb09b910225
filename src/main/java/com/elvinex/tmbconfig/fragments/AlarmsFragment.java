/*
 * Lists the device's alarms in a RecyclerView in two sections, active first and inactive second.
 * setDataInViews reads the alarms from the shared MainActivity.sDevice and splits them by
 * isActive. It then builds a new SectionedRecyclerViewAdapter with one AlarmsAdapter per section,
 * each titled from a string resource. It runs from onViewCreated after the title is set, and every
 * call rebuilds the whole list.
 */
package com.elvinex.tmbconfig.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvinex.tmbconfig.BaseFragment;
import com.elvinex.tmbconfig.MainActivity;
import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.adapters.AlarmsAdapter;
import com.elvinex.tmbconfig.databinding.FragmentAlarmsBinding;
import com.elvinex.tmbconfig.models.Alarm;
import com.elvinex.tmbconfig.utils.Utils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlarmsFragment extends BaseFragment
        implements Utils.UpdatableFragment {
    public final static String TAG = AlarmsFragment.class.getSimpleName();
    /**
     * Valid only while the view exists; onDestroyView clears it.
     */
    private FragmentAlarmsBinding alarmsBinding;

    public AlarmsFragment() {
    }

    public static AlarmsFragment newInstance() {
        AlarmsFragment fragment = new AlarmsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_alarms;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        alarmsBinding = FragmentAlarmsBinding.inflate(inflater);
        return alarmsBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        alarmsBinding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        setTitle(R.string.nav_alarms);
        setDataInViews();
    }

    @Override
    public void setDataInViews() {
        // With no device, nothing is built and the RecyclerView keeps whatever it showed before,
        // which is nothing on first display.
        if (MainActivity.sDevice != null) {
            List<Alarm> activeList = new ArrayList<>();
            List<Alarm> inactiveList = new ArrayList<>();
            // The split keeps the device's order within each section. For example, alarms A
            // (active), B (inactive) and C (active) give active [A, C] and inactive [B].
            for (Alarm alarm : MainActivity.sDevice.getAlarms()) {
                if (alarm.isActive())  {
                    activeList.add(alarm);
                } else {
                    inactiveList.add(alarm);
                }
            }
            // Any exception while building or installing the adapter is printed and swallowed,
            // leaving the RecyclerView with its previous adapter.
            try {
                SectionedRecyclerViewAdapter alarmsAdapter = new SectionedRecyclerViewAdapter();

                AlarmsAdapter activeAlarmsAdapter = new AlarmsAdapter(getString(R.string.enabled_alarms), activeList);
                AlarmsAdapter inactiveAlarmsAdapter = new AlarmsAdapter(getString(R.string.disabled_alarms), inactiveList);
                // Sections are shown in the order they are added, so active alarms appear above
                // inactive ones.
                alarmsAdapter.addSection(activeAlarmsAdapter);
                alarmsAdapter.addSection(inactiveAlarmsAdapter);

                // A new layout manager and adapter are set on every call, replacing the previous
                // ones rather than updating them.
                alarmsBinding.rvAlarms.setLayoutManager(
                        new LinearLayoutManager(getContext())
                );
                alarmsBinding.rvAlarms.setAdapter(alarmsAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
