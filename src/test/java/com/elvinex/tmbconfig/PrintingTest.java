package com.elvinex.tmbconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinex.tmbconfig.models.Printer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import recorder.RecorderStandIn;

/**
 * Printing on the Bluetooth ESC/POS printer. The printer is a device: the sink of its Bluetooth
 * socket stands in for it, and the bytes written there are what it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
    static final String PRINTER_NAME = "PT-210";
    static final short NONE = RecorderStandIn.NO_VALUE;

    RecorderLink link;
    BluetoothDevice printer;
    final ByteArrayOutputStream paper = new ByteArrayOutputStream();

    /**
     * Pairs a printer (imaging, device class 0x680) beside the recorder. Robolectric keeps one
     * socket for all devices until reset, so the recorder keeps its link and the printer gets a
     * socket of its own, whose sink is read onto the paper.
     */
    void pairPrinter() throws Exception {
        ShadowBluetoothDevice.reset();
        printer = ShadowBluetoothDevice.newInstance("66:22:B3:00:11:22");
        shadowOf(printer).setName(PRINTER_NAME);
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(printer).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class, ClassParameter.from(int.class, 0x680)));
        Set<BluetoothDevice> bonded = new HashSet<>();
        bonded.add(link.device);
        bonded.add(printer);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(MainActivity.SPP_UUID);
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        Thread feed = new Thread(() -> {
            try {
                for (int b; (b = sink.read()) >= 0; ) synchronized (paper) { paper.write(b); }
            } catch (Exception ignored) { }
        });
        feed.setDaemon(true);
        feed.start();
    }

    /** What the printer got, in the windows-1252 charset the app prints with. */
    String paperText() {
        synchronized (paper) {
            return new String(paper.toByteArray(), Charset.forName("windows-1252"));
        }
    }

    /** Clears the paper, runs the print call, which must succeed, and returns what was printed up to the given text. */
    String print(BooleanSupplier call, String last) {
        synchronized (paper) { paper.reset(); }
        assertTrue(call.getAsBoolean());
        RecorderLink.waitFor(() -> paperText().contains(last));
        return paperText();
    }

    /** Recorder records, one per five minutes until now, with probe 1 at -10.0, -10.1, ... */
    static void storeRecords(RecorderStandIn recorder, int count) {
        recorder.records.clear();
        for (int k = 0; k < count; k++)
            recorder.addRecord(recorder.now() - (count - k) * 300, new short[]{(short) (-100 - k), -164, 25, 36, NONE, NONE, NONE, NONE}, false);
    }

    /** The registry, its count read, then the quick ticket, which reads up to the last 15 records. */
    static void quickTicket(MainActivity activity, int count) {
        activity.changeToFragment(MainActivity.TypeFragment.REGISTRY);
        RecorderLink.waitFor(() -> MainActivity.sDevice.getDeviceDbCount() == count && MainActivity.sDevice.getPendingCommandFrames().isEmpty());
        activity.findViewById(R.id.btn_quick_ticket).performClick();
        RecorderLink.waitFor(() -> MainActivity.sDevice.getPendingCommandFrames().isEmpty());
    }


    /**
     * The printer and the link to the recorder closed, so no thread of this test serves the next
     * one's sDevice.
     */
    @After
    public void tearDown() {
        link.close();
    }

    @Test
    public void choosePrinterOnMainScreenConnectsTestPrintsAndDisconnects() throws Exception {
        link = new RecorderLink();
        pairPrinter();
        MainActivity activity = link.start();
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -55));
        ShadowLooper.idleMainLooper();
        TextView printerName = activity.findViewById(R.id.tv_printer_name);

        activity.findViewById(R.id.iv_printer_icon).performClick();
        ListView list = RecorderLink.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(1, list.getCount());
        String row = RecorderLink.screenText(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains(PRINTER_NAME) && row.contains(activity.getString(R.string.rssi_info_close)));
        shadowOf(list).performItemClick(0);
        RecorderLink.waitFor(() -> PRINTER_NAME.equals(printerName.getText().toString()));

        activity.findViewById(R.id.iv_printer_icon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(print(() -> dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(), "\u00fa").contains("23.4 \u00baC \u00e1\u00e9\u00ed\u00f3\u00fa"));

        activity.findViewById(R.id.iv_printer_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        RecorderLink.waitFor(() -> activity.getString(R.string.probe_VALUE_NONE).equals(printerName.getText().toString()));
    }

    @Test
    public void registryPrintsTheListedRecords() throws Exception {
        link = new RecorderLink();
        storeRecords(link.recorder, 2);
        MainActivity activity = link.connect();
        pairPrinter();
        Printer.connect(printer);
        RecorderLink.waitFor(Printer::isConnected);
        quickTicket(activity, 2);
        link.recorder.sendLiveFrame();
        View printButton = activity.findViewById(R.id.btn_print_db);
        RecorderLink.waitFor(() -> printButton.getVisibility() == View.VISIBLE);

        String ticket = print(printButton::performClick, activity.getString(R.string.website_url));
        // The logo_ticket image, 120 x 40 dots, as a GS v 0 raster of 15 bytes a row.
        assertTrue(ticket.contains("\u001Dv0\u0000\u000F\u0000(\u0000"));
        for (String text : new String[]{"TEMPERATURE TICKET", "Company: Demo Transport", "VAT: B12345678", "Plate: 1234ABC",
                "Probe 1 ID: 2887D6120000A51C", "Probe 4 ID: 2887D6120003A549", "PB4 (", "-10.0 -16.4 2.5   3.6",
                "-10.1 -16.4 2.5   3.6", "Device ID: 12D687", "Model: " + MainActivity.sDevice.getSettings_DeviceType()})
            assertTrue(text, ticket.contains(text));

        // A reconnect to the chosen printer, no longer listed as paired: the first try fails on
        // the link just closed, and a later try takes a new one.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(link.device));
        Printer.reconnect();
        Thread.sleep(1500);
        pairPrinter();
        RecorderLink.waitFor(Printer::isConnected);
    }

    @Test
    public void printLastAndInstantPrintPickTheirRecordsAndNothingPrintsWithoutPrinter() throws Exception {
        link = new RecorderLink();
        storeRecords(link.recorder, 11);
        link.recorder.addRecord(link.recorder.now(), new short[]{-111, -164, 25, 36, NONE, NONE, NONE, NONE}, true);
        MainActivity activity = link.connect();
        pairPrinter();
        Printer.connect(printer);
        RecorderLink.waitFor(Printer::isConnected);
        quickTicket(activity, 12);
        String footer = activity.getString(R.string.website_url);

        // 20 minutes at the recorder's 5 minute period: entries 11 - 4 = 7 to 11, and 11 fails CRC.
        String ticket = print(() -> Printer.printLast(20), footer);
        assertTrue(ticket.contains("-10.7") && ticket.contains("-10.8") && ticket.contains("-10.9") && ticket.contains("-11.0"));
        assertFalse(ticket.contains("-10.6"));
        assertTrue(print(() -> Printer.printLast(1000), footer).contains("-10.0"));
        // The newest record that passes CRC, alone.
        ticket = print(Printer::instantPrint, footer);
        assertTrue(ticket.contains("-11.0") && !ticket.contains("-10.9"));

        // The event log as its screen lists it: each row (number, date, time, type, value) a line under the heading.
        activity.changeToFragment(MainActivity.TypeFragment.LOGS);
        ListView rows = activity.findViewById(R.id.lv_logs);
        RecorderLink.waitFor(() -> MainActivity.sDevice.getPendingCommandFrames().isEmpty() && rows.getCount() == 3);
        String left = "\u001Ba\u0000", log = left + "LOG DE EVENTOS\n";
        for (int i = 0; i < rows.getCount(); i++) {
            String[] row = RecorderLink.screenText(rows.getAdapter().getView(i, null, rows)).split("\n");
            log += left + row[1] + " " + row[2].substring(0, 5) + " " + row[3] + ": " + (row.length > 4 ? row[4] : "") + "\n";
        }
        print(Printer::printLog, log);

        Printer.disconnect();
        assertFalse(Printer.printLast(20));
        assertFalse(Printer.instantPrint());
        assertFalse(Printer.printTicket(MainActivity.sDevice.getDbEntries()));
        assertFalse(Printer.printLog());
        assertFalse(Printer.printerTest());
    }
}
