/*
 * Each test connects MainActivity to RecorderLink's recorder, opens a screen through
 * onNavigationItemSelected, and reads it as text with screenText or checks its views and drawable
 * resources. To see a change, a test edits the recorder's fields, pushes a live frame with live(),
 * and waits until the screen reflects it. To check a button, it clicks and then waits for the
 * recorder's counters or its recorded Modbus writes. Tests that need recorder state before
 * connecting create the link themselves and set that state first, since connect() keeps an
 * existing link.
 */
package com.elvinex.tmbconfig;

import static com.elvinex.tmbconfig.RecorderLink.screenText;
import static com.elvinex.tmbconfig.RecorderLink.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.elvinex.tmbconfig.fragments.LogsFragment;
import com.elvinex.tmbconfig.fragments.MetrologicalFragment;
import com.elvinex.tmbconfig.fragments.RegistryFragment;
import com.elvinex.tmbconfig.fragments.SettingsFragment;
import com.elvinex.tmbconfig.widget.badge.DrawerBadge;
import com.google.android.material.navigation.NavigationView;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import recorder.RecorderStandIn;

/**
 * The live screens, each opened from the drawer over the recorder stand-in: what they show from
 * its live frames and the commands their buttons send it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {
    /**
     * Null until a test or connect() creates it; a test may create it early to set recorder state
     * that connect must read.
     */
    private RecorderLink link;
    private RecorderStandIn recorder;
    private MainActivity activity;

    private void connect() throws Exception {
        if (link == null) link = new RecorderLink();
        // connect() keeps a link a test made earlier, so any state set on its recorder before
        // connecting is what the app reads when it connects.
        recorder = link.recorder;
        activity = link.connect();
    }

    /** Closes this test's link, so its threads take no frames meant for the next test's. */
    @After
    public void close() {
        link.close();
    }

    private String open(int navItem) {
        activity.onNavigationItemSelected(new RoboMenuItem(navItem));
        waitFor(() -> true);
        return screen();
    }

    private String screen() {
        return screenText(activity.findViewById(R.id.fl_content));
    }

    /** Sends a live frame from the stand-in's state and waits until the screen shows it. */
    private void live(BooleanSupplier shown) {
        // The frame carries the recorder's current fields, so changes made just before this call
        // show up on screen.
        recorder.sendLiveFrame();
        waitFor(shown);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private static int resId(Drawable drawable) {
        // Robolectric records the resource a drawable was loaded from, which lets tests tell icons
        // apart by resource id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private Set<String> modbusWrites() {
        Set<String> writes = new HashSet<>();
        // Each write becomes three four-digit hex fields; as a set, order and duplicates are
        // ignored, so tests check the count in recorder.modbusWrites separately.
        for (int[] w : recorder.modbusWrites) writes.add(String.format("%04X/%04X/%04X", w[0], w[1], w[2]));
        return writes;
    }

    private static Set<String> set(String... items) {
        return new HashSet<>(Arrays.asList(items));
    }

    /** The loading dialog says the recorder reboots and closes once the command is answered. */
    private static void assertRebootingShown(String rebooting) {
        // The latest dialog is taken to be the ProgressDialog opened by the command just sent.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(rebooting, shadowOf((ProgressDialog) loading).getMessage().toString());
        // Waiting until the dialog hides shows the command was answered, not merely sent.
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void mainScreenShowsProbesPointsAndBlocks() throws Exception {
        connect();
        String screen = open(R.id.nav_main);
        // Four probe readings in order; the recorder holds them in tenths of a degree, as -150
        // below shows as -15.0 °C.
        assertTrue(screen, screen.contains("-18.2 °C\n-17.9 °C\n4.1 °C\n3.8 °C\n"));
        assertTrue(screen, screen.contains(activity.getString(R.string.frigo_machine_type_carrier)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.block_ebs).getVisibility());
        assertEquals(R.drawable.circle_solid_green, resId(activity.findViewById(R.id.connection_status).getBackground()));
        // input3 starts inactive, drawn black.
        assertEquals(R.drawable.circle_solid_black, resId(activity.findViewById(R.id.input3).getBackground()));

        // inputs[2] drives input3, which turns green after the next frame, while the connection
        // and GPS dots turn red.
        recorder.inputs[2] = true;
        recorder.lteConnected = false;
        recorder.gpsFixed = false;
        recorder.probes[0] = -150;
        live(() -> screen().startsWith("-15.0 °C\n"));
        assertEquals(R.drawable.circle_solid_green, resId(activity.findViewById(R.id.input3).getBackground()));
        assertEquals(R.drawable.circle_solid_red, resId(activity.findViewById(R.id.connection_status).getBackground()));
        assertEquals(R.drawable.circle_solid_red, resId(activity.findViewById(R.id.gps_status).getBackground()));
    }

    @Test
    public void statusSwitchesAndButtonsReachTheRecorder() throws Exception {
        link = new RecorderLink();
        link.recorder.setByte(RecorderStandIn.GET_FRIGO_MACHINE, 6);   // a Rivacold unit, driven through Modbus
        connect();
        open(R.id.nav_actions);
        // The machine type set before connecting makes the frigo machine actions block visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frigomachine_actions_block).getVisibility());

        click(R.id.sw_output1);
        click(R.id.sw_output2);
        // The switches set the recorder's outputs; only the next live frame confirms them back on
        // the switches.
        waitFor(() -> recorder.output1 && recorder.output2);
        live(() -> ((Switch) activity.findViewById(R.id.sw_output1)).isChecked() && ((Switch) activity.findViewById(R.id.sw_output2)).isChecked());

        click(R.id.sw_frigo_power);          // on in the live frame, so this turns it off
        click(R.id.sw_frigo_light);
        click(R.id.sw_frigo_energy_saving);
        click(R.id.sw_frigo_keyboard_lock);
        click(R.id.btn_frigo_force_defrost);
        click(R.id.btn_frigo_reset_alarms);
        click(R.id.btn_frigo_restart);
        // The count of seven is checked first because the set below would hide a duplicate write.
        waitFor(() -> recorder.modbusWrites.size() == 7);
        assertEquals(set("0500/0101/0001", "0501/8080/8080", "0500/4040/4040", "0500/0808/0808",
                "0500/0202/0202", "0500/1010/1010", "0502/0101/0101"), modbusWrites());

        click(R.id.btn_device_reset);
        // Device reset counts one reset on the recorder and brings up the rebooting dialog.
        waitFor(() -> recorder.resets == 1);
        assertRebootingShown(activity.getString(R.string.status_rebooting));
    }

    @Test
    public void alarmsListActiveAndInactiveAndBadgeTheDrawer() throws Exception {
        link = new RecorderLink();
        // 0x0011 | 1 << 9 | 3 << 13 is 0x6211; the screen lists one active probe alarm and two
        // inactive ones, three in all.
        link.recorder.frigoStatus = 0x0011 | 1 << 9 | 3 << 13;   // PB1 low temperature, PB3 disconnected
        connect();
        String screen = open(R.id.nav_alarms);
        String enabled = activity.getString(R.string.enabled_alarms), disabled = activity.getString(R.string.disabled_alarms);
        assertTrue(screen, screen.contains(enabled + " (1)\nPB1\n" + activity.getString(R.string.status) + ": "
                + activity.getString(R.string.pbStatus_LOWTEMP) + "\n" + disabled + " (2)\nPB2\n"));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        DrawerBadge badge = (DrawerBadge) nav.getMenu().findItem(R.id.nav_alarms).getActionView();
        // The badge on the drawer's alarms item shows the active alarm count.
        assertEquals("1", badge.getText().toString());
        waitFor(() -> badge.getParent() != null);                // placed in the drawer's alarms row

        recorder.frigoStatus = 0x0011 | 2 << 11;             // PB2 high temperature only
        // 0x0011 | 2 << 11 is 0x1011: still one active alarm, now for PB2.
        live(() -> screen().startsWith(enabled + " (1)\nPB2\n"));
        recorder.frigoStatus = 0x0011;
        live(() -> screen().startsWith(enabled + " (0)\n" + disabled + " (3)\n"));
        // With no active alarm, the badge is removed from the menu item rather than showing 0.
        assertNull(nav.getMenu().findItem(R.id.nav_alarms).getActionView());
    }

    @Test
    public void frigoMachineShowsUnitAndSendsRelayAndSetPointWrites() throws Exception {
        link = new RecorderLink();
        // on, fan, defrost, light and alarm relays
        link.recorder.frigoStatus = 0x0001 | 1 << 5 | 1 << 6 | 1 << 7 | 1 << 8;
        connect();
        String screen = open(R.id.nav_frigo_machine);
        // A set point of -18.0 °C is -180 in the recorder's tenths.
        assertTrue(screen, screen.contains("-18.0 °C\n"));                       // set point
        assertTrue(screen, screen.contains("21.0 °C\n-18.5 °C\n-17.6 °C\n"));  // ambient, supply, return
        assertTrue(screen, screen.contains("1.2 bar\n9.5 bar\n"));
        ImageView alarm = activity.findViewById(R.id.iv_alarm), compressor = activity.findViewById(R.id.iv_compressor);
        assertEquals(R.mipmap.ic_alarm_on, resId(alarm.getDrawable()));
        assertEquals(R.mipmap.ic_compressor_off, resId(compressor.getDrawable()));
        ImageView fan = activity.findViewById(R.id.iv_fan1);
        // The running fan shows as an animated GIF drawable only once Glide has loaded it, hence
        // the wait.
        waitFor(() -> fan.getDrawable() instanceof GifDrawable);

        click(R.id.iv_alarm);
        click(R.id.iv_defrost);
        click(R.id.iv_light);
        click(R.id.setpoint_plus);
        // One click on setpoint_plus raises setPoints[0] from -180 to -175, half a degree in
        // tenths, alongside the three relay writes.
        waitFor(() -> recorder.modbusWrites.size() == 3 && recorder.setPoints[0] == -175);
        assertEquals(set("0500/1010/1010", "0502/0101/0101", "0501/8080/0080"), modbusWrites());
        live(() -> screen().contains("-17.5 °C\n"));

        // Alarm and defrost off: their icons send nothing; the light's write comes after any of theirs.
        recorder.modbusWrites.clear();
        // 0x0001 | 1 << 4 | 1 << 7 is 0x0091: compressor and light on; alarm, fan and defrost off.
        recorder.frigoStatus = 0x0001 | 1 << 4 | 1 << 7;   // compressor and light
        live(() -> resId(alarm.getDrawable()) == R.mipmap.ic_alarm_off);
        click(R.id.iv_alarm);
        click(R.id.iv_defrost);
        click(R.id.iv_light);
        // Waits only for the first write; alarm and defrost send nothing, so the set holds exactly
        // the light's write.
        waitFor(() -> !recorder.modbusWrites.isEmpty());
        assertEquals(set("0501/8080/0080"), modbusWrites());

        // The unit gone from the frames: none of its icons sends anything.
        recorder.modbusWrites.clear();
        // Saved so it can be restored below, letting the relays screen see the unit again.
        byte[] machine = recorder.getSetting(RecorderStandIn.GET_FRIGO_MACHINE);
        // A one-byte setting takes the unit out of the next frames; its icons then show off, and
        // clicks on them queue nothing.
        recorder.setSetting(RecorderStandIn.GET_FRIGO_MACHINE, new byte[1]);
        live(() -> resId(activity.<ImageView>findViewById(R.id.iv_light).getDrawable()) == R.mipmap.ic_light_off);
        click(R.id.iv_alarm);
        click(R.id.iv_defrost);
        click(R.id.iv_light);
        // An empty pending queue shows the clicks sent no command at all, not merely that their
        // writes are slow.
        waitFor(() -> MainActivity.sDevice.getPendingCommandFrames().isEmpty());
        assertTrue(recorder.modbusWrites.isEmpty());
        recorder.setSetting(RecorderStandIn.GET_FRIGO_MACHINE, machine);

        // The relays screen's switches follow the relays of each frame.
        open(R.id.nav_relays);
        // 0x0091 sets compressor and light, which in relays() order reads 10010.
        live(() -> relays().equals("10010"));
        recorder.frigoStatus = 0x0001 | 1 << 5 | 1 << 6 | 1 << 7 | 1 << 8;
        // 0x01E1 sets fan, defrost, light and alarm but not the compressor, which reads 01111.
        live(() -> relays().equals("01111"));
    }

    /** The relays screen's switches, compressor, fan, defrost, light and alarm, as 1 for on. */
    private String relays() {
        // One character per switch, in the fixed order of the ids below.
        StringBuilder on = new StringBuilder();
        for (int id : new int[]{R.id.sw_compressor, R.id.sw_fan, R.id.sw_defrost, R.id.sw_light, R.id.sw_alarm})
            on.append(((Switch) activity.findViewById(id)).isChecked() ? '1' : '0');
        return on.toString();
    }

    @Test
    public void informationPicksTheRecordersMachineAndOpensItsDocuments() throws Exception {
        connect();
        String screen = open(R.id.nav_information);
        // The information screen opens on the recorder's own machine, REC-1234567, with its
        // parameters row.
        assertTrue(screen, screen.contains("Device: REC-1234567\nGas: R134A\nGas charge: 1.8 Kg\nPower supply: 12/24 V\nREC-1234567 parameters\n"));
        click(R.id.schema_elec);
        // Each document row starts an activity whose data string is that document's address.
        assertEquals("http://docs.example/devices/rec-1234567-wiring.pdf", shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.model_info);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://docs.example/devices/rec-1234567-parameters.pdf", intent.getDataString());

        SearchableSpinner spinner = activity.findViewById(R.id.spinner_selector_device);
        long now = SystemClock.uptimeMillis();
        // A touch released on the SearchableSpinner opens its search dialog; the ListView is found
        // among that dialog's views and its second row, index 1, is chosen.
        spinner.onTouch(spinner, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(RecorderLink.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)).performItemClick(1);
        waitFor(() -> screen().contains("Device: FM-200\n"));
        // FM-200 has no parameters: none shown, and its row opens nothing.
        assertFalse(screen(), screen().contains("parameters"));
        click(R.id.model_info);
        // No activity starts, since this machine has no parameters document.
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(R.id.schema_frig);
        assertEquals("http://docs.example/devices/fm-200-refrigeration.pdf", shadowOf(activity).getNextStartedActivity().getDataString());
    }


    @Test
    public void screensRebuildTheirLoadingDialogsOnARecreatedActivity() throws Exception {
        connect();
        // Opening each screen once creates its static loading dialogs.
        int[] screens = {R.id.nav_metrological, R.id.nav_registry, R.id.nav_logs, R.id.nav_settings};
        for (int screen : screens) open(screen);
        // recreate() destroys the activity and builds a new one, so screens opened again must
        // rebuild those static dialogs.
        link.controller.recreate();
        activity = link.controller.get();
        for (int screen : screens) open(screen);
        for (Dialog dialog : new Dialog[]{MetrologicalFragment.pDialogInfo, RegistryFragment.pDialogInfo, RegistryFragment.pDialogEntries,
                LogsFragment.pDialogInfo, LogsFragment.pDialogEntries, SettingsFragment.pDialog})
            assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }

    @Test
    public void metrologicalShowsIdentityVersionAndProbes() throws Exception {
        connect();
        String screen = open(R.id.nav_metrological);
        // The version shows the version string, a dash, then the hex CRC-32 of the version and
        // build time string the recorder holds.
        String version = "2.1-" + Integer.toHexString(RecorderStandIn.crc32("2.1 2024-01-15 10:00".getBytes()));
        assertTrue(screen, screen.startsWith("12D687\nTMB\n" + version + "\n"));
        assertTrue(screen, screen.contains("0 , 10000 , 0\n-18.2 °C\n2887D6120000A51C\n-17.9 °C\n"));
        // The register count equals the number of records held by the recorder.
        assertEquals(Integer.toString(recorder.records.size()), ((TextView) activity.findViewById(R.id.tv_reg_count)).getText().toString());

        // probes[1] = -200 shows as -20.0 °C on the line after the second probe's identifier.
        recorder.probes[1] = -200;
        live(() -> screen().contains("2887D6120000A51C\n-20.0 °C\n"));
    }

    @Test
    public void debuggerShowsBoardAndSendsItsCommands() throws Exception {
        connect();
        String screen = open(R.id.nav_debugger);
        assertTrue(screen, screen.contains("12.60 V\nB12345678\n1234ABC\n"));
        assertTrue(screen, screen.contains("40.416775 °N\n-3.703790 °E\n650 m\n85.5 km/h\n"));

        // The battery is in millivolts: 11800 shows as 11.80 V.
        recorder.battery = 11800;
        live(() -> screen().contains("11.80 V\n"));

        String rebooting = activity.getString(R.string.status_rebooting);
        click(R.id.btn_reboot);
        waitFor(() -> recorder.resets == 1);
        assertRebootingShown(rebooting);
        click(R.id.btn_bootloader);
        waitFor(() -> recorder.bootloaderRequests == 1);
        assertRebootingShown(rebooting);
        click(R.id.btn_erase);
        // Erase clears the records but keeps the event log; erase all, behind a confirmation,
        // clears the log too.
        waitFor(() -> recorder.records.isEmpty());
        assertFalse(recorder.log.isEmpty());
        assertRebootingShown(rebooting);

        click(R.id.btn_erase_all);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.erase_all_confirmation), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> recorder.log.isEmpty());
        assertRebootingShown(rebooting);
    }
}
