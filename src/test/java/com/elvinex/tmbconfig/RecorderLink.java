/*
 * Sets up Robolectric Bluetooth so a RecorderStandIn answers on the shadowed RFCOMM socket of a
 * bonded device, then brings MainActivity up and connects it through its own menu and device list.
 * The constructor must run first, since it clears static state, pairs the device and starts the
 * recorder. start or connect follow, and close ends the test. waitFor lets the main looper run
 * while the app's link threads and the recorder work on their own threads. find and screenText
 * walk view trees so tests can check what a screen shows.
 */
package com.elvinex.tmbconfig;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.elvinex.tmbconfig.fragments.LogsFragment;
import com.elvinex.tmbconfig.fragments.MetrologicalFragment;
import com.elvinex.tmbconfig.fragments.RegistryFragment;
import com.elvinex.tmbconfig.fragments.SettingsFragment;
import com.elvinex.tmbconfig.models.Printer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import recorder.RecorderStandIn;

/**
 * Test support: a paired recorder stand-in on the Bluetooth socket that Robolectric shadows, and
 * the app connected to it the way a user does it.
 */
public class RecorderLink {
    public static final String RECORDER_MAC = "24:0A:C4:12:34:56";
    public static final String RECORDER_NAME = "REC-1234567";

    /**
     * The bonded recorder device, the RecorderStandIn on its socket, and the activity with its
     * controller once start has run; tests reach all four directly.
     */
    public BluetoothDevice device;
    public RecorderStandIn recorder;
    public MainActivity activity;
    public ActivityController<MainActivity> controller;

    /**
     * Bluetooth on, permissions granted, the stand-in paired and listening on the socket.
     */
    public RecorderLink() throws Exception {
        // A new process: no device, and the screens' static dialogs not yet built.
        MainActivity.sDevice = null;
        // These static dialogs stay built for the activity that made them, so each link clears
        // them and the new activity builds its own.
        LogsFragment.pDialogInfo = LogsFragment.pDialogEntries = null;
        RegistryFragment.pDialogInfo = RegistryFragment.pDialogEntries = null;
        RegistryFragment.pDateRangePicker = null;
        SettingsFragment.pDialog = null;
        SettingsFragment.pDialogPinCode = null;
        MetrologicalFragment.pDialogInfo = null;
        Application application = RuntimeEnvironment.getApplication();
        // Granted up front, so the app's permission checks pass without a request dialog.
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = ShadowBluetoothDevice.newInstance(RECORDER_MAC);
        shadowOf(device).setName(RECORDER_NAME);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // Only the recorder is bonded, which makes it row 0 in the device list connect clicks.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // The app opens a socket with the same SPP_UUID; the recorder reads what the app writes
        // from the output sink and answers through the input feeder.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(MainActivity.SPP_UUID);
        recorder = new RecorderStandIn(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        recorder.start();
    }

    /**
     * Closes the printer link, the activity with its link threads, and the stand-in.
     */
    public void close() {
        // Printer first, then the activity lifecycle down to destroy so its link threads end, and
        // the recorder last; controller is null when start never ran.
        Printer.disconnect();
        if (controller != null) controller.pause().stop().destroy();
        recorder.stop();
    }

    public MainActivity start() {
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /**
     * Toolbar connect, then the stand-in in the device list; returns once its first live frame
     * is in sDevice and the settings reads have been answered.
     */
    public MainActivity connect() {
        // connect works whether or not a test has already called start, for example to pair a
        // printer in between.
        if (activity == null) start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_connect));
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = chooser.findViewById(R.id.device_list_view);
        shadowOf(list).performItemClick(0);
        // A serial name means the app has opened the socket; only then can the recorder's live
        // frame reach it.
        waitFor(() -> activity.getBluetoothSerialName() != null);
        recorder.sendLiveFrame();
        // pendingSettings false and an empty queue mean the settings reads sent after the first
        // frame have all been answered.
        waitFor(() -> MainActivity.sDevice != null && !MainActivity.sDevice.pendingSettings && MainActivity.sDevice.getPendingCommandFrames().isEmpty());
        return activity;
    }

    /**
     * Runs the main looper until the condition holds, for thirty seconds at most.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Thirty seconds from now; after that the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the UI work posted so far; the sleep gives the link threads and the recorder
            // time to move.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        // One more pass, so UI work posted by whatever made the condition true has run before the
        // caller checks views.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The first view of the given type in the tree under the given one, or null.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, parent before children, returning the first match; the given view itself is
        // returned if it has the type.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * The texts of the visible views under the given one, one a line.
     */
    public static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        // A view that is not VISIBLE adds nothing, and neither do its children; empty TextViews
        // add no line.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }
}
