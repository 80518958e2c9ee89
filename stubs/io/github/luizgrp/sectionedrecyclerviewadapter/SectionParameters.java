/*
 * Stand-in for the SectionedRecyclerViewAdapter library (not served by the registry): the layout
 * resources of one Section (item, header, footer, loading, empty). A missing resource means the
 * Section has no such row.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * Unlike the library's parameters, this stub holds no failed-row resource, and build() checks
 * nothing about the values set.
 */
public final class SectionParameters {
    public final Integer itemResourceId;
    public final Integer headerResourceId;
    public final Integer footerResourceId;
    public final Integer loadingResourceId;
    public final Integer emptyResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
        footerResourceId = builder.footerResourceId;
        loadingResourceId = builder.loadingResourceId;
        emptyResourceId = builder.emptyResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Integer itemResourceId;
        private Integer headerResourceId;
        private Integer footerResourceId;
        private Integer loadingResourceId;
        private Integer emptyResourceId;

        private Builder() {
        }

        public Builder itemResourceId(int resourceId) {
            itemResourceId = resourceId;
            return this;
        }

        public Builder headerResourceId(int resourceId) {
            headerResourceId = resourceId;
            return this;
        }

        public Builder footerResourceId(int resourceId) {
            footerResourceId = resourceId;
            return this;
        }

        public Builder loadingResourceId(int resourceId) {
            loadingResourceId = resourceId;
            return this;
        }

        public Builder emptyResourceId(int resourceId) {
            emptyResourceId = resourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
