// Stand-in for the ESC/POS thermal printer library (com.dantsu.escposprinter), written from the
// app's calls in models/Printer.java; the library is not served by any registry here.
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * An RFCOMM (serial port profile) link to a Bluetooth printer. Bytes are buffered by write() and
 * go out on send().
 */
public class BluetoothConnection {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice device;
    private BluetoothSocket socket;
    private OutputStream outputStream;
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    public BluetoothConnection(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected() && outputStream != null;
    }

    /**
     * Opens the socket unless already connected, and returns this connection.
     */
    public BluetoothConnection connect() throws EscPosConnectionException {
        if (isConnected()) {
            return this;
        }
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            outputStream = socket.getOutputStream();
            data.reset();
        } catch (IOException | SecurityException e) {
            disconnect();
            throw new EscPosConnectionException("Unable to connect to bluetooth device.");
        }
        return this;
    }

    public BluetoothConnection disconnect() {
        data.reset();
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        socket = null;
        outputStream = null;
        return this;
    }

    /** Adds bytes to the buffer sent by the next send(). */
    public void write(byte[] bytes) {
        data.write(bytes, 0, bytes.length);
    }

    /** Writes the buffered bytes to the socket. */
    public void send() throws EscPosConnectionException {
        if (!isConnected()) {
            throw new EscPosConnectionException("Unable to send data to device.");
        }
        try {
            outputStream.write(data.toByteArray());
            outputStream.flush();
            data.reset();
        } catch (IOException e) {
            throw new EscPosConnectionException(e.getMessage());
        }
    }
}
