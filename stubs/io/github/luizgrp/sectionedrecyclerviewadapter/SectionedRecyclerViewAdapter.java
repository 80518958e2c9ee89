/*
 * Stand-in for the SectionedRecyclerViewAdapter library (not served by the registry): a
 * RecyclerView adapter made of Sections. Each added section gets its own block of six view types,
 * index * 6 + {header 0, footer 1, item 2, loading 3, (failed 4, unused here), empty 5}, so
 * viewType % 6 tells the row kind. Hidden sections take no rows.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_FOOTER = 1;
    public static final int VIEW_TYPE_ITEM_LOADED = 2;
    public static final int VIEW_TYPE_LOADING = 3;
    public static final int VIEW_TYPE_EMPTY = 5;
    private static final int VIEW_TYPE_QTY = 6;

    private final List<Section> sections = new ArrayList<>();

    /**
     * Returns nothing in this stub, while the library's addSection returns the key it generates
     * for the section.
     */
    public void addSection(Section section) {
        sections.add(section);
    }

    /** Index of the section among all added sections, or -1. */
    public int getSectionIndex(Section section) {
        return sections.indexOf(section);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            if (section.isVisible()) count += section.getSectionItemsTotal();
        }
        return count;
    }

    /** Adapter position of the first row (the header, if any) of a section. */
    private int getSectionStart(Section target) {
        int start = 0;
        for (Section section : sections) {
            if (section == target) return start;
            if (section.isVisible()) start += section.getSectionItemsTotal();
        }
        throw new IllegalArgumentException("Section is not in this adapter");
    }

    public Section getSectionForPosition(int position) {
        int start = 0;
        for (Section section : sections) {
            if (!section.isVisible()) continue;
            int size = section.getSectionItemsTotal();
            if (position >= start && position < start + size) return section;
            start += size;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /** Position of an item row within its section's items (the header is not counted). */
    public int getPositionInSection(int position) {
        Section section = getSectionForPosition(position);
        return position - getSectionStart(section) - (section.hasHeader() ? 1 : 0);
    }

    /** Adapter position of the item at position in the given section's items. */
    public int getPositionInAdapter(Section section, int position) {
        return getSectionStart(section) + (section.hasHeader() ? 1 : 0) + position;
    }

    /** Row kind at an adapter position: one of the VIEW_TYPE_ constants. */
    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % VIEW_TYPE_QTY;
    }

    @Override
    public int getItemViewType(int position) {
        Section section = getSectionForPosition(position);
        int offset = position - getSectionStart(section);
        int type;
        if (section.hasHeader() && offset == 0) {
            type = VIEW_TYPE_HEADER;
        } else if (section.hasFooter() && offset == section.getSectionItemsTotal() - 1) {
            type = VIEW_TYPE_FOOTER;
        } else {
            switch (section.getState()) {
                case LOADING: type = VIEW_TYPE_LOADING; break;
                case EMPTY: type = VIEW_TYPE_EMPTY; break;
                default: type = VIEW_TYPE_ITEM_LOADED; break;
            }
        }
        return sections.indexOf(section) * VIEW_TYPE_QTY + type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / VIEW_TYPE_QTY);
        int type = viewType % VIEW_TYPE_QTY;
        Integer resourceId;
        switch (type) {
            case VIEW_TYPE_HEADER: resourceId = section.headerResourceId; break;
            case VIEW_TYPE_FOOTER: resourceId = section.footerResourceId; break;
            case VIEW_TYPE_LOADING: resourceId = section.loadingResourceId; break;
            case VIEW_TYPE_EMPTY: resourceId = section.emptyResourceId; break;
            default: resourceId = section.itemResourceId; break;
        }
        if (resourceId == null) {
            throw new IllegalStateException("Section has no layout resource for view type " + type);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false);
        switch (type) {
            case VIEW_TYPE_HEADER: return section.getHeaderViewHolder(view);
            case VIEW_TYPE_FOOTER: return section.getFooterViewHolder(view);
            case VIEW_TYPE_LOADING: return section.getLoadingViewHolder(view);
            case VIEW_TYPE_EMPTY: return section.getEmptyViewHolder(view);
            default: return section.getItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = getSectionForPosition(position);
        switch (getSectionItemViewType(position)) {
            case VIEW_TYPE_HEADER: section.onBindHeaderViewHolder(holder); break;
            case VIEW_TYPE_FOOTER: section.onBindFooterViewHolder(holder); break;
            // A loading row gets no bind call in this stub, while the library calls the section's
            // onBindLoadingViewHolder.
            case VIEW_TYPE_LOADING: break;
            case VIEW_TYPE_EMPTY: section.onBindEmptyViewHolder(holder); break;
            default: section.onBindItemViewHolder(holder, getPositionInSection(position)); break;
        }
    }

    /** Holder for rows whose section binds nothing to them. */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
