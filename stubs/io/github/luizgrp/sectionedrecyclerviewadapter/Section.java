// Stand-in for the sectioned RecyclerView adapter library (io.github.luizgrp.sectionedrecyclerviewadapter),
// written from the app's calls in adapters/AlarmsAdapter.java and fragments/AlarmsFragment.java; the library
// is not served by any registry here.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One section of a SectionedRecyclerViewAdapter: an optional header row followed by its items.
 */
public abstract class Section {
    private final SectionParameters parameters;

    public Section(SectionParameters sectionParameters) {
        this.parameters = sectionParameters;
    }

    public final int getItemResourceId() {
        return parameters.itemResourceId;
    }

    public final Integer getHeaderResourceId() {
        return parameters.headerResourceId;
    }

    public final boolean hasHeader() {
        return parameters.headerResourceId != null;
    }

    /** Rows this section takes in the adapter: its items plus its header, if any. */
    public final int getSectionItemsTotal() {
        return getContentItemsTotal() + (hasHeader() ? 1 : 0);
    }

    /** Number of items, not counting the header. */
    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /** Binds the item at position within this section, counted from 0 after the header. */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Abstract in this stub, so a section without a header must still implement it, unlike the
     * library, whose default throws UnsupportedOperationException.
     */
    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);
}
