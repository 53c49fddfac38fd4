package com.briverex.patient.base;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * RecyclerView adapter with row clicks and selection. In CLICK mode a tap on a row reports
 * onClicked; in SINGLE_SELECT the tapped row becomes the selected one and onSelected is reported; in
 * MULTI_SELECT a tap toggles the row and onMultiSelected is reported. Selected rows have their item
 * view in the selected state. Subclasses bind their rows in whenBindViewHolder.
 */
public abstract class GoodBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public enum SelectMode {
        CLICK, SINGLE_SELECT, MULTI_SELECT
    }

    public interface OnItemClickListener {
        void onClicked(int position);
    }

    public interface OnItemSelectListener {
        void onSelected(int position);
    }

    public interface OnItemMultiSelectListener {
        void onMultiSelected(int position);
    }

    private SelectMode selectMode = SelectMode.CLICK;
    private int singleSelected = -1;
    private final Set<Integer> multiSelected = new HashSet<>();

    private OnItemClickListener onItemClickListener;
    private OnItemSelectListener onItemSelectListener;
    private OnItemMultiSelectListener onItemMultiSelectListener;

    private final View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dispatchClick(v);
        }
    };

    public abstract void whenBindViewHolder(VH holder, int position);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.itemView.setSelected(isSelected(position));
        holder.itemView.setOnClickListener(itemClick);
        whenBindViewHolder(holder, position);
    }

    /**
     * A click on a row or on any view inside it acts on that row.
     */
    public void onClick(View v) {
        dispatchClick(v);
    }

    private void dispatchClick(View v) {
        int position = positionOf(v);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        switch (selectMode) {
            case SINGLE_SELECT:
                setSelected(position);
                if (onItemSelectListener != null) {
                    onItemSelectListener.onSelected(position);
                }
                break;
            case MULTI_SELECT:
                if (!multiSelected.remove(position)) {
                    multiSelected.add(position);
                }
                notifyItemChanged(position);
                if (onItemMultiSelectListener != null) {
                    onItemMultiSelectListener.onMultiSelected(position);
                }
                break;
            default:
                if (onItemClickListener != null) {
                    onItemClickListener.onClicked(position);
                }
                break;
        }
    }

    /**
     * The row holding v, in the RecyclerView this adapter serves.
     */
    private int positionOf(View v) {
        View child = v;
        ViewParent parent = v.getParent();
        while (parent instanceof View) {
            if (parent instanceof RecyclerView && ((RecyclerView) parent).getAdapter() == this) {
                return ((RecyclerView) parent).getChildAdapterPosition(child);
            }
            child = (View) parent;
            parent = child.getParent();
        }
        return RecyclerView.NO_POSITION;
    }

    public void setSelectMode(SelectMode selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * SINGLE_SELECT: position becomes the selected row; -1 clears it. MULTI_SELECT: position is
     * added to the selection; -1 clears it.
     */
    public void setSelected(int position) {
        if (selectMode == SelectMode.MULTI_SELECT) {
            if (position < 0) {
                multiSelected.clear();
            } else {
                multiSelected.add(position);
            }
        } else {
            singleSelected = position;
        }
        notifyDataSetChanged();
    }

    public int getSingleSelectedPosition() {
        return singleSelected;
    }

    private boolean isSelected(int position) {
        switch (selectMode) {
            case SINGLE_SELECT:
                return position == singleSelected;
            case MULTI_SELECT:
                return multiSelected.contains(position);
            default:
                return false;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public void setOnItemMultiSelectListener(OnItemMultiSelectListener onItemMultiSelectListener) {
        this.onItemMultiSelectListener = onItemMultiSelectListener;
    }
}
