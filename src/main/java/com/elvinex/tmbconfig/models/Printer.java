/*
 * Keeps one app-wide Bluetooth ESC/POS printer connection in static state, and turns the device's
 * stored temperature records and event log into print jobs. connect starts a background loop on
 * MainActivity's executor that retries every second until a connection to the chosen device opens
 * or stopReconnection is set. The loop then wraps that connection in an EscPosPrinter and posts
 * updateConnection to the main thread. updateConnection feeds setConnected, which calls the one
 * registered listener only when the state flips. Each print method first checks the connection,
 * builds a single string of tagged text (header, rows, footer) and sends it in one
 * printFormattedText call.
 */
package com.elvinex.tmbconfig.models;

import android.bluetooth.BluetoothDevice;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.dantsu.escposprinter.EscPosCharsetEncoding;
import com.dantsu.escposprinter.EscPosPrinter;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.textparser.PrinterTextParserImg;
import com.elvinex.tmbconfig.Defaults;
import com.elvinex.tmbconfig.MainActivity;
import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.app;
import com.elvinex.tmbconfig.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Printer {

    /**
     * Raw Bluetooth connection. It stays null until the background loop opens one, and a non-null
     * value ends that loop.
     */
    private static BluetoothConnection printer;
    /**
     * Printer wrapper built on printer once it connects; printing and isConnected both need it to
     * be non-null.
     */
    public static EscPosPrinter btPrinter;
    /**
     * Written from the main thread and read by the background loop, hence volatile. Starting at
     * true means no retry loop runs until connect clears it.
     */
    private static volatile boolean stopReconnection = true;
    /**
     * Last state passed to setConnected, kept so the listener fires only on a change.
     */
    private static boolean connected = false;
    /**
     * Device the loop tries to reach. It is kept after disconnect so that reconnect can reuse it.
     */
    private static BluetoothDevice targetPrinter = null;
    private static ChangeListener listener;

    public interface ChangeListener { void onChange(); }

    /**
     * Prints only the newest CRC-valid record, and only when at least two valid records exist;
     * with one or none it returns false and prints nothing.
     */
    public static boolean instantPrint() {
        if (!isConnected()) {
            return false;
        }

        List<DatabaseEntry> list = new ArrayList<>();
        List<DatabaseEntry> validList = MainActivity.sDevice.getDbEntriesWithCrcOk();
        if (MainActivity.sDevice.getDeviceDbCount() > 0 && validList.size() > 1) {
            list.add(validList.get(validList.size() - 1));
        }

        if (!list.isEmpty()) {
            return printTicket(list);
        }

        return false;
    }

    /**
     * Sends a short fixed line of non-ASCII characters, a quick check that the windows-1252
     * charset set in the connect task prints correctly.
     */
    public static boolean printerTest(){
        if (!isConnected()) {
            return false;
        }

        try {

            btPrinter = btPrinter
                    .printFormattedText(
                            "23.4 \u00baC \u00e1\u00e9\u00ed\u00f3\u00fa", 15f
                    );

            Toast.makeText(app.getContext(), String.format(app.getContext().getResources().getString(R.string.sent_to_printer), getPrinterName()), Toast.LENGTH_SHORT).show();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Prints the records covering the last remainingTicketMinutes, counting back from the newest
     * entry number by the minutes divided by the store period.
     */
    public static boolean printLast(int remainingTicketMinutes) {
        if (!isConnected()) {
            return false;
        }

        int storeItems = remainingTicketMinutes / MainActivity.sDevice.getSettings_StorePeriod();
        if (MainActivity.sDevice.getDeviceDbCount() > 0) {
            int lastItem = MainActivity.sDevice.getDeviceDbCount() - 1;
            // Example: 60 minutes with a 5-minute store period gives storeItems 12; with 100
            // records lastItem is 99 and startItem is 87, so entries 87 to 99 (13 rows) are
            // printed. When storeItems exceeds the record count, printing starts from entry 0.
            int startItem = storeItems > MainActivity.sDevice.getDeviceDbCount() ? 0 : lastItem - (storeItems);
            List<DatabaseEntry> list = new ArrayList<>();
            // Entries are chosen by their own entry number, not their place in the list. Entries
            // that fail the CRC check are dropped later in printTicket.
            for (DatabaseEntry d : MainActivity.sDevice.getDbEntries()) {
                if (
                        d.getEntryNum() >= startItem &&
                        d.getEntryNum() <= lastItem
                ) {
                    list.add(d);
                }
            }
            if (!list.isEmpty()) {
                return printTicket(list);
            }
        }

        return false;
    }

    /**
     * Builds the whole ticket as one string in the library's markup, where [L] and [C] set left or
     * centre alignment, then prints it in one call. Returns true once sent, and false when not
     * connected or on any exception.
     */
    public static boolean printTicket(List<DatabaseEntry> list) {
        if (!isConnected()) {
            return false;
        }

        try {
            String date = "";
            String ticket = getTicketHeader();

            for (DatabaseEntry d : list) {
                if (d.isCrcOk()) {
                    // A new date block, with its own date line and column heading, starts whenever
                    // an entry's date differs from the previous valid entry's date. Entries out of
                    // time order therefore repeat the heading.
                    if (!date.equals(Utils.parseTimestampTicketDate(d.getTimestamp()))) {
                        date = Utils.parseTimestampTicketDate(d.getTimestamp());
                        ticket += "[L]" + date + "\n";
                        ticket += "[L]" + app.getContext().getResources().getString(R.string.time);
                        // Headings and values both use getProbeCount, so every row has one column
                        // per counted probe.
                        for (int i=1; i <= getProbeCount(); i++) {
                            ticket += "[L]" + String.format(
                                    app.getContext().getResources().getString(R.string.ticket_probe_n),
                                    i,
                                    Utils.getDigitalProbeUnitForPrinter(i)
                            );
                        }
                        ticket += "\n";
                    }
                    // One row per valid entry: its time, then each probe's reading formatted for
                    // that probe's type.
                    ticket += "[L]" + Utils.parseTimestampTicketHour(d.getTimestamp());

                    for (int i=1; i <= getProbeCount(); i++) {
                        ticket += "[L]" + Utils.parseDigitalProbeForPrinter(d.getDigitalPB(i), d.getDigitalPB_type(i));
                    }
                    ticket += "\n";
                }
            }
            ticket += getTicketFooter();

            btPrinter = btPrinter
                    .printFormattedText(ticket, 15f);

            Toast.makeText(app.getContext(), String.format(app.getContext().getResources().getString(R.string.sent_to_printer), getPrinterName()), Toast.LENGTH_SHORT).show();

            return true;
        } catch (Exception e) {

            // The exception is shown to the user only in manufacturer mode; otherwise it is just
            // logged.
            if (Defaults.MANUFACTURER_MODE) {
                Toast.makeText(app.getContext(), e.toString(), Toast.LENGTH_SHORT).show();
            }

            e.printStackTrace();
        }

        return false;
    }

    /**
     * Prints the visible, CRC-valid event log entries. It checks the raw connection rather than
     * isConnected, and shows no toast.
     */
    public static boolean printLog() {
        if (printer == null || !printer.isConnected()) {
            return false;
        }

        try {

            // Under the heading, the entries that the event log screen lists, newest first.
            String log = "LOG DE EVENTOS\n";
            for (LogEntry entry : MainActivity.sDevice.getLogEntries()) {
                if (entry.isCrcOk() && entry.getType().getVisible()) {
                    log += "[L]" + Utils.parseTimestampTicketDate(entry.getTimestamp()) + " " +
                            Utils.parseTimestampTicketHour(entry.getTimestamp()) + " " +
                            entry.parseType() + ": " + entry.getTranslation() + "\n";
                }
            }
            btPrinter.printFormattedText(log, 15f);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Needs a non-null btPrinter, because the logo is converted to hex through it; printTicket's
     * isConnected check makes sure of that. Loading the logo at the default density keeps its
     * pixel size the same on every phone.
     */
    private static String getTicketHeader() {
        Drawable logo = app.getContext().getResources().getDrawableForDensity(R.drawable.logo_ticket, DisplayMetrics.DENSITY_DEFAULT);

        String ticket = "\n[C]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(btPrinter, logo) + "</img>\n" +
                "[C]<b>"+app.getContext().getResources().getString(R.string.title_temperature_ticket).toUpperCase()+"</b>\n" +
                getTicketSeparator() +
                "[L]"+app.getContext().getResources().getString(R.string.ticket_company)+": " + MainActivity.sDevice.getSettings_MachineName() + "\n" +
                "[L]"+app.getContext().getResources().getString(R.string.ticket_vat)+": " + MainActivity.sDevice.getSettings_CompanyVat() + "\n" +
                "[L]"+app.getContext().getResources().getString(R.string.ticket_plate)+": " + MainActivity.sDevice.getSettings_CarPlate() + "\n";

        // One line per counted probe, giving its ROM id as hex, or the no-probe text if that
        // slot's ROM is not valid.
        for (int i=1; i <= getProbeCount(); i++) {
            ticket += "[L]" + String.format(app.getContext().getResources().getString(R.string.ticket_probe_n_id), i) + ": " + MainActivity.sDevice.getSettings_Probe(i).toString() + "\n";
        }
        ticket += getTicketSeparator();

        return ticket;
    }

    /**
     * The 32 dashes match the 32 characters per line given to EscPosPrinter, so they make one
     * full-width rule.
     */
    private static String getTicketSeparator() {
        return "[L]--------------------------------\n";
    }

    /**
     * Blank lines after the signature label leave room to sign by hand. The printed date is the
     * current time, not a record's.
     */
    private static String getTicketFooter() {
        return getTicketSeparator() +
                "[L]"+app.getContext().getResources().getString(R.string.name_and_signature)+":\n\n\n\n" +
                "[L]"+ app.getContext().getResources().getString(R.string.date) +": " + Utils.parseTimestamp(Utils.newCompactDate()) + "\n" +
                "[L]" + app.getContext().getResources().getString(R.string.settings_device_id) +": " + Utils.parseDeviceId(MainActivity.sDevice.getSettings_DeviceId()) + "\n" +
                "[L]" + app.getContext().getResources().getString(R.string.device_model) +": " + MainActivity.sDevice.getSettings_DeviceType().toString() + "\n" +
                "[C]" + app.getContext().getResources().getString(R.string.website_url);
    }

    /**
     * Counts the valid probe ROMs in slots 1 to 8, so the result is 0 to 8. The print loops use
     * slots 1 up to this count.
     */
    private static int getProbeCount() {
        int retval = 0;
        for (int i=1; i <= 8; i++) {
            if (MainActivity.sDevice.getSettings_Probe(i).isValid()) {
                retval++;
            }
        }

        return retval;
    }

    public static void connect() {
        connect(null);
    }

    /**
     * A null device is stored as it is; the loop then only polls and never opens a connection
     * until disconnect stops it.
     */
    public static void connect(BluetoothDevice device) {
        targetPrinter = device;
        stopReconnection = false;
        startConnectBtPrinterTask();
    }

    public static void disconnect() {
        disconnect(true);
    }

    /**
     * The wrapper's disconnect is used when there is one, otherwise the raw connection's. Clearing
     * both fields and then calling updateConnection lets the listener see the disconnect.
     */
    private static void disconnect(boolean stop) {
        Log.d("BTPRINTER", "Disconnected");
        try {
            if (btPrinter != null) {
                btPrinter.disconnectPrinter();
            } else if (printer != null) {
                printer.disconnect();
            }
        } catch (Exception e) { e.printStackTrace(); }
        btPrinter = null;
        printer = null;
        stopReconnection = stop;
        updateConnection();
    }

    /**
     * Passes the current stopReconnection back in, so its value is unchanged. After a user
     * disconnect it stays true and nothing more is tried; otherwise connect restarts the loop for
     * the same targetPrinter.
     */
    public static void reconnect() {
        disconnect(stopReconnection);
        if (!stopReconnection) {
            connect(targetPrinter);
        }
    }

    /**
     * The first posted updateConnection reports the state at once, before the loop runs; the one
     * at the end reports the result after btPrinter is built.
     */
    private static void startConnectBtPrinterTask() {
        // Immediate recheck
        MainActivity.mainThreadHandler.post(Printer::updateConnection);

        MainActivity.executorService.execute(() -> {
            while (printer == null && !stopReconnection) {
                try {
                    BluetoothConnection[] printers = new BluetoothPrintersConnections().getList();
                    // When paired printers are listed, only the one whose device equals
                    // targetPrinter is connected. When the list is empty or null, the target
                    // device is connected to directly.
                    if (printers != null && printers.length > 0) {
                        if(targetPrinter != null){
                            Log.d("BTPRINTER", "Connecting to printer...");
                            printer = null;
                            for (BluetoothConnection q : printers) {
                                if (q.getDevice().equals(targetPrinter)) {
                                    try {
                                        printer = q.connect();
                                    } catch (EscPosConnectionException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                    } else if (targetPrinter != null) {
                        try {
                            printer = new BluetoothConnection(targetPrinter).connect();
                        } catch (Exception e) { e.printStackTrace(); }
                    }

                    // Waits a second between attempts, so a missing printer is retried about once
                    // a second.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Skipped when the loop ended because stopReconnection was set, so a cancelled attempt
            // builds no printer.
            if (!stopReconnection) {
                // Initialise static printer object
                try {
                    // Sets 203 dpi, a 48 mm print width and 32 characters per line, with the
                    // windows-1252 charset under ESC/POS charset id 16.
                    btPrinter = new EscPosPrinter(printer, 203, 48f, 32, new EscPosCharsetEncoding("windows-1252", 16));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("BTPRINTER", "Connected to "+getPrinterName());
            }

            // Update connection state on main thread
            MainActivity.mainThreadHandler.post(Printer::updateConnection);
        });
    }

    /**
     * Connected only when both the wrapper and the raw connection exist and the connection reports
     * itself open.
     */
    private static void updateConnection() {
        if (btPrinter == null) {
            setConnected(false);
            return;
        }
        if (printer == null) {
            setConnected(false);
            return;
        }
        setConnected(printer.isConnected());
    }

    /**
     * Refreshes the state first, then returns the connected device, or null.
     */
    public static BluetoothDevice getPrinter() {
        updateConnection();
        return isConnected() ? printer.getDevice() : null;
    }

    public static String getPrinterName() {
        // Reading the device name needs Bluetooth permission, so without it this returns null even
        // while connected.
        if (printer == null || !Utils.checkBluetoothPermission()) {
            return null;
        }

        return printer.getDevice().getName();
    }

    public static boolean isConnected() {
        return btPrinter == null ? false : connected;
    }

    /**
     * The listener is called only when the value actually changes, so repeated updateConnection
     * calls with the same result stay silent.
     */
    public static void setConnected(boolean c) {
        if (connected != c) {
            connected = c;
            if (listener != null) {
                listener.onChange();
            }
        }
    }

    public ChangeListener getListener() {
        return listener;
    }

    /**
     * Although it is an instance method, it sets the single static listener and replaces any
     * earlier one.
     */
    public void setListener(ChangeListener l) {
        listener = l;
    }

}
