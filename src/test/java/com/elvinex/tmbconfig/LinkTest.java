/*
 * Runs MainActivity against RecorderLink, whose recorder field answers the app over Bluetooth.
 * connect() brings the app up connected, start() brings it up without connecting, and close()
 * after each test stops both. Tests change the recorder's fields, such as answering, and
 * Robolectric's permissions and adapter state. They then check the static MainActivity.sDevice,
 * toasts, dialogs and screen text.
 */
package com.elvinex.tmbconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinex.tmbconfig.models.CommandFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The Bluetooth link to the recorder stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {
    /**
     * A new link for each test; tearDown closes it so its threads do not outlive the test.
     */
    private RecorderLink link;

    @Before
    public void setUp() throws Exception {
        link = new RecorderLink();
    }

    @After
    public void tearDown() {
        link.close();
    }

    @Test
    public void connectShowsLiveDataSyncsClockAndReadsSettings() {
        MainActivity activity = link.connect();

        // -18.2 is the recorder's first probe reading as the main screen shows it right after
        // connecting.
        assertTrue(RecorderLink.screenText(activity.findViewById(R.id.fl_content)).contains("-18.2"));
        assertTrue(link.recorder.acks.contains(0));
        // lastDateTimeReceived is in seconds, so the clock sync on connect is compared with the
        // current time in seconds, with ten seconds of slack.
        assertTrue(Math.abs(link.recorder.lastDateTimeReceived - System.currentTimeMillis() / 1000) < 10);
        assertEquals("recorder-wifi", MainActivity.sDevice.getSettings_WifiSsid());
        assertEquals(link.recorder.compilationDate, MainActivity.sDevice.getSettings_CompilationDate());
        assertEquals(RecorderLink.RECORDER_NAME, activity.getBluetoothSerialName());
    }

    @Test
    public void unansweredCommandIsRetriedThenDropped() {
        MainActivity activity = link.connect();
        // From here the recorder still counts the frames it gets but sends no answers.
        link.recorder.answering = false;
        // Frames counted before the command, so the difference below measures only this command's
        // frames.
        int before = link.recorder.framesReceived;

        activity.sendCommand(CommandFrame.Command.CMD_GET_PLATE);
        // The pending queue empties once the app gives up on the command.
        RecorderLink.waitFor(() -> MainActivity.sDevice.getPendingCommandFrames().isEmpty());

        // Three frames for one command: the first send and two retries before it is dropped.
        assertEquals(3, link.recorder.framesReceived - before);
        // The mask keeps the low eight bits of the command value so it compares with lastCommand
        // as an unsigned byte.
        assertEquals(CommandFrame.Command.CMD_GET_PLATE.getValue() & 0xFF, link.recorder.lastCommand);
    }

    @Test
    public void disconnectLeavesNoDevice() {
        MainActivity activity = link.connect();
        // Disconnecting asks first; the positive button confirms, and the looper idle runs what
        // the confirmation starts.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_disconnect));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(MainActivity.sDevice);
        assertNull(activity.getBluetoothSerialName());
        assertEquals(activity.getString(R.string.status_disconnected), ShadowToast.getTextOfLatestToast());
        // With no device, the main screen shows probe_VALUE_NONE in place of readings.
        assertTrue(RecorderLink.screenText(activity.findViewById(R.id.fl_content)).contains(activity.getString(R.string.probe_VALUE_NONE)));
    }

    @Test
    public void discoveryListsDevicesWithoutNameOrRssi() {
        // start() brings the activity up without connecting, so action_connect opens the device
        // chooser.
        MainActivity activity = link.start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_connect));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.device_list_view);
        // The found device has only an address, and the broadcast carries no name or RSSI extra,
        // so its row must show empty strings for both.
        BluetoothDevice found = ShadowBluetoothDevice.newInstance("24:0A:C4:AA:BB:CC");
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        ShadowLooper.idleMainLooper();

        // Two rows: the found device lands at index 1, after the row already listed.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
        assertEquals("24:0A:C4:AA:BB:CC", ((TextView) row.findViewById(R.id.device_mac)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.device_rssi)).getText().toString());
    }

    @Test
    public void missingPermissionsOrBluetoothLimitWhatIsOffered() {
        MainActivity activity = link.start();
        // With BLUETOOTH_SCAN denied, the chooser opens in paired mode: one listed device, no load
        // button and no discovery started.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_SCAN);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_connect));
        assertEquals(activity.getString(R.string.paired_mode_due_to_missing_permissions), ShadowToast.getTextOfLatestToast());
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, ((ListView) chooser.findViewById(R.id.device_list_view)).getAdapter().getCount());
        assertEquals(View.GONE, chooser.findViewById(R.id.deviceList_loadBtn).getVisibility());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        chooser.dismiss();

        // With BLUETOOTH_CONNECT denied as well, no chooser opens, so the latest dialog is still
        // the dismissed one.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_connect));
        assertEquals(activity.getString(R.string.missing_permissions), ShadowToast.getTextOfLatestToast());
        assertEquals(chooser, ShadowDialog.getLatestDialog());

        // Both permissions are still denied from above, yet with Bluetooth off the toast is
        // no_bluetooth, not missing_permissions.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_connect));
        assertEquals(activity.getString(R.string.no_bluetooth), ShadowToast.getTextOfLatestToast());
    }
}
