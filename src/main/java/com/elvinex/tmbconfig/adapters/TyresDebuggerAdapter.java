/*
 * Supplies debugger ListView rows for Tyre values. Each row has a title numbered from the list
 * position, so position 0 gives "TYRE 1". It then shows the tyre's position, pressure,
 * temperature, brake lining and axle load, each formatted by a Utils parser. Four alarm flags are
 * shown as the localized active or inactive string. A null item in the list is handled explicitly,
 * and every field then shows the placeholder string. Every one of the ten views is written on each
 * call, so a recycled row never keeps values from another tyre.
 */
package com.elvinex.tmbconfig.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.models.Tyre;
import com.elvinex.tmbconfig.utils.Utils;

import java.util.List;

public class TyresDebuggerAdapter extends ArrayAdapter<Tyre> {
    /**
     * Resource id 0 is passed because getView inflates its own row layout.
     */
    public TyresDebuggerAdapter(Context context, List<Tyre> tires) {
        super(context, 0, tires);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Get data item
        Tyre tire = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // attachToRoot is false because the ListView attaches the returned row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_debugger_tyre_list_item, parent, false);
        }
        // Lookup view for data population
        TextView title = convertView.findViewById(R.id.debugger_can_tyre_title);
        // The trailing underscore keeps this view distinct from the position parameter, which
        // still supplies the row title.
        TextView position_ = convertView.findViewById(R.id.debugger_can_tyre_position);
        TextView press = convertView.findViewById(R.id.debugger_can_tyre_press);
        TextView temp = convertView.findViewById(R.id.debugger_can_tyre_temp);
        TextView brakeLining = convertView.findViewById(R.id.debugger_can_tyre_brake_lining);
        TextView axleLoad = convertView.findViewById(R.id.debugger_can_tyre_axle_load);
        TextView pressAlarm = convertView.findViewById(R.id.debugger_can_tyre_press_alarm);
        TextView tempAlarm = convertView.findViewById(R.id.debugger_can_tyre_temp_alarm);
        TextView brakeLiningAlarm = convertView.findViewById(R.id.debugger_can_tyre_brake_lining_alarm);
        TextView genericAlarm = convertView.findViewById(R.id.debugger_can_tyre_generic_alarm);
        // Populate the data into the template view using the data object
        title.setText("TYRE " + (position+1));

        // getItem can return null when the backing list holds null entries, and this branch covers
        // that case instead of dereferencing the tyre.
        if (tire != null) {
            // The tyre's position code is converted to text through the tyre's own
            // positionToString.
            position_.setText(tire.positionToString(tire.getPosition()));
            press.setText(Utils.parsePress(tire.getPress()));
            temp.setText(Utils.parseTemp(tire.getTemp()));
            brakeLining.setText(Utils.parseBrakeLining(tire.getBrakeLining()));
            axleLoad.setText(Utils.parseAxleLoad(tire.getAxleLoad()));
            // Each boolean alarm flag picks between the localized active and inactive strings. The
            // generic alarm below does the same by choosing the resource id first.
            pressAlarm.setText(tire.getPressAlarm() ? getContext().getResources().getString(R.string.active) : getContext().getResources().getString(R.string.inactive));
            tempAlarm.setText(tire.getTempAlarm() ? getContext().getResources().getString(R.string.active) : getContext().getResources().getString(R.string.inactive));
            brakeLiningAlarm.setText(tire.getBrakeLiningAlarm() ? getContext().getResources().getString(R.string.active) : getContext().getResources().getString(R.string.inactive));
            genericAlarm.setText(getContext().getResources().getString(tire.getGenericAlarm() ? R.string.active : R.string.inactive));
        } else {
            // All nine data fields get the placeholder, so a recycled row shows nothing from a
            // previously bound tyre.
            position_.setText(getContext().getResources().getString(R.string.probe_VALUE_NONE));
            press.setText(getContext().getResources().getString(R.string.probe_VALUE_NONE));
            temp.setText(getContext().getResources().getString(R.string.probe_VALUE_NONE));
            brakeLining.setText(getContext().getResources().getString(R.string.probe_VALUE_NONE));
            axleLoad.setText(getContext().getResources().getString(R.string.probe_VALUE_NONE));
            pressAlarm.setText(getContext().getResources().getString(R.string.probe_VALUE_NONE));
            tempAlarm.setText(getContext().getResources().getString(R.string.probe_VALUE_NONE));
            brakeLiningAlarm.setText(getContext().getResources().getString(R.string.probe_VALUE_NONE));
            genericAlarm.setText(getContext().getResources().getString(R.string.probe_VALUE_NONE));
        }

        // Return the completed view to render on screen
        return convertView;
    }
}
