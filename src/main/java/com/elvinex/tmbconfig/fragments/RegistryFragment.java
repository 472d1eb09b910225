/*
 * Shows the records stored on the connected device for a chosen date range as a list, and builds a
 * chart of four channels from them. It also lets the user copy those records to the clipboard,
 * print them, or erase the device's data. All data lives in MainActivity.sDevice and
 * MainActivity's query counters, and reads are requested through OnRegistryListener, which the
 * host activity must implement. Each setDataInViews call redraws from that shared state, then
 * updateLoadDialog shows a spinner or a progress bar, and checkPendingEntries issues the next
 * reads. That sequence moves through reading the record count, the first and last records, a
 * binary search for the range bounds, and finally the download of the range.
 */
package com.elvinex.tmbconfig.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.elvinex.tmbconfig.BaseFragment;
import com.elvinex.tmbconfig.Defaults;
import com.elvinex.tmbconfig.MainActivity;
import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.adapters.DbEntriesAdapter;
import com.elvinex.tmbconfig.databinding.FragmentRegistryBinding;
import com.elvinex.tmbconfig.models.CommandFrame;
import com.elvinex.tmbconfig.models.DatabaseEntry;
import com.elvinex.tmbconfig.models.Printer;
import com.elvinex.tmbconfig.utils.Utils;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class RegistryFragment extends BaseFragment implements Utils.UpdatableFragment  {

    private FragmentRegistryBinding registryBinding;
    public static final String TAG = "RegistryFragment";
    /**
     * Threshold for both the download confirmation and the print confirmation; both compare with
     * "greater than", so exactly 100 entries go ahead without asking.
     */
    final int ENTRY_COUNT_NEEDS_CONFIRMATION = 100;
    /**
     * Used both as a record count (the last 15 positions) and as a time span (15 * 60 = 900
     * seconds before the device clock) by the quick-ticket button.
     */
    final int QUICK_TICKET_MINUTES_COUNT = 15;
    /**
     * True from a date pick until iterateSearchAlgorithm has pinned both range bounds; while it is
     * set, the info spinner stays up and the list panel stays hidden.
     */
    private boolean searchingEntries = false;
    /**
     * Fixed to list mode, so setDataInViews always hides the graph container even though the chart
     * data is still rebuilt.
     */
    private final ViewMode viewMode = ViewMode.VIEW_MODE_LIST;
    private FragmentActivity myContext;
    DatabaseEntry firstEntry, lastEntry;
    /**
     * Defaults of 0 and -1 mean no entry can satisfy start <= timestamp <= end, so the filtered
     * list stays empty until a range is chosen.
     */
    int startDateTimestamp, endDateTimestamp = -1, entryCount = 0;
    /**
     * When true, the next setDataInViews rebuilds the list and chart from stored entries; when
     * false, only the load-more hint is refreshed.
     */
    private boolean enableReload;
    /**
     * Remaining entry-query count snapshotted right after a read request; it is the progress bar's
     * maximum, e.g. snapshot 40 and 10 still pending shows 30 of 40.
     */
    private int PREV_QUERY_COUNT;
    /**
     * Reused builder; its title, theme and constraints are set again on each updateLoadDialog call
     * before a new picker is built.
     */
    MaterialDatePicker.Builder<Pair<Long, Long>> dateRangeBuilder = MaterialDatePicker.Builder.dateRangePicker();
    /**
     * Static like the two dialogs below, so they are shared by every instance and can be closed by
     * dismissAllDialogs without one.
     */
    public static MaterialDatePicker<Pair<Long, Long>> pDateRangePicker;
    public static ProgressDialog pDialogInfo, pDialogEntries;
    /**
     * One point list per channel 1 to 4 for the chart; cleared before each rebuild so points do
     * not pile up across calls.
     */
    ArrayList<Entry> Temp1 = new ArrayList<>();
    ArrayList<Entry> Temp2 = new ArrayList<>();
    ArrayList<Entry> Temp3 = new ArrayList<>();
    ArrayList<Entry> Temp4 = new ArrayList<>();


    private enum ViewMode {
        VIEW_MODE_LIST,
        VIEW_MODE_GRAPH
    }

    /**
     * Implemented by the host activity; sendCommand sends a single device command, while the read
     * methods ask for one record or an inclusive range of record positions.
     */
    public interface OnRegistryListener {
        CommandFrame sendCommand(CommandFrame.Command command);
        void readDeviceRecords(int startPosition, int endPosition);
        void readDeviceRecord(int position);
        void showLoading(String statusMessage);
    }

    private OnRegistryListener mListener;

    public RegistryFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Kept as a FragmentActivity because the date picker is shown through its support fragment
        // manager.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
        if (context instanceof OnRegistryListener) {
            mListener = (OnRegistryListener) context;
        } else {
            // Attaching to a host that does not implement OnRegistryListener fails at once,
            // instead of failing later at the first request.
            throw new RuntimeException("OnRegistryListener not implemented in MainActivity");
        }
    }

    public static RegistryFragment newInstance() {
        RegistryFragment fragment = new RegistryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_registry;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without the container; the binding is valid only between onCreateView and
        // onDestroyView, and every view method here dereferences it.
        registryBinding = FragmentRegistryBinding.inflate(inflater);
        return registryBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        registryBinding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(),0);
        setTitle(R.string.nav_registry);
        // A count query is started only when QUERY_INFO_COUNT is zero, so no second one is queued
        // behind a pending one.
        if (MainActivity.QUERY_INFO_COUNT == 0) {
            // start querying Device DB parameters
            mListener.sendCommand(CommandFrame.Command.CMD_READ_DATA_COUNT);
        }
        // Snapshot taken and reload enabled, so the first setDataInViews pass rebuilds the list
        // from whatever entries are already held.
        PREV_QUERY_COUNT = MainActivity.QUERY_INFO_COUNT;
        enableReload = true;
        // The erase button exists only in manufacturer mode; its handler is still wired in
        // setDataInViews.
        registryBinding.btnEraseData.setVisibility(Defaults.MANUFACTURER_MODE ? View.VISIBLE : View.GONE);
        setDataInViews();
    }

    @Override
    public void setDataInViews() {
        registryBinding.list.setVisibility(viewMode == ViewMode.VIEW_MODE_LIST ? View.VISIBLE : View.GONE);
        registryBinding.graph.setVisibility(viewMode == ViewMode.VIEW_MODE_GRAPH ? View.VISIBLE : View.GONE);
        if (MainActivity.sDevice != null) {
            registryBinding.btnSelectDateRange.setOnClickListener(view -> {
                pDateRangePicker.show(myContext.getSupportFragmentManager(), pDateRangePicker.toString());
            });
            // First and last CRC-valid entries feed the info text, the spinner condition and the
            // picker's allowed dates; with one entry, both point to it, and with none, both are
            // null.
            List<DatabaseEntry> entries = MainActivity.sDevice.getDbEntriesWithCrcOk();
            firstEntry = !entries.isEmpty() ? entries.get(0) : null;
            lastEntry = entries.size() > 1 ? entries.get(entries.size() - 1) : firstEntry;
            registryBinding.btnQuickTicket.setOnClickListener(view -> {
                // Asks for the last 15 record positions, e.g. count 200 reads positions 185 to
                // 199, and sets the time window to the 900 seconds before the device clock so the
                // list filter matches them.
                mListener.readDeviceRecords(MainActivity.sDevice.getDeviceDbCount() - QUICK_TICKET_MINUTES_COUNT, MainActivity.sDevice.getDeviceDbCount() - 1);
                startDateTimestamp = MainActivity.sDevice.getSettings_DateTime() - (QUICK_TICKET_MINUTES_COUNT * 60);
                endDateTimestamp = MainActivity.sDevice.getSettings_DateTime();
                PREV_QUERY_COUNT = MainActivity.QUERY_ENTRY_COUNT;
                enableReload = true;
            });
            registryBinding.btnQuickTicket.setText(String.format(getString(R.string.ticket_last_N_minutes), QUICK_TICKET_MINUTES_COUNT));
            // A negative count means the device's DB size is not known yet.
            if (MainActivity.sDevice.getDeviceDbCount() < 0) {
                // Device DB parameters not known yet
                registryBinding.tvInfo.setVisibility(View.VISIBLE);
                registryBinding.tvInfo.setText(getString(R.string.please_wait));
                registryBinding.data.setVisibility(View.GONE);
                registryBinding.btnExportDb.setVisibility(View.GONE);
                registryBinding.btnPrintDb.setVisibility(View.GONE);
            } else if (enableReload) {
                registryBinding.tvLoadMore.setVisibility(View.GONE);
                // An empty DB hides the data panel and both output buttons in favour of a message.
                if (MainActivity.sDevice.getDeviceDbCount() == 0) {
                    // empty DB
                    registryBinding.tvInfo.setVisibility(View.VISIBLE);
                    registryBinding.tvInfo.setText(getString(R.string.db_empty));
                    registryBinding.data.setVisibility(View.GONE);
                    registryBinding.btnExportDb.setVisibility(View.GONE);
                    registryBinding.btnPrintDb.setVisibility(View.GONE);
                } else {
                    try {
                        List<DatabaseEntry> dbEntries = new ArrayList<>();
                        // The chart lists and the adapter's list are filled in the same loop, so
                        // the chart shows exactly the rows of the list.
                        Temp1.clear(); Temp2.clear(); Temp3.clear(); Temp4.clear();
                        for (DatabaseEntry entry : MainActivity.sDevice.getDbEntries()) {
                            // Bounds are inclusive, and records with a bad CRC are left out of
                            // both the list and the chart.
                            if (entry.getTimestamp() >= startDateTimestamp && entry.getTimestamp() <= endDateTimestamp && entry.isCrcOk()) {
                                addEntryToGraph(entry);
                                dbEntries.add(entry);
                            }
                        }
                        DbEntriesAdapter dbEntriesAdapter = new DbEntriesAdapter(getContext(), dbEntries); //loop only by bound entries
                        registryBinding.listview.setAdapter(dbEntriesAdapter);
                        setGraph();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Compares the entries already held inside the range with the count expected for
                // the range; a shortfall shows how many rows are still missing and offers to load
                // them.
                if (MainActivity.sDevice.getDbEntriesWithinTimestamp(startDateTimestamp, endDateTimestamp).size() < entryCount) {
                    registryBinding.tvLoadMore.setVisibility(View.VISIBLE);
                    registryBinding.tvLoadMore.setText(String.format(getString(R.string.db_load_pending), entryCount - registryBinding.listview.getCount()));
                } else {
                    registryBinding.tvLoadMore.setVisibility(View.GONE);
                }
            }
            // Reload stays on while an entry download or a bound search is running, so the next
            // pass rebuilds the list with the new records.
            enableReload = MainActivity.QUERY_ENTRY_COUNT != 0 || searchingEntries;
            registryBinding.tvLoadMore.setOnClickListener(view -> {
                // Turns the time range back into record positions from the nearest held entries;
                // the count is inclusive, e.g. positions 120 to 169 give 50.
                int startEntry = MainActivity.sDevice.getDbEntryByClosestTimestamp(startDateTimestamp, 1).getEntryNum();
                int endEntry = MainActivity.sDevice.getDbEntryByClosestTimestamp(endDateTimestamp, -1).getEntryNum();
                entryCount = endEntry - startEntry + 1;
                pDialogEntries.show();
                mListener.readDeviceRecords(startEntry, endEntry);
                PREV_QUERY_COUNT = MainActivity.QUERY_ENTRY_COUNT;
            });
            registryBinding.btnExportDb.setOnClickListener(view -> exportDb());
            registryBinding.btnPrintDb.setOnClickListener(view -> printDb());

            // The data panel is shown only when the list has rows and no search is running. Only
            // one output is offered: print when a printer is connected, otherwise clipboard
            // export.
            if (registryBinding.listview.getCount() > 0 && !searchingEntries) {
                registryBinding.tvInfo.setVisibility(View.GONE);
                registryBinding.data.setVisibility(View.VISIBLE);
                registryBinding.btnExportDb.setVisibility(Printer.isConnected() ? View.GONE : View.VISIBLE);
                registryBinding.btnPrintDb.setVisibility(Printer.isConnected() ? View.VISIBLE : View.GONE);
            } else {
                // Otherwise the info text lists the first and last record times and the DB size,
                // with a placeholder for each value not known yet.
                registryBinding.tvInfo.setText(String.format(
                        getString(R.string.db_records_info),
                        firstEntry != null ? Utils.parseTimestamp(firstEntry.getTimestamp()) : getString(R.string.probe_VALUE_NONE),
                        lastEntry != null ? Utils.parseTimestamp(lastEntry.getTimestamp()) :  getString(R.string.probe_VALUE_NONE),
                        MainActivity.sDevice.getDeviceDbCount() >= 0 ? Integer.toString(MainActivity.sDevice.getDeviceDbCount()) :  getString(R.string.probe_VALUE_NONE)
                ));
                registryBinding.tvInfo.setVisibility(View.VISIBLE);
                registryBinding.data.setVisibility(View.GONE);
                registryBinding.btnExportDb.setVisibility(View.GONE);
                registryBinding.btnPrintDb.setVisibility(View.GONE);
            }
            registryBinding.btnEraseData.setOnClickListener(view -> {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.btn_debugger_erase)
                        .setMessage(R.string.erase_data_confirmation)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, (dialog, whichButton) -> {
                            // After the erase command the whole screen is covered by the loading
                            // view with a rebooting message.
                            mListener.sendCommand(CommandFrame.Command.CMD_ERASE_FLASH);
                            mListener.showLoading(getString(R.string.status_rebooting));
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            });
        }
        // Dialogs are updated before checkPendingEntries, which may change searchingEntries and
        // the range for the next pass.
        updateLoadDialog();
        checkPendingEntries();
    }

    private void updateLoadDialog() {
        if (MainActivity.sDevice != null) {
            // The dialogs are static, so they outlive this fragment instance. They are built again
            // once the activity is a new one.
            pDialogInfo = dialogOnThisActivity(pDialogInfo);
            pDialogEntries = dialogOnThisActivity(pDialogEntries);

            // The spinner is shown while the count is unknown, while a bound search runs, or while
            // the first or last record the count implies is still missing.
            if ((MainActivity.sDevice.getDeviceDbCount() < 0) || searchingEntries || (MainActivity.sDevice.getDeviceDbCount() > 0 && firstEntry == null) || (MainActivity.sDevice.getDeviceDbCount() > 1 && lastEntry == null)) {
                pDialogEntries.dismiss();
                pDialogInfo.setTitle(searchingEntries ? R.string.searching_db_entries : R.string.reading_info);
                pDialogInfo.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialogInfo.setMessage(getString(R.string.please_wait));
                pDialogInfo.setCancelable(false);
                pDialogInfo.setIndeterminate(true);
                pDialogInfo.show();
            } else if (!searchingEntries && MainActivity.QUERY_ENTRY_COUNT != 0 && startDateTimestamp != 0 && endDateTimestamp != 0) {
                pDialogInfo.dismiss();
                pDialogEntries.setTitle(R.string.downloading_db);
                pDialogEntries.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Estimated time is the remaining entries times the ping divided by 1000, floored,
                // e.g. 30 entries at 250 gives 7.5, shown as 7 seconds.
                pDialogEntries.setMessage(String.format(getString(R.string.remaining_time), Utils.parseRemainingSeconds((int) Math.floor((double) MainActivity.QUERY_ENTRY_COUNT * MainActivity.sDevice.getPing() / 1000.0))));
                pDialogEntries.setMax(PREV_QUERY_COUNT);
                pDialogEntries.setProgress(PREV_QUERY_COUNT - MainActivity.QUERY_ENTRY_COUNT);
                pDialogEntries.setCancelable(false);
                pDialogEntries.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                    // Cancelling stops the device query, so the remaining count is left to the
                    // device object.
                    MainActivity.sDevice.cancelDbQuery();
                });
                pDialogEntries.show();
            } else {
                pDialogInfo.dismiss();
                pDialogEntries.dismiss();
            }

            if (pDateRangePicker == null) {
                pDateRangePicker = dateRangeBuilder.build();
            }
            dateRangeBuilder.setTitleText(getString(R.string.select_daterange));
            dateRangeBuilder.setTheme(R.style.ThemeMaterialCalendar);
            // Allowed dates follow the first and last known records; before they are known, the
            // range runs from the epoch up to now.
            dateRangeBuilder.setCalendarConstraints(limitRange(firstEntry, lastEntry).build());
            pDateRangePicker = dateRangeBuilder.build();
            // A listener is added to the new picker on every call, because the picker built just
            // above replaces the previous one.
            pDateRangePicker.addOnPositiveButtonClickListener(selection -> {
                if (selection.first != null && selection.second != null) {
                    // The selection is widened to whole days, 00:00:00 on the first day through
                    // 23:59:59 on the last. Setting searchingEntries makes the next
                    // checkPendingEntries start locating the boundary records.
                    // The picker gives UTC midnights, taken here as local midnights of those days.
                    Date startDate = new Date(selection.first - TimeZone.getDefault().getOffset(selection.first));
                    // Example at UTC+2: the picker's 00:00 UTC of a day minus 2 hours is 22:00 UTC
                    // of the day before, which is 00:00 local time on the chosen day. setHours
                    // then works in local time.
                    startDate.setHours(0);
                    startDate.setMinutes(0);
                    startDate.setSeconds(0);
                    Calendar calendarStart = Calendar.getInstance();
                    calendarStart.setTimeInMillis(startDate.getTime());
                    startDateTimestamp = Utils.getTimestampFromDate(calendarStart);
                    Date endDate = new Date(selection.second - TimeZone.getDefault().getOffset(selection.second));
                    // The end is pushed to the last second of its day so that records from that
                    // whole day fall inside the inclusive bound.
                    endDate.setHours(23);
                    endDate.setMinutes(59);
                    endDate.setSeconds(59);
                    Calendar calendarEnd = Calendar.getInstance();
                    calendarEnd.setTimeInMillis(endDate.getTime());
                    endDateTimestamp = Utils.getTimestampFromDate(calendarEnd);
                    searchingEntries = true;
                    Log.d("REGISTRY", "onDataSelected: Selected range from " + Utils.parseTimestamp(startDateTimestamp) + " to " + Utils.parseTimestamp(endDateTimestamp));
                } else {
                    Toast.makeText(getContext(), getString(R.string.select_valid_daterange), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // With no device connected, only the picker is closed here; the progress dialogs are
            // left to dismissAllDialogs.
            if (pDateRangePicker != null) pDateRangePicker.dismiss();
        }
    }

    /**
     * Each dialog is checked for null because it may never have been built, for instance if no
     * device was ever connected.
     */
    public static void dismissAllDialogs() {
        if (pDialogInfo != null) pDialogInfo.dismiss();
        if (pDialogEntries != null) pDialogEntries.dismiss();
        if (pDateRangePicker != null) pDateRangePicker.dismiss();
    }

    private void checkPendingEntries() {
        if (MainActivity.sDevice != null) {
            if (MainActivity.sDevice.getDeviceDbCount() < 0) {
                if (MainActivity.QUERY_INFO_COUNT == 0) {
                    // start querying Device DB parameters
                    mListener.sendCommand(CommandFrame.Command.CMD_READ_DATA_COUNT);
                }
            } else if (MainActivity.sDevice.getDeviceDbCount() > 0) {
                // The first and last records are requested on every pass with a known, non-zero
                // count; they fill firstEntry and lastEntry.
                mListener.readDeviceRecord(0);
                mListener.readDeviceRecord(MainActivity.sDevice.getDeviceDbCount() - 1);
                if (MainActivity.QUERY_ENTRY_COUNT != 0) {
                    // While a download runs, entry frames are moved ahead of other queued frames.
                    MainActivity.sDevice.setPriorityForCommandFramesByType(CommandFrame.CommandType.CMD_TYPE_ENTRIES);
                } else if (searchingEntries) {
                    // The && means the end bound is searched only once the start bound is fully
                    // found; the search ends when both calls report true.
                    searchingEntries = !(iterateSearchAlgorithm(startDateTimestamp) && iterateSearchAlgorithm(endDateTimestamp));
                    if (!searchingEntries) {
                        int startEntry = MainActivity.sDevice.getDbEntryByClosestTimestamp(startDateTimestamp, 1).getEntryNum();
                        int endEntry = MainActivity.sDevice.getDbEntryByClosestTimestamp(endDateTimestamp, -1).getEntryNum();
                        entryCount = endEntry - startEntry + 1;
                        if (entryCount > ENTRY_COUNT_NEEDS_CONFIRMATION) {
                            // Zeroing the range keeps the download dialog hidden and the list
                            // empty while the user decides.
                            endDateTimestamp = startDateTimestamp = 0;
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.btn_get_db)
                                    .setMessage(String.format(getString(R.string.download_db_entries_confirmation), entryCount))
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .setPositiveButton(android.R.string.yes, (dialog, whichButton) -> {
                                        // On confirmation the range narrows to the exact
                                        // timestamps of the boundary records before they are
                                        // downloaded.
                                        startDateTimestamp = MainActivity.sDevice.getDbEntryByEntryNum(startEntry).getTimestamp();
                                        endDateTimestamp = MainActivity.sDevice.getDbEntryByEntryNum(endEntry).getTimestamp();
                                        mListener.readDeviceRecords(startEntry, endEntry);
                                        PREV_QUERY_COUNT = MainActivity.QUERY_ENTRY_COUNT;
                                        enableReload = true;
                                    })
                                    .setNegativeButton(android.R.string.no, null).show();
                        } else {
                            // Ranges of up to 100 entries are downloaded without asking.
                            mListener.readDeviceRecords(startEntry, endEntry);
                            PREV_QUERY_COUNT = MainActivity.QUERY_ENTRY_COUNT;
                            enableReload = true;
                        }
                    }
                }
            } else {
                // With an empty DB there is nothing to find, so any pending search is dropped.
                searchingEntries = false; //Nothing to search
            }
        }
    }

    private boolean iterateSearchAlgorithm(int timestamp) {
        // The nearest held records on each side of the timestamp bracket it. Missing sides default
        // to position 0 and to the last position.
        DatabaseEntry lowerBounds = MainActivity.sDevice.getDbEntryByClosestTimestamp(timestamp, -1);
        DatabaseEntry upperBounds = MainActivity.sDevice.getDbEntryByClosestTimestamp(timestamp, 1);
        int searchEntry, beginEntry = lowerBounds != null ? lowerBounds.getEntryNum() : 0, endEntry = upperBounds != null ? upperBounds.getEntryNum() : MainActivity.sDevice.getDeviceDbCount() - 1, rangeCount = endEntry - beginEntry;
        // Gap narrowing: e.g. begin 0 and end 10 give a step of (10 + 1) / 2 = 5, so positions 0
        // and 5 are read, then 10. Later calls, with more records held, tighten the bracket until
        // the two sides are adjacent or equal.
        if (rangeCount > 1) {
            for (searchEntry = beginEntry; searchEntry < endEntry;) {
                mListener.readDeviceRecord(searchEntry);
                searchEntry += (rangeCount + 1) / 2;
            }
            mListener.readDeviceRecord(endEntry);
            return false;
        } else {
            //Fully found
            return true;
        }
    }

    private void addEntryToGraph(DatabaseEntry entry) {
        // The x value is the record timestamp and the y value is the channel reading, so points
        // follow record time.
        Temp1.add(new Entry(entry.getTimestamp(), entry.getDigitalPB(1)));
        Temp2.add(new Entry(entry.getTimestamp(), entry.getDigitalPB(2)));
        Temp3.add(new Entry(entry.getTimestamp(), entry.getDigitalPB(3)));
        Temp4.add(new Entry(entry.getTimestamp(), entry.getDigitalPB(4)));
    }

    private void setGraph() {
        // Datasets are unlabeled; the legend is switched off below anyway.
        LineDataSet lineDataSet1 = new LineDataSet(Temp1,null);
        LineDataSet lineDataSet2 = new LineDataSet(Temp2,null);
        LineDataSet lineDataSet3 = new LineDataSet(Temp3,null);
        LineDataSet lineDataSet4 = new LineDataSet(Temp4,null);

        // The four channels are drawn in black, red, green and blue.
        lineDataSet1 = graphConfigureDataset(lineDataSet1, R.color.blackColor);
        lineDataSet2 = graphConfigureDataset(lineDataSet2, R.color.redColor);
        lineDataSet3 = graphConfigureDataset(lineDataSet3, R.color.greenColor);
        lineDataSet4 = graphConfigureDataset(lineDataSet4, R.color.blueColor2);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet1);
        dataSets.add(lineDataSet2);
        dataSets.add(lineDataSet3);
        dataSets.add(lineDataSet4);

        LineData data = new LineData(dataSets);

        registryBinding.lineChart.getLegend().setEnabled(false);
        Description description = registryBinding.lineChart.getDescription();
        description.setText("");
        XAxis xAxis = registryBinding.lineChart.getXAxis();
        // The x-axis is hidden, as its values are raw timestamps.
        xAxis.setEnabled(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        registryBinding.lineChart.setData(data);
        // The chart animates along x over 750 ms each time it is refilled.
        registryBinding.lineChart.animateX(750);

        registryBinding.lineChart.setPinchZoom(false);
        registryBinding.lineChart.setDoubleTapToZoomEnabled(false);
    }

    /**
     * Configures the given dataset in place and returns the same object. setColors takes resource
     * ids and resolves them through the context, while the highlight colour is resolved here
     * directly.
     */
    private LineDataSet graphConfigureDataset(LineDataSet lineDataSet, int colorResourceId) {
        lineDataSet.setLineWidth(2.5f);
        lineDataSet.setHighLightColor(getResources().getColor(colorResourceId));
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setColors(new int[]{colorResourceId}, getContext());
        return lineDataSet;
    }

    /**
     * Limits which days the picker accepts to an inclusive range of milliseconds. It is Parcelable
     * so the picker can save and restore it, and the CREATOR rebuilds it from a parcel.
     */
    static class RangeValidator implements CalendarConstraints.DateValidator {
        long minDate, maxDate;

        RangeValidator(long minDate, long maxDate) {
            this.minDate = minDate;
            this.maxDate = maxDate;
        }

        public static final Parcelable.Creator<RangeValidator> CREATOR = new Parcelable.Creator<RangeValidator>() {
            public RangeValidator createFromParcel(Parcel in) {
                return new RangeValidator(in);
            }

            public RangeValidator[] newArray(int size) {
                return new RangeValidator[size];
            }
        };

        RangeValidator(Parcel in) {
            // The read order must match writeToParcel, minDate then maxDate, or the bounds come
            // back swapped.
            minDate = in.readLong();
            maxDate = in.readLong();
        }

        @Override
        public boolean isValid(long date) {
            return (minDate <= date && maxDate >= date);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(minDate);
            dest.writeLong(maxDate);
        }
    }

    /**
     * Builds picker constraints that span the days from the first record to the last. Both bounds
     * are shifted by the local offset into the UTC-midnight form the picker works in, and the same
     * bounds go to the calendar start, the end and the validator.
     */
    private CalendarConstraints.Builder limitRange(DatabaseEntry firstEntry, DatabaseEntry lastEntry) {
        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
        // set dates for limits
        long minDate, maxDate;
        if (firstEntry == null) {
            // With no first record, days are allowed from the epoch onwards.
            minDate = 0;
        } else {
            Date dateFrom = Utils.getDateFromTimestamp(firstEntry.getTimestamp());
            // This sets the date to the start of the day at 00:00:00 hr.
            dateFrom.setHours(0);
            dateFrom.setMinutes(0);
            dateFrom.setSeconds(0);
            minDate = dateFrom.getTime() + TimeZone.getDefault().getOffset(dateFrom.getTime()); //obtain date in miliseconds, as the picker's UTC day
        }
        if (lastEntry == null) {
            // With no last record, days are allowed up to the current moment.
            maxDate = Calendar.getInstance().getTimeInMillis();
        } else {
            Date dateTo = Utils.getDateFromTimestamp(lastEntry.getTimestamp());
            dateTo.setHours(23);
            dateTo.setMinutes(59);
            dateTo.setSeconds(59);
            maxDate = dateTo.getTime() + TimeZone.getDefault().getOffset(dateTo.getTime()); //obtain date in miliseconds, as the picker's UTC day
        }
        // set these values on the calendar
        constraintsBuilder.setStart(minDate);
        constraintsBuilder.setEnd(maxDate);
        // finally, create a validator using our custom class
        CalendarConstraints.DateValidator dateValidator = new RangeValidator(minDate, maxDate);
        constraintsBuilder.setValidator(dateValidator);
        return constraintsBuilder;
    }

    /**
     * Copies a tab-separated report to the clipboard, with a header and padded columns 25 and 10
     * wide. Unlike the list, it takes every record between the range's bounds, bad CRC or not.
     */
    private void exportDb() {
        // With a device connected, the header lines are, in order: the title with the range in
        // upper case, device id, model, plate, generation time, a blank line, then the column
        // titles. After them comes one line per record in the entry's own text form.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        String text = "";
        if (MainActivity.sDevice != null) {
            text += (getString(R.string.nav_registry) + " " + String.format(getString(R.string.from_date_to_date), Utils.parseTimestampShort(startDateTimestamp), Utils.parseTimestampShort(endDateTimestamp)) + "\n").toUpperCase();
            text += getString(R.string.settings_device_id) + ": " + Utils.parseDeviceId(MainActivity.sDevice.getSettings_DeviceId()) + "\n";
            text += getString(R.string.device_model_brand) + ": " + MainActivity.sDevice.getSettings_DeviceType().toString() + "\n";
            text += getString(R.string.settings_car_plate) + ": " + MainActivity.sDevice.getSettings_CarPlate() + "\n";
            text += getString(R.string.datetime_generated) + ": " + Utils.parseTimestamp(Utils.newCompactDate()) + "\n\n";
            text += String.format("%-25s", getString(R.string.settings_datetime)) + "\t";
            text += String.format("%-10s", getString(R.string.probe_1)) + "\t";
            text += String.format("%-10s", getString(R.string.probe_2)) + "\t";
            text += String.format("%-10s", getString(R.string.probe_3)) + "\t";
            text += String.format("%-10s", getString(R.string.probe_4)) + "\n";

            for (DatabaseEntry entry : MainActivity.sDevice.getDbEntriesWithinTimestamp(startDateTimestamp, endDateTimestamp)) {
                text += entry.toString() + "\n";
            }
            // The clip carries the label "DB"; the text is the whole report built above.
            clipboard.setPrimaryClip(ClipData.newPlainText("DB", text));
            Toast.makeText(getContext(), getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), getString(R.string.connect_first), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prints the records inside the range, including those with a bad CRC. More than 100 records
     * ask first, and declining copies them to the clipboard through exportDb instead.
     */
    private void printDb() {
        List<DatabaseEntry> entries = new ArrayList<>();
        if (MainActivity.sDevice != null) {
            for (DatabaseEntry entry : MainActivity.sDevice.getDbEntries()) {
                // Bounds are inclusive, as in the list filter, but there is no CRC check here.
                if (entry.getTimestamp() >= startDateTimestamp && entry.getTimestamp() <= endDateTimestamp) {
                    entries.add(entry);
                }
            }
            if (entries.size() > ENTRY_COUNT_NEEDS_CONFIRMATION) {
                // ask for confirmation before proceeding
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.btn_print)
                        .setMessage(R.string.print_data_confirmation)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, (dialog, whichButton) -> {
                            // printTicket reports failure through its return value, which is shown
                            // as a toast.
                            if (!Printer.printTicket(entries)) {
                                Toast.makeText(getContext(), getString(R.string.cannot_print), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton(android.R.string.no, (dialog, whichButton) -> {
                            //If no, copy text to clipboard
                            exportDb();
                        })
                        .show();
            } else {
                if (!Printer.printTicket(entries)) {
                    Toast.makeText(getContext(), getString(R.string.cannot_print), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Without a connected device, nothing is collected or printed.
            Toast.makeText(getContext(), getString(R.string.connect_first), Toast.LENGTH_SHORT).show();
        }
    }
}
