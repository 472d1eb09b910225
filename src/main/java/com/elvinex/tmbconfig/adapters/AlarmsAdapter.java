/*
 * Shows one titled section of alarms inside a RecyclerView driven by the sectioned-adapter
 * library: a header row with the section title and its item count, then one row per Alarm in the
 * list. The library sizes the section with getContentItemsTotal, builds holders from the header
 * and item layouts given in the constructor, then calls the bind methods with positions counted
 * from the start of this section. The list is stored as the same object the caller passed in, so
 * the header count and the rows reflect its contents at bind time.
 */
package com.elvinex.tmbconfig.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.models.Alarm;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;

public class AlarmsAdapter extends Section {

    private final String mTitleSection;
    private final List<Alarm> mListItems;

    /**
     * The layouts registered here are what the library inflates for the holders below, so every
     * view id those holders look up must exist in these two layouts.
     */
    public AlarmsAdapter(String mTitleSection, List<Alarm> mListItems) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.layout_alarm_list_item)
                .headerResourceId(R.layout.layout_alarm_list_section_header)
                .build());

        this.mTitleSection = mTitleSection;
        this.mListItems = mListItems;
    }

    @Override
    public int getContentItemsTotal() {
        // This count sets how many item positions the library binds, so onBindItemViewHolder only
        // sees positions from 0 to size minus one.
        return mListItems.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        Alarm alarm = mListItems.get(position);

        // GONE rather than INVISIBLE means rows for inactive alarms reserve no space for the red
        // dot.
        itemHolder.pointRedAlarm.setVisibility(alarm.isActive() ? View.VISIBLE : View.GONE);
        itemHolder.tvTitleAlarm.setText(mListItems.get(position).getTitle());
        // Status text is the localized status label, a colon and a space, then the text from the
        // static Alarm.getProbeAlarm lookup of this alarm's probe alarm value.
        itemHolder.tvStatusAlarm.setText(itemHolder.tvStatusAlarm.getContext().getString(R.string.status) + ": " + Alarm.getProbeAlarm(mListItems.get(position).getProbeAlarm()).getProbeAlarm());
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

        // For example, a title of "Active" with three alarms in the list gives "Active (3)".
        headerHolder.tvTitle.setText(mTitleSection + " (" + getContentItemsTotal() + ")");
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle;

        HeaderViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Caches the three row views that onBindItemViewHolder fills for each alarm.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitleAlarm;
        private final TextView tvStatusAlarm;
        private final View pointRedAlarm;

        ItemViewHolder(View view) {
            super(view);

            tvTitleAlarm = view.findViewById(R.id.tv_title_alarm);
            tvStatusAlarm = view.findViewById(R.id.tv_status_alarm);
            pointRedAlarm = view.findViewById(R.id.point_red_alarm_item);
        }
    }
}
