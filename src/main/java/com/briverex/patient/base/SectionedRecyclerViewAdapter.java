/*
 * Turns a list of sections into one flat row sequence. Each section takes a header row, then its
 * item rows, then an optional footer row. getItemCount sums these rows, and locate walks the same
 * layout to map a flat position back to its section, row type and index within the section.
 * getItemViewType and onBindViewHolder both go through locate, and onCreateViewHolder picks the
 * matching subclass factory from the type. Subclasses supply only the counts, the footer rule and
 * the create and bind methods.
 */
package com.briverex.patient.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter for a list in sections: each section is a header row (H), its item rows
 * (VH) and, where hasFooterInSection says so, a footer row (F). Item rows are bound with their
 * section and their index within the section.
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The three types are negative and distinct; onCreateViewHolder sends any type other than
     * header or footer to the item factory.
     */
    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // Each section counts 1 for its header, its items, and 1 more if it has a footer; a
            // section with 0 items still takes up its header row.
            count += 1 + getItemCountForSection(section) + (hasFooterInSection(section) ? 1 : 0);
        }
        return count;
    }

    /**
     * {section, row type, index of the item within the section}.
     */
    private int[] locate(int position) {
        // start is the flat position of the current section's header. With section 0 having 2
        // items and a footer, and section 1 having 1 item and none, the rows are header 0, items 1
        // and 2, footer 3, then header 4 and item 5.
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int items = getItemCountForSection(section);
            if (position == start) {
                return new int[]{section, TYPE_SECTION_HEADER, -1};
            }
            // The item rows run from start + 1 to start + items. Tracing position 5: section 0
            // gives next = 3, then 4 after its footer. In section 1, start is 4 and 5 <= 4 + 1
            // holds, so the item index is 5 - 4 - 1 = 0.
            if (position <= start + items) {
                return new int[]{section, TYPE_ITEM, position - start - 1};
            }
            int next = start + 1 + items;
            if (hasFooterInSection(section)) {
                if (position == next) {
                    return new int[]{section, TYPE_SECTION_FOOTER, -1};
                }
                next++;
            }
            start = next;
        }
        // Reached for any position at or past getItemCount.
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemViewType(int position) {
        // locate walks the sections from the first one each time, so the cost grows with the
        // position's section.
        return locate(position)[1];
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == TYPE_SECTION_HEADER) {
            onBindSectionHeaderViewHolder((H) holder, at[0]);
        } else if (at[1] == TYPE_SECTION_FOOTER) {
            onBindSectionFooterViewHolder((F) holder, at[0]);
        } else {
            // at[2] is the 0-based index of the item inside its section, not the adapter position.
            onBindItemViewHolder((VH) holder, at[0], at[2]);
        }
    }
}
