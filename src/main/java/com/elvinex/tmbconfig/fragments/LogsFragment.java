/*
 * Shows the connected device's event log and drives downloading it, using the shared static state
 * in MainActivity (sDevice, QUERY_LOG_COUNT, QUERY_INFO_COUNT) as the single source of progress.
 * setDataInViews, run from onViewCreated and through Utils.UpdatableFragment, redraws the list or
 * a pending-count line, then calls updateLoadDialog to show a spinner or progress dialog, then
 * checkPendingEntries to request the count or start a full download. The flags enableReload and
 * autoDownload carry state between these updates. exportLog copies every stored entry to the
 * clipboard as tab-separated text.
 */
package com.elvinex.tmbconfig.fragments;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elvinex.tmbconfig.BaseFragment;
import com.elvinex.tmbconfig.MainActivity;
import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.adapters.LogEntriesAdapter;
import com.elvinex.tmbconfig.databinding.FragmentLogsBinding;
import com.elvinex.tmbconfig.models.CommandFrame;
import com.elvinex.tmbconfig.models.LogEntry;
import com.elvinex.tmbconfig.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LogsFragment extends BaseFragment implements Utils.UpdatableFragment {
	public static final String TAG = "LogsFragment";
	
	/**
	 * Host activity, cast in onAttach; used to send the count command and to start
	 * readDeviceAllLogs.
	 */
	private OnLogsListener mListener;

	/**
	 * These dialogs are static so dismissAllDialogs can reach them without an instance. Each is
	 * built in updateLoadDialog, and built again once the activity is a new one.
	 */
	public static ProgressDialog pDialogInfo;
	/**
	 * The entries dialog is the horizontal progress bar for the download; its cancel button also
	 * turns autoDownload off.
	 */
	public static ProgressDialog pDialogEntries;
	private FragmentLogsBinding logsBinding;
	
	/**
	 * While true, checkPendingEntries restarts a full read whenever stored entries differ from the
	 * device count; cancelling or finishing the load sets it false.
	 */
	private boolean autoDownload;
	/**
	 * While true, setDataInViews rebuilds the list adapter; while false it only shows how many
	 * entries are still missing.
	 */
	private boolean enableReload;
	
	/**
	 * QUERY_LOG_COUNT as it stood when a download began, used as the progress maximum: 200 at
	 * start and 50 left gives progress 150 of 200.
	 */
	private int PREV_QUERY_COUNT;
	
	@Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnLogsListener) {
            mListener = (OnLogsListener) context;
        } else {
            throw new RuntimeException("OnLogsListener not implemented in MainActivity");
        }
    }
	
	public static LogsFragment newInstance() {
		LogsFragment fragment = new LogsFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_logs;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Binding is inflated without a parent and cleared in onDestroyView, so no view is held
		// after the view is gone.
		logsBinding = FragmentLogsBinding.inflate(inflater);
		return logsBinding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		logsBinding = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        setTitle(R.string.nav_event_log);
        
		// Asks for the log count only when QUERY_INFO_COUNT is zero.
		if (MainActivity.QUERY_INFO_COUNT == 0)
			mListener.sendCommand(CommandFrame.Command.CMD_READ_LOG_COUNT);

		PREV_QUERY_COUNT = MainActivity.QUERY_LOG_COUNT;
		
		// Both flags start true so the first update rebuilds the list and may start a download.
		enableReload = true;
		autoDownload = true;
		setDataInViews();
	}

	@Override
	public void setDataInViews() {
		if (MainActivity.sDevice != null) {
			if (MainActivity.sDevice.getDeviceLogCount() < 0) {
				logsBinding.txtLogEmpty.setVisibility(View.VISIBLE);
				logsBinding.txtLogEmpty.setText(getString(R.string.please_wait));
				logsBinding.lvLogs.setVisibility(View.GONE);
			} else if (enableReload) {
				logsBinding.txtLoadMore.setVisibility(View.GONE);
				
				if (MainActivity.sDevice.getDeviceLogCount() == 0) {
					logsBinding.txtLogEmpty.setVisibility(View.VISIBLE);
					logsBinding.txtLogEmpty.setText(getString(R.string.log_empty));
					logsBinding.lvLogs.setVisibility(View.GONE);
				} else {
					try {
						// Only entries whose type is marked visible are listed.
						List<LogEntry> visibleLogs = new ArrayList<>();
						for (LogEntry log : MainActivity.sDevice.getLogEntries())
							if (log.getType().getVisible())
								visibleLogs.add(log);
						final LogEntriesAdapter adapter = new LogEntriesAdapter(getContext(), visibleLogs);
						logsBinding.lvLogs.setAdapter(adapter);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// A positive device count with no visible entries yet still shows "please
					// wait" instead of an empty list.
					if (logsBinding.lvLogs.getCount() > 0) {
						logsBinding.txtLogEmpty.setVisibility(View.GONE);
						logsBinding.lvLogs.setVisibility(View.VISIBLE);
					} else {
						logsBinding.txtLogEmpty.setText(getString(R.string.please_wait));
						logsBinding.txtLogEmpty.setVisibility(View.VISIBLE);
						logsBinding.lvLogs.setVisibility(View.GONE);
					}
				}
			} else {
				// Reload disabled: show how many entries are still pending
				if (MainActivity.sDevice.getLogEntries().size() < MainActivity.sDevice.getDeviceLogCount()) {
					logsBinding.txtLoadMore.setVisibility(View.VISIBLE);
					// Device count 120 with 80 stored shows 40 pending.
					logsBinding.txtLoadMore.setText(String.format(getString(R.string.log_load_pending), (MainActivity.sDevice.getDeviceLogCount()-MainActivity.sDevice.getLogEntries().size())));
				} else {
					logsBinding.txtLoadMore.setVisibility(View.GONE);
					// Everything is stored, so auto download stops and checkPendingEntries will
					// not request again.
					autoDownload = false;
				}
			}

			// The list is rebuilt while log queries are pending or the count is unread, and on the
			// first update after a read starts. After that, updates fall through to the
			// pending-count branch.
			enableReload = (MainActivity.QUERY_LOG_COUNT != 0) || (MainActivity.sDevice.getDeviceLogCount() < 0);
			
			// Reassigned on every update; tapping starts a full read and snapshots the query count
			// afterwards so progress is measured from the count that call leaves.
			logsBinding.txtLoadMore.setOnClickListener(v -> {
					pDialogEntries.show();
					mListener.readDeviceAllLogs();
					PREV_QUERY_COUNT = MainActivity.QUERY_LOG_COUNT;
					enableReload = true;
				});

			logsBinding.btnExportLog.setOnClickListener(v -> exportLog());
		}
		
		// Runs even without a device; both methods then do nothing.
		updateLoadDialog();
		checkPendingEntries();
	}
	
	/**
	 * Spinner while the count is unread, horizontal progress while log queries are pending, and
	 * both dialogs dismissed otherwise.
	 */
	private void updateLoadDialog() {
		if (MainActivity.sDevice != null) {
			pDialogInfo = dialogOnThisActivity(pDialogInfo);
			pDialogEntries = dialogOnThisActivity(pDialogEntries);
			
			if (MainActivity.sDevice.getDeviceLogCount() < 0) {
				// Show loading dialog for device info
				if (pDialogEntries != null)
					pDialogEntries.dismiss();
				
				pDialogInfo.setTitle(R.string.reading_info);
				pDialogInfo.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pDialogInfo.setMessage(getString(R.string.please_wait));
				pDialogInfo.setCancelable(false);
				pDialogInfo.setIndeterminate(true);
				pDialogInfo.show();
			} else {
				// Device info already read, proceed to download entries
				if (MainActivity.QUERY_LOG_COUNT != 0) {
					if (pDialogInfo != null)
						pDialogInfo.dismiss();
					
					pDialogEntries.setTitle(R.string.downloading_logs);
					pDialogEntries.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					// Pending queries times ping, divided by 1000 and floored: 50 queries at ping
					// 120 give 6, passed on as seconds.
					double remainingTime = Math.floor((double) MainActivity.QUERY_LOG_COUNT * MainActivity.sDevice.getPing() / 1000.0);
					pDialogEntries.setMessage(String.format(getString(R.string.remaining_time), Utils.parseRemainingSeconds((int) remainingTime)));
					pDialogEntries.setMax(PREV_QUERY_COUNT);
					pDialogEntries.setProgress(PREV_QUERY_COUNT-MainActivity.QUERY_LOG_COUNT);
					pDialogEntries.setCancelable(false);
					// Cancelling turns off autoDownload before cancelling the query, so the next
					// checkPendingEntries does not restart the download.
					pDialogEntries.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> {
                        dialog.dismiss();
                        autoDownload = false;
                        MainActivity.sDevice.cancelLogQuery();
                    });
                    pDialogEntries.show();
				} else {
					if (pDialogInfo != null)
						pDialogInfo.dismiss();
					if (pDialogEntries != null)
						pDialogEntries.dismiss();
				}
			}
		}
	}
	
	/**
	 * Static so it can be called without a fragment instance; each dialog is null-checked since
	 * either may never have been built.
	 */
	public static void dismissAllDialogs() {
		if (pDialogInfo != null)
			pDialogInfo.dismiss();
		if (pDialogEntries != null)
			pDialogEntries.dismiss();
	}
	
	/**
	 * Count unread: request it if no info query is pending; log queries pending: raise their
	 * priority; otherwise start a full read if entries are missing and autoDownload is on.
	 */
	private void checkPendingEntries() {
		if (MainActivity.sDevice != null) {
			if (MainActivity.sDevice.getDeviceLogCount() < 0) {
				// Device count still not read, request it
				if (MainActivity.QUERY_INFO_COUNT == 0)
					mListener.sendCommand(CommandFrame.Command.CMD_READ_LOG_COUNT);
			} else {
				// Device count already read, proceed to download all entries
				if (MainActivity.QUERY_LOG_COUNT != 0) {
					// Moves log-type command frames ahead of others while the download runs.
					MainActivity.sDevice.setPriorityForCommandFramesByType(CommandFrame.CommandType.CMD_TYPE_LOGS);
				} else {
					// Download the missing entries while auto download is enabled
					if ((MainActivity.sDevice.getLogEntries().size() != MainActivity.sDevice.getDeviceLogCount()) && autoDownload) {
						mListener.readDeviceAllLogs();
						PREV_QUERY_COUNT = MainActivity.QUERY_LOG_COUNT;
						enableReload = true;
					}
				}
			}
		}
	}
	
	/**
	 * Exports every stored entry, including those hidden from the list, after a header with device
	 * id, model and generation time.
	 */
	private void exportLog() {
		ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		if (MainActivity.sDevice != null) {
			StringBuilder logBuilder = new StringBuilder();
			logBuilder.append((getString(R.string.nav_event_log) + "\n").toUpperCase())
					.append(getString(R.string.settings_device_id) + ": " + Utils.parseDeviceId(MainActivity.sDevice.getSettings_DeviceId()) + "\n")
					.append(getString(R.string.device_model_brand) + ": " + MainActivity.sDevice.getSettings_DeviceType().toString() + "\n")
					.append(getString(R.string.datetime_generated) + ": " + Utils.parseTimestamp(Utils.newCompactDate()) + "\n\n")
					.append(getString(R.string.entry_num) + "\t" + String.format("%-25s", getString(R.string.settings_datetime)) + "\t" + String.format("%-40s", getString(R.string.event_name)) + "\t" + getString(R.string.new_value) + "\n");
			for (LogEntry entry : MainActivity.sDevice.getLogEntries())
				logBuilder.append(entry.toString() + "\n");

			ClipData clip = ClipData.newPlainText("LOG", logBuilder.toString());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(getContext(), getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getContext(), getString(R.string.connect_first), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Implemented by the host activity, as enforced in onAttach.
	 */
	public interface OnLogsListener {
		CommandFrame sendCommand(CommandFrame.Command type);
		void readDeviceAllLogs();
	}
}
