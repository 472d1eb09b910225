/*
 * Reads the event log from RecorderLink's recorder through the logs screen, steering timing with
 * the recorder's unanswered field, which names one command left unanswered. Tests watch
 * MainActivity.QUERY_LOG_COUNT, which they expect to equal the log size while a read is under way
 * and 0 when none is, along with the pending command queue of sDevice. They then check the list
 * rows, the clipboard export, the cancelled progress dialog and the empty-log message.
 */
package com.elvinex.tmbconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinex.tmbconfig.models.CommandFrame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import recorder.RecorderStandIn;

/**
 * The event log screen over the recorder stand-in: reading, listing, exporting and cancelling.
 */
@RunWith(RobolectricTestRunner.class)
public class LogsTest {
    /**
     * Created inside each test so recorder state can be set before connecting; null if a test
     * fails before that.
     */
    private RecorderLink link;

    /**
     * Closes the app and the recorder; the log screen's static dialogs go as in a new process.
     */
    @After
    public void closeLink() {
        if (link != null) link.close();
    }

    /**
     * The first four bytes of a stored entry, little-endian, are its time in seconds; multiplying
     * by 1000L in long arithmetic avoids int overflow before Date takes milliseconds.
     */
    private String twoLines(int entry) {
        int timestamp = ByteBuffer.wrap(link.recorder.log.get(entry)).order(ByteOrder.LITTLE_ENDIAN).getInt(0);
        // Date and time on two lines in the default locale, matching how the rows print them.
        return new SimpleDateFormat("dd/MM/yyyy\nHH:mm:ss", Locale.getDefault()).format(new Date(timestamp * 1000L));
    }

    @Test
    public void readsListsAndExportsTheLog() throws Exception {
        link = new RecorderLink();
        // Added before connecting, so this entry precedes the clock entry the app writes on
        // connecting.
        link.recorder.addLogEntry(RecorderStandIn.LOG_RESET, new byte[0], link.recorder.now(), true);
        MainActivity activity = link.connect();
        // Entries: 0 power, 1 clock, 2 machine name, 3 output 1, 4 reset with a bad CRC, 5 clock set on connecting.
        // The count comes after the screen is up, and every entry before the screen redraws.
        link.recorder.unanswered = RecorderStandIn.READ_LOG_COUNT;
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_logs));
        // Now only entry reads are held, so the count gets through; QUERY_LOG_COUNT reaching 6
        // means the six entries were counted.
        link.recorder.unanswered = RecorderStandIn.READ_LOG_ENTRY;
        RecorderLink.waitFor(() -> MainActivity.QUERY_LOG_COUNT == 6);
        // All commands are answered from here; the loop waits, with its own ten-second limit,
        // until the queue of pending reads drains.
        link.recorder.unanswered = -1;
        long end = System.currentTimeMillis() + 10000;
        while (!MainActivity.sDevice.getPendingCommandFrames().isEmpty()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        ListView list = activity.findViewById(R.id.lv_logs);
        // Only three of the six entries become rows, newest first: entries 1 and 5, the clock
        // entries, and 4, the bad-CRC reset, are left out.
        RecorderLink.waitFor(() -> list.getCount() == 3);

        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) rows.append(RecorderLink.screenText(list.getAdapter().getView(i, null, list)));
        assertEquals("1.\n" + twoLines(3) + "\nOutput 1\nInactive\n2.\n" + twoLines(2) + "\nMachine name\nDemo Transport\n3.\n"
                + twoLines(0) + "\nPower\n", rows.toString());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_log_empty).getVisibility());

        // The export copies the whole log to the clipboard.
        activity.findViewById(R.id.btn_export_log).performClick();
        String clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(clip, clip.startsWith("EVENT LOG\n"));
        // From the No. header on: the header plus six entries makes seven lines.
        String[] entries = clip.substring(clip.indexOf("No.\t")).split("\n");
        assertEquals(7, entries.length);
        for (int k = 1; k <= 6; k++) assertTrue(entries[k], entries[k].startsWith((6 - k) + "\t"));
        assertTrue(entries[1], entries[1].contains("\tDate and time "));
        assertTrue(entries[2], entries[2].contains(activity.getString(R.string.wrong_crc)));
        assertTrue(entries[4], entries[4].endsWith("\tDemo Transport"));
    }

    @Test
    public void cancelDropsQueuedReadsAndLinkLossClosesTheDialog() throws Exception {
        link = new RecorderLink();
        MainActivity activity = link.connect();
        // Live frames every 100 ms make the screen redraw while the test runs.
        link.recorder.livePeriodMs = 100;
        // Entry reads stay unanswered, so the progress dialog stays open with its maximum equal to
        // the log size.
        link.recorder.unanswered = RecorderStandIn.READ_LOG_ENTRY;
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_logs));
        RecorderLink.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((ProgressDialog) ShadowDialog.getLatestDialog()).getMax() == link.recorder.log.size());
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();

        // Cancel closes the dialog and removes any queued entry reads.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        RecorderLink.waitFor(() -> !dialog.isShowing());
        for (CommandFrame frame : MainActivity.sDevice.getPendingCommandFrames())
            assertFalse(frame.getCommand() == CommandFrame.Command.CMD_READ_LOG_ENTRY);
        // Live frames redraw the screen: no read starts again, and the get button offers the rest.
        TextView getButton = activity.findViewById(R.id.txt_load_more);
        RecorderLink.waitFor(() -> getButton.getVisibility() == View.VISIBLE);
        // Redraws from live frames do not restart the read: the count stays 0, and txt_load_more
        // becomes visible.
        assertEquals(0, MainActivity.QUERY_LOG_COUNT);

        getButton.performClick();
        // Clicking it reopens the same dialog at once and sets QUERY_LOG_COUNT to the full log
        // size.
        assertTrue(dialog.isShowing());
        assertEquals(link.recorder.log.size(), MainActivity.QUERY_LOG_COUNT);
        // The recorder goes away in the middle of the read.
        link.recorder.stop();
        RecorderLink.waitFor(() -> MainActivity.sDevice == null);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyLogSaysSo() throws Exception {
        link = new RecorderLink();
        MainActivity activity = link.connect();
        // Emptied after connecting, then the screen is opened directly through changeToFragment.
        link.recorder.log.clear();
        activity.changeToFragment(MainActivity.TypeFragment.LOGS);
        TextView empty = activity.findViewById(R.id.txt_log_empty);
        RecorderLink.waitFor(() -> empty.getText().toString().equals(activity.getString(R.string.log_empty)));
        assertEquals(View.GONE, activity.findViewById(R.id.lv_logs).getVisibility());
        // With nothing to read, no read is counted.
        assertEquals(0, MainActivity.QUERY_LOG_COUNT);
    }
}
