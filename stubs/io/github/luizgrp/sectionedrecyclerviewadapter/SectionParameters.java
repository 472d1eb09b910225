// Stand-in for the sectioned RecyclerView adapter library (io.github.luizgrp.sectionedrecyclerviewadapter),
// written from the app's calls in adapters/AlarmsAdapter.java and fragments/AlarmsFragment.java; the library
// is not served by any registry here.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * The layouts a Section inflates: one per item and, optionally, one for its header.
 */
public final class SectionParameters {
    final int itemResourceId;
    final Integer headerResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private int itemResourceId;
        private Integer headerResourceId;

        private Builder() {
        }

        /** Layout inflated for each item row. */
        public Builder itemResourceId(int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        /** Layout inflated for the header row; without it the section has no header. */
        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
