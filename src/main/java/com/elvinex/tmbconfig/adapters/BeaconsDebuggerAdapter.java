package com.elvinex.tmbconfig.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.models.Beacon;
import com.elvinex.tmbconfig.utils.Utils;

import java.util.List;

/**
 * Resource id 0 is passed because getView always inflates its own row layout.
 */
public class BeaconsDebuggerAdapter extends ArrayAdapter<Beacon> {
    public BeaconsDebuggerAdapter(Context context, List<Beacon> beacons) {
        super(context, 0, beacons);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Get data item
        Beacon beacon = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_debugger_beacon_list_item, parent, false);
        }
        // Lookup view for data population
        TextView title = convertView.findViewById(R.id.debugger_beacon_title);
        TextView address = convertView.findViewById(R.id.debugger_beacon_address);
        TextView rssi = convertView.findViewById(R.id.debugger_beacon_rssi);
        TextView elapsed = convertView.findViewById(R.id.debugger_beacon_elapsed);
        // Populate the data into the template view using the data object
        title.setText("BEACON " + (position+1));

        // Null entries are allowed. Every field is written in both branches so a recycled row
        // never keeps another beacon's values.
        if (beacon != null) {
            address.setText(beacon.getAddrAlias());
            rssi.setText(Utils.parseRssi(beacon.getRssi()));
            elapsed.setText(Utils.parseMinutes(beacon.getElapsed()));
        } else {
            address.setText(getContext().getResources().getString(R.string.probe_VALUE_NONE));
            rssi.setText(getContext().getResources().getString(R.string.probe_VALUE_NONE));
            elapsed.setText(getContext().getResources().getString(R.string.probe_VALUE_NONE));
        }

        // Return the completed view to render on screen
        return convertView;
    }
}
