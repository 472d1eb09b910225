/*
 * Drives the registry screen through a RecorderStandIn whose records are stamped relative to the
 * current UTC day. Each test makes a fresh RecorderLink, replaces the records, connects and opens
 * the screen, and waits until its info shows the first and last record. It then picks a day range
 * or taps the quick ticket. The MaterialDatePicker is worked through reflection on its private
 * fields, and settledList waits for the reads to finish. Results are checked in the list rows, the
 * chart data and the clipboard export, and the default time zone is saved per instance and
 * restored after each test.
 */
package com.elvinex.tmbconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.elvinex.tmbconfig.fragments.RegistryFragment;
import com.elvinex.tmbconfig.utils.Utils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.datepicker.MaterialDatePicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import recorder.RecorderStandIn;

/**
 * The registry screen over the recorder stand-in: picking a date range, the quick ticket and the
 * export. The picker works in UTC days, and so do the records stamped here.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistryTest {
    /**
     * Seconds, matching record timestamps and now().
     */
    private static final int DAY = 86400, HOUR = 3600;
    /**
     * Marks a probe slot with no reading; rows show such slots as "--".
     */
    private static final short NONE = RecorderStandIn.NO_VALUE;

    private RecorderLink link;
    private MainActivity activity;
    private int today;

    /** Each test is a fresh start of the app; the screen's dialogs are static, built for one activity. */
    /** Closes the app and switches the stand-in off, so neither talks on into the next test. */
    @After
    public void close() {
        // Runs even when a test fails, so no recorder thread or activity outlives the test.
        link.close();
        // TimeZone.setDefault is JVM-wide; without this, the GMT-3 set by one test would carry
        // into the next.
        TimeZone.setDefault(zone);
    }

    /**
     * Read when JUnit creates the instance for a test, before the test body can change the
     * default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** A stand-in sending live frames as the recorder does; today is its current UTC day. */
    private void standIn() throws Exception {
        link = new RecorderLink();
        // Sets the recorder to send a live frame every 200 ms.
        link.recorder.livePeriodMs = 200;
        // now() rounded down to a UTC midnight: for now() = 1000000, 1000000 / 86400 = 11 and
        // today = 950400.
        today = link.recorder.now() / DAY * DAY;
    }

    /** Replaces the stand-in's records: record k at at[k], probes -18.0 - k/10 and 4.0 + k/10. */
    private void records(int[] at, int badCrc) {
        link.recorder.records.clear();
        // Probe values are in tenths, so record 3 stores -183 and 43, read as -18.3 and 4.3; the
        // other six probes are empty, and badCrc = -1 marks no record bad.
        for (int k = 0; k < at.length; k++)
            link.recorder.addRecord(at[k], new short[]{(short) (-180 - k), (short) (40 + k), NONE, NONE, NONE, NONE, NONE, NONE}, k == badCrc);
    }

    /** Opens the screen and waits until it shows the first and last records. */
    private void openRegistry(int[] at) {
        // connect returns only after the first live frame and the settings reads, so the screen
        // opens on a settled device.
        activity = link.connect();
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_registry));
        TextView info = activity.findViewById(R.id.tv_info);
        // Once the info text shows both timestamps, the screen has read the bounds of the stored
        // records.
        RecorderLink.waitFor(() -> info.getText().toString().contains(Utils.parseTimestamp(at[0]))
                && info.getText().toString().contains(Utils.parseTimestamp(at[at.length - 1])));
    }

    /** Waits until the list shows and nothing is left to read. */
    private ListView settledList() {
        // Lets the last click take effect before the wait checks visibility, the queue and the
        // progress dialog.
        ShadowLooper.idleMainLooper();
        RecorderLink.waitFor(() -> activity.findViewById(R.id.data).getVisibility() == View.VISIBLE
                && MainActivity.sDevice.getPendingCommandFrames().isEmpty() && !RegistryFragment.pDialogEntries.isShowing());
        return activity.findViewById(R.id.listview);
    }

    /**
     * Opens the picker, selects the UTC days from..to and confirms, as the calendar does on two
     * taps; returns the days the picker offered, as its validator tells them.
     */
    @SuppressWarnings("unchecked")
    private CalendarConstraints.DateValidator pickDays(int fromDay, int toDay) throws Exception {
        // The click adds the picker as a fragment; the loop keeps the last MaterialDatePicker it
        // finds.
        activity.findViewById(R.id.btn_select_date_range).performClick();
        ShadowLooper.idleMainLooper();
        MaterialDatePicker<Pair<Long, Long>> picker = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof MaterialDatePicker) picker = (MaterialDatePicker<Pair<Long, Long>>) f;
        // dateSelector is private; selecting through it takes the place of tapping the calendar.
        Field field = MaterialDatePicker.class.getDeclaredField("dateSelector");
        field.setAccessible(true);
        DateSelector<Pair<Long, Long>> selector = (DateSelector<Pair<Long, Long>>) field.get(picker);
        // The first select sets the start day and the second the end; picker times are UTC
        // milliseconds, hence day seconds times 1000.
        selector.select(fromDay * 1000L);
        selector.select(toDay * 1000L);
        picker.getDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        // The validator returned tells which days the picker allowed.
        Field constraints = MaterialDatePicker.class.getDeclaredField("calendarConstraints");
        constraints.setAccessible(true);
        return ((CalendarConstraints) constraints.get(picker)).getDateValidator();
    }

    private static String row(ListView list, int i) {
        // Builds the row view fresh, with no recycled view, and reads its visible text.
        return RecorderLink.screenText(list.getAdapter().getView(i, null, list));
    }

    private String clipboard() {
        // Export copies the listed records to the clipboard; the first clip item holds all of it.
        activity.findViewById(R.id.btn_export_db).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void pickedRangeListsChartsAndExportsItsRecords() throws Exception {
        // West of UTC, a picked day is still that local day.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:00"));
        standIn();
        // Record 0 is at noon three days ago, records 1 to 5 two days ago at 04:00, 08:00, 12:00,
        // 16:00 and 20:00, and record 6 at noon yesterday; picking the day two days back covers
        // exactly records 1 to 5.
        int[] at = {today - 3 * DAY + 12 * HOUR, today - 2 * DAY + 4 * HOUR, today - 2 * DAY + 8 * HOUR,
                today - 2 * DAY + 12 * HOUR, today - 2 * DAY + 16 * HOUR, today - 2 * DAY + 20 * HOUR, today - DAY + 12 * HOUR};
        // Record 4, inside the range, has a bad CRC; the range search does not probe it.
        records(at, 4);
        openRegistry(at);
        // From and to are the same day, a one-day range.
        CalendarConstraints.DateValidator offered = pickDays(today - 2 * DAY, today - 2 * DAY);
        ListView list = settledList();

        // The first and last records bound the days offered.
        assertTrue(offered.isValid((today - 3L * DAY) * 1000) && offered.isValid((today - DAY) * 1000L));
        assertFalse(offered.isValid((today - 4L * DAY) * 1000) || offered.isValid(today * 1000L));
        // Record 4 fails CRC, so it is left out of both the list and the chart.
        int[] listed = {1, 2, 3, 5};
        assertEquals(listed.length, list.getCount());
        ILineDataSet probe1 = ((LineChart) activity.findViewById(R.id.line_chart)).getData().getDataSetByIndex(0);
        ILineDataSet probe2 = ((LineChart) activity.findViewById(R.id.line_chart)).getData().getDataSetByIndex(1);
        assertEquals(listed.length, probe1.getEntryCount());
        for (int i = 0; i < listed.length; i++) {
            int k = listed[i];
            // Each row: its 1-based index, the two-line timestamp, probes 1 and 2 in °C, then "--"
            // for the two empty columns it shows.
            assertEquals((i + 1) + ".\n" + Utils.parseTimestampTwoLines(at[k]) + "\n-18." + k + " °C\n4." + k + " °C\n--\n--\n", row(list, i));
            // The chart's x value is the record's timestamp in seconds.
            assertEquals((float) at[k], probe1.getEntryForIndex(i).getX(), 0);
            assertEquals(-18f - k / 10f, probe1.getEntryForIndex(i).getY(), 0.001);
            assertEquals(4f + k / 10f, probe2.getEntryForIndex(i).getY(), 0.001);
        }

        // No printer is connected, so export shows and print stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_export_db).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_print_db).getVisibility());
        List<String> exported = new ArrayList<>();
        // Only tab-separated lines are table rows; the first two columns are kept, joined with
        // "|".
        for (String line : clipboard().split("\n"))
            if (line.contains("\t")) exported.add(line.split("\t")[0].trim() + "|" + line.split("\t")[1].trim());
        List<String> expected = new ArrayList<>();
        expected.add(activity.getString(R.string.settings_datetime) + "|" + activity.getString(R.string.probe_1));
        // Unlike the list, the export keeps record 4, as the wrong-CRC text with "--" for its
        // probe.
        for (int k = 1; k <= 5; k++)
            expected.add(k == 4 ? activity.getString(R.string.wrong_crc) + "|--" : Utils.parseTimestamp(at[k]) + "|-18." + k + " °C");
        assertEquals(expected, exported);
    }

    @Test
    public void rangeOverHundredRecordsAsksFirstThenReadsThemAll() throws Exception {
        standIn();
        // Record 0 is at noon three days ago, and records 1 to 105 run every 600 s from 02:00 two
        // days ago, so record 105 falls at 02:00 + 104 × 600 s = 19:20 the same day. Record 106 is
        // at noon yesterday.
        int[] at = new int[107];
        at[0] = today - 3 * DAY + 12 * HOUR;
        for (int k = 1; k <= 105; k++) at[k] = today - 2 * DAY + 2 * HOUR + (k - 1) * 600;
        at[106] = today - DAY + 12 * HOUR;
        records(at, -1);
        openRegistry(at);
        // The picked day holds 105 records, over one hundred, so the screen asks before reading
        // them.
        pickDays(today - 2 * DAY, today - 2 * DAY);
        // ProgressDialog is itself an AlertDialog, so it is excluded in order to find the
        // question.
        RecorderLink.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(ask).getMessage().toString().contains("105"));
        link.recorder.answering = false; // holds the replies back until the progress bar is seen
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Read right after confirming, while replies are held: the number of entry reads queued
        // for the range.
        int queued = MainActivity.QUERY_ENTRY_COUNT;
        RecorderLink.waitFor(() -> RegistryFragment.pDialogEntries.isShowing());
        assertTrue(queued > 0);
        // The progress bar's maximum is the queued count, and it stays at 0 until replies flow.
        assertEquals(queued, RegistryFragment.pDialogEntries.getMax());
        assertEquals(0, RegistryFragment.pDialogEntries.getProgress());
        link.recorder.answering = true;
        ListView list = settledList();

        assertEquals(105, list.getCount());
        // Row 104, the last, is record 105.
        assertTrue(row(list, 104).contains(Utils.parseTimestampTwoLines(at[105])));
        List<String> exported = new ArrayList<>();
        for (String line : clipboard().split("\n"))
            if (line.startsWith(Utils.parseTimestampShort(at[1]))) exported.add(line.split("\t")[0].trim());
        assertEquals(105, exported.size());
        assertEquals(Utils.parseTimestamp(at[1]), exported.get(0));
        assertEquals(Utils.parseTimestamp(at[105]), exported.get(104));
    }

    @Test
    public void quickTicketListsTheLastMinutesWithoutPrinter() throws Exception {
        standIn();
        // now() is the recorder's time, in seconds.
        int now = link.recorder.now();
        // Records 60, 20, 10 and 5 minutes old.
        int[] at = {now - 3600, now - 1200, now - 600, now - 300};
        records(at, -1);
        openRegistry(at);
        activity.findViewById(R.id.btn_quick_ticket).performClick();
        ListView list = settledList();

        // Only the records 10 and 5 minutes old are listed; the ones 20 and 60 minutes old fall
        // outside the quick ticket.
        assertEquals(2, list.getCount());
        assertTrue(row(list, 0).contains(Utils.parseTimestampTwoLines(at[2])));
        assertTrue(row(list, 1).contains(Utils.parseTimestampTwoLines(at[3])));
        // With no printer connected, the print button stays hidden while export shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_export_db).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_print_db).getVisibility());
    }
}
