/*
 * Supplies ListView rows for DatabaseEntry records: each row shows a number, a two-line timestamp
 * and four digital probe readings formatted by Utils. The row number is the stored entry number in
 * manufacturer mode and the list position otherwise, plus one, so position 0 shows "1.". Entries
 * that fail their CRC check, or whose formatting throws, show "CORRUPTED" and placeholder text
 * instead. Because rows are recycled through convertView, both paths set every field so no text
 * from an earlier entry survives.
 */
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
import com.elvinex.tmbconfig.models.DatabaseEntry;
import com.elvinex.tmbconfig.utils.Utils;

import java.util.List;

public class DbEntriesAdapter extends ArrayAdapter<DatabaseEntry> {
    /**
     * Resource id 0 is passed because getView inflates its own layout and never uses the base
     * adapter's default view.
     */
    public DbEntriesAdapter(Context context, List<DatabaseEntry> entries) {
        super(context, 0, entries);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Get data item
        DatabaseEntry databaseEntry = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // attachToRoot is false because the ListView attaches the returned row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_db_list_item, parent, false);
        }
        // Lookup view for data population
        TextView number = convertView.findViewById(R.id.entry_number);
        TextView timestamp = convertView.findViewById(R.id.entry_timestamp);
        TextView probe1 = convertView.findViewById(R.id.entry_probe1);
        TextView probe2 = convertView.findViewById(R.id.entry_probe2);
        TextView probe3 = convertView.findViewById(R.id.entry_probe3);
        TextView probe4 = convertView.findViewById(R.id.entry_probe4);
        // Populate the data into the template view using the data object
        number.setText(((Defaults.MANUFACTURER_MODE ? databaseEntry.getEntryNum() : position)+1) + ".");
        // A failed CRC is thrown as an exception so it takes the same fallback path as any error
        // raised while formatting.
        try {
            if (!databaseEntry.isCrcOk())
                throw new Exception("Entry has wrong CRC!");

            timestamp.setText(Utils.parseTimestampTwoLines(databaseEntry.getTimestamp()));
            // Probes are numbered 1 to 4, and each reading is paired with its own type so the
            // value is formatted according to that type.
            probe1.setText(Utils.parseDigitalProbe(databaseEntry.getDigitalPB(1), databaseEntry.getDigitalPB_type(1)));
            probe2.setText(Utils.parseDigitalProbe(databaseEntry.getDigitalPB(2), databaseEntry.getDigitalPB_type(2)));
            probe3.setText(Utils.parseDigitalProbe(databaseEntry.getDigitalPB(3), databaseEntry.getDigitalPB_type(3)));
            probe4.setText(Utils.parseDigitalProbe(databaseEntry.getDigitalPB(4), databaseEntry.getDigitalPB_type(4)));
        } catch (Exception e) {
            // Every field is overwritten here, not just the timestamp, because a recycled row
            // would otherwise keep the previous entry's probe values.
            timestamp.setText("CORRUPTED");
            probe1.setText(getContext().getResources().getString(R.string.probe_VALUE_NONE));
            probe2.setText(getContext().getResources().getString(R.string.probe_VALUE_NONE));
            probe3.setText(getContext().getResources().getString(R.string.probe_VALUE_NONE));
            probe4.setText(getContext().getResources().getString(R.string.probe_VALUE_NONE));
            // The error is only logged, and the row is still returned with the fallback text.
            e.printStackTrace();
        }
        // Return the completed view to render on screen
        return convertView;
    }
}
