/*
 * Drives the settings screen of MainActivity against a RecorderStandIn reached through
 * RecorderLink, checking the PIN lock, the values the form shows, which settings an apply changes,
 * when the recorder is reset, the defaults button and probe pairing. Every test starts from
 * openSettings, which connects, selects the settings item and blocks until the PIN dialog is
 * showing, and ends in close. The helpers read form fields by view id and take byte snapshots of
 * the recorder's settings, so a test can compare them before and after an apply.
 */
package com.elvinex.tmbconfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Spinner;

import com.elvinex.tmbconfig.fragments.MainFragment;
import com.elvinex.tmbconfig.fragments.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import recorder.RecorderStandIn;

/**
 * The settings screen over the recorder stand-in: PIN, form, apply, reset, defaults, probe pairing.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private RecorderLink link;
    private RecorderStandIn recorder;
    private MainActivity activity;

    @Before
    public void openSettings() throws Exception {
        link = new RecorderLink();
        recorder = link.recorder;
        activity = link.connect();
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_settings));
        // The PIN dialog is a static field of SettingsFragment, and waiting until it shows means
        // the fragment has opened before any test types a key.
        RecorderLink.waitFor(SettingsFragment.pDialogPinCode::isShowing);
    }

    /**
     * The link threads of an activity left open would keep serving the shared MainActivity.sDevice.
     */
    @After
    public void close() {
        link.close();
    }

    /**
     * The wrong key must leave both the lock and the dialog in place, and 123456 must unlock it;
     * the other tests unlock with the device id in hex instead.
     */
    @Test
    public void wrongPinKeepsLockAndConfigPinOpensFormThatAppliesOnlyChangedFields() {
        enterPin("999999");
        assertTrue(MainActivity.sDevice.isSettingsLocked());
        assertTrue(SettingsFragment.pDialogPinCode.isShowing());
        enterPin("123456");
        assertFalse(SettingsFragment.pDialogPinCode.isShowing());

        assertEquals("Demo Transport", text(R.id.et_machine_name));
        assertEquals("1234ABC", text(R.id.et_car_plate));
        assertEquals("100", text(R.id.et_engine_hours));
        // Whole hours, as the form reads them.
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) view(R.id.et_engine_hours)).getInputType());
        assertEquals("recorder-wifi", text(R.id.et_wifi_ssid));
        assertEquals(activity.getString(R.string.frigo_machine_type_carrier), selected(R.id.sp_frigo_machine_type));
        assertEquals(activity.getString(R.string.canbus_machine_type_ebs), selected(R.id.sp_canbus_machine_type));

        // Snapshot taken before editing; settings() lists the codes in a fixed order, so index i
        // in before and after is the same setting.
        List<byte[]> before = settings();
        ((EditText) view(R.id.et_machine_name)).setText("Frozen Foods Logistics");
        ((EditText) view(R.id.et_car_plate)).setText("9876XYZ");
        // The edited name has 22 characters and the stored name is expected to keep only the first
        // 15.
        view(R.id.btn_save).performClick();
        // The success toast is the sign that the writes were answered, so the reads below see the
        // final state.
        RecorderLink.waitFor(() -> activity.getString(R.string.settings_write_successful).equals(ShadowToast.getTextOfLatestToast()));
        // The form cuts the name to MACHINE_NAME_LEN characters.
        assertEquals("Frozen Foods Lo", recorder.getMachineName());
        assertEquals("9876XYZ", recorder.getSettingText(RecorderStandIn.GET_PLATE));
        List<byte[]> after = settings();
        int changed = 0;
        // Counts settings whose bytes differ; a setting written again with the same bytes would
        // also count as unchanged, so 2 means only name and plate hold new values.
        for (int i = 0; i < after.size(); i++) changed += Arrays.equals(before.get(i), after.get(i)) ? 0 : 1;
        assertEquals(2, changed);
    }

    @Test
    public void onlyAWriteThatNeedsItResetsTheRecorder() {
        // Integer.toHexString gives the device id in lowercase hex without leading zeros, which
        // the dialog accepts as a key.
        enterPin(Integer.toHexString(recorder.getDeviceId()));
        ((EditText) view(R.id.et_store_period)).setText("10");
        applyAndWait();
        assertEquals(10, recorder.getSettingByte(RecorderStandIn.GET_STORE_PERIOD));
        assertEquals(1, recorder.resets);

        ((EditText) view(R.id.et_wifi_ssid)).setText("depot-wifi");
        applyAndWait();
        assertEquals("depot-wifi", recorder.getSettingText(0x04));
        // The SSID write alone does not reset, so the count stays at 1 from the earlier apply.
        assertEquals(1, recorder.resets);

        // A reset reboots the recorder, which drops the link: the app returns to the main screen.
        recorder.stop();
        RecorderLink.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof MainFragment);
        assertNull(MainActivity.sDevice);
    }

    @Test
    public void defaultsFillTheFormAndPairingSavesTheProbeRoms() {
        enterPin(Integer.toHexString(recorder.getDeviceId()));
        // Loading defaults only fills the form here: nothing is applied, and the assertions read
        // the views.
        view(R.id.btn_load_defaults).performClick();
        assertEquals(Defaults.DEF_WIFI_SSID, text(R.id.et_wifi_ssid));
        assertEquals(Defaults.DEF_SERVER_NAME, text(R.id.et_server_name));
        assertEquals(Defaults.DEF_FRIGO_MACHINE_TYPE.toString(), selected(R.id.sp_frigo_machine_type));
        assertEquals(Defaults.DEF_CANBUS_MACHINE_TYPE.toString(), selected(R.id.sp_canbus_machine_type));
        assertEquals(Defaults.DEF_BTNAME + "_12D687", text(R.id.et_bt_name));

        // A copy of the first probe's ROM is placed in the fifth slot, so the test knows what
        // pairing must find there.
        byte[] rom = recorder.probeRoms[0].clone();
        recorder.probeRoms[4] = rom;
        view(R.id.btn_pair_probes).performClick();
        // The save's reply makes the app read the probe ROMs again.
        RecorderLink.waitFor(() -> RecorderStandIn.hex(rom).equals(MainActivity.sDevice.getSettings_Probe(5).toString()));
        assertArrayEquals(rom, recorder.savedProbeRoms[4]);
    }

    /**
     * Types key into the first EditText in the dialog's view tree and presses OK; the outcome is
     * left for the caller to assert.
     */
    private void enterPin(String key) {
        AlertDialog dialog = SettingsFragment.pDialogPinCode;
        RecorderLink.find(dialog.getWindow().getDecorView(), EditText.class).setText(key);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecorderLink.waitFor(() -> true);
    }

    /**
     * Apply, then wait for the log count read that the screen sends once the writes are done.
     */
    private void applyAndWait() {
        view(R.id.btn_save).performClick();
        // The frame queue must also be empty, so no write is still in flight when the test reads
        // resets or settings.
        RecorderLink.waitFor(() -> recorder.lastCommand == RecorderStandIn.READ_LOG_COUNT
                && MainActivity.sDevice.getPendingCommandFrames().isEmpty());
    }

    /**
     * Every setting code from GET_DEVICEID through 0x26, except the date-time, version and CRC
     * codes, so those never count as changed.
     */
    private List<byte[]> settings() {
        List<byte[]> all = new ArrayList<>();
        for (int code = RecorderStandIn.GET_DEVICEID; code <= 0x26; code++)
            if (code != RecorderStandIn.GET_DATETIME && code != RecorderStandIn.GET_VERSION && code != RecorderStandIn.GET_CRC)
                all.add(recorder.getSetting(code));
        return all;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Assumes the view is an EditText; any other view type throws ClassCastException.
     */
    private String text(int id) {
        return ((EditText) view(id)).getText().toString();
    }

    private String selected(int id) {
        // Assumes a Spinner with a selection; with no selected item, toString throws
        // NullPointerException.
        return ((Spinner) view(id)).getSelectedItem().toString();
    }

}
