package com.elvinex.tmbconfig.adapters;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * Custom Thermobeacon Beacons List Adapter
 */
public class DeviceListAdapter extends ArrayAdapter<BluetoothDevice> {

    /**
     * RSSI keyed by device address and read on each bind, so map updates show on the next redraw.
     * An address not in the map passes null to getRssiInfo.
     */
    private final Map<String, Integer> rssiMap;

    @SuppressWarnings("SameParameterValue")
    public DeviceListAdapter(Context context, List<BluetoothDevice> devices, Map<String, Integer> rssiMap) {
        super(context, 0, devices);
        this.rssiMap = rssiMap;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_device_list_item, parent, false);
        }
        // Get data item
        BluetoothDevice bluetoothDevice = getItem(position);
        // getName can return null when no name is known, so an empty label is shown instead.
        String description = bluetoothDevice.getName() != null ? bluetoothDevice.getName() : "";
        String address = bluetoothDevice.getAddress();
        // getRssiInfo returns both the text and its color, applied together below.
        Pair<String, Integer> rssiInfo = Utils.getRssiInfo(rssiMap.get(address));
        // Lookup view for data population
        ImageView imageView = convertView.findViewById(R.id.device_icon);
        TextView descriptionView = convertView.findViewById(R.id.device_name);
        TextView addressView = convertView.findViewById(R.id.device_mac);
        TextView rssiView = convertView.findViewById(R.id.device_rssi);
        // Populate the data into the template view using the data object
        imageView.setImageResource(bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED ? R.drawable.ic_thermometer_fav : R.drawable.ic_thermometer);
        descriptionView.setText(description);
        addressView.setText(address);
        rssiView.setText(rssiInfo.first);
        rssiView.setTextColor(rssiInfo.second);
        // Return the completed view to render on screen
        return convertView;
    }
}
