// Stand-in for the ESC/POS thermal printer library (com.dantsu.escposprinter), written from the
// app's calls in models/Printer.java; the library is not served by any registry here.
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the bonded Bluetooth devices whose class says they are printers.
 */
public class BluetoothPrintersConnections {

    /**
     * One unconnected connection per bonded printer; null when Bluetooth is missing, off or not
     * permitted.
     */
    public BluetoothConnection[] getList() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        List<BluetoothConnection> printers = new ArrayList<>();
        try {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                BluetoothClass btClass = device.getBluetoothClass();
                if (btClass != null && btClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING
                        && (btClass.getDeviceClass() == 1664 || btClass.getDeviceClass() == BluetoothClass.Device.Major.IMAGING)) {
                    printers.add(new BluetoothConnection(device));
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return printers.toArray(new BluetoothConnection[0]);
    }
}
