/*
 * Supplies ListView rows for Bluetooth devices offered as printers. Each row shows the device
 * name, or an empty string when the name is null, along with its MAC address. It also shows signal
 * text and a text colour that Utils.getRssiInfo derives from the RSSI stored for that address. A
 * distinct icon marks the device equal to Printer.getPrinter(). The RSSI map is kept as the same
 * object the caller passed, so values the caller writes into it show up the next time rows are
 * drawn.
 */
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
import com.elvinex.tmbconfig.models.Printer;
import com.elvinex.tmbconfig.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * Custom Printer List Adapter
 */
public class PrinterListAdapter extends ArrayAdapter<BluetoothDevice> {

    /**
     * Keyed by device address. An address with no entry yields null, and that null is passed as is
     * to Utils.getRssiInfo.
     */
    private final Map<String, Integer> rssiMap;

    @SuppressWarnings("SameParameterValue")
    public PrinterListAdapter(Context context, List<BluetoothDevice> printers, Map<String, Integer> rssiMap) {
        super(context, 0, printers);
        this.rssiMap = rssiMap;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Uses the generic device list item layout, so the icon, name, MAC and RSSI ids below
            // must exist in it.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_device_list_item, parent, false);
        }
        // Get data item
        BluetoothDevice bluetoothDevice = getItem(position);
        // getName can return null, so an empty string keeps the name view from showing stale or
        // null text.
        String description = bluetoothDevice.getName() != null ? bluetoothDevice.getName() : "";
        String address = bluetoothDevice.getAddress();
        Pair<String, Integer> rssiInfo = Utils.getRssiInfo(rssiMap.get(address));
        // Lookup view for data population
        ImageView imageView = convertView.findViewById(R.id.device_icon);
        TextView descriptionView = convertView.findViewById(R.id.device_name);
        TextView addressView = convertView.findViewById(R.id.device_mac);
        TextView rssiView = convertView.findViewById(R.id.device_rssi);
        // Populate the data into the template view using the data object
        imageView.setImageResource(bluetoothDevice.equals(Printer.getPrinter()) ? R.drawable.ic_printer_connected : R.drawable.ic_printer);
        descriptionView.setText(description);
        addressView.setText(address);
        // The pair's first value is the display text and its second is the colour passed to
        // setTextColor.
        rssiView.setText(rssiInfo.first);
        rssiView.setTextColor(rssiInfo.second);
        // Return the completed view to render on screen
        return convertView;
    }
}
