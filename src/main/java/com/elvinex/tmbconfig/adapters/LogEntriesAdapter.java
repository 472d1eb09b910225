package com.elvinex.tmbconfig.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvinex.tmbconfig.Defaults;
import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.models.LogEntry;
import com.elvinex.tmbconfig.utils.Utils;

import java.util.List;

/**
 * Resource id 0 is passed because getView always inflates its own row layout.
 */
public class LogEntriesAdapter extends ArrayAdapter<LogEntry> {
    public LogEntriesAdapter(Context context, List<LogEntry> entries) {
        super(context, 0, entries);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Get data item
        LogEntry logEntry = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_log_list_item, parent, false);
        }
        // Lookup view for data population
        TextView number = convertView.findViewById(R.id.log_number);
        TextView timestamp = convertView.findViewById(R.id.log_timestamp);
        TextView type = convertView.findViewById(R.id.log_type);
        TextView data = convertView.findViewById(R.id.log_data);
        // Populate the data into the template view using the data object
        number.setText(((Defaults.MANUFACTURER_MODE ? logEntry.getEntryNum() : position)+1) + ".");
        // A failure while formatting clears all three fields instead of breaking the list.
        // Clearing also drops text left from a recycled row.
        try {
            timestamp.setText(Utils.parseTimestampTwoLines(logEntry.getTimestamp()));
            type.setText(logEntry.parseType());
            data.setText(logEntry.getTranslation());
        } catch (Exception e) {
            timestamp.setText("");
            type.setText("");
            data.setText("");
            e.printStackTrace();
        }
        // Return the completed view to render on screen
        return convertView;
    }
}
