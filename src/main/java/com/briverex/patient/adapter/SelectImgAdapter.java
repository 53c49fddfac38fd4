/*
 * Shows picked photos as a grid of bitmaps, followed by one empty slot cell while fewer than nine
 * are held. A tap on any cell reports the view and its index to an
 * OnRecyclerViewItemClickListener.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.iml.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 选择图片适配器
 */

public class SelectImgAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<Bitmap> mSelectedPhoto = null;
    private OnRecyclerViewItemClickListener mListener;

    /**
     * Kept by reference, so later changes to the caller's list show once the adapter is notified.
     */
    public SelectImgAdapter(Context context, List<Bitmap> photos) {
        mContext = context;
        mSelectedPhoto = photos;
        mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_recyclerview_selectedphoto, parent, false);
        RecyclerView.ViewHolder viewHolder = new ImageViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The index equal to the photo count is the slot cell. With 2 photos, cells 0 and 1 show
        // bitmaps and cell 2 shows the slot; with none, the single cell is the slot.
        if (mSelectedPhoto.size() != 0 && i != mSelectedPhoto.size()) {
            ((ImageViewHolder) viewHolder).iv.setImageBitmap(mSelectedPhoto.get(i));
        } else {
            ((ImageViewHolder) viewHolder).iv.setImageDrawable(((ImageViewHolder) viewHolder).slotImg);
        }

        // The tag is the bind index, so the listener can compare it with the photo count to tell
        // the slot from a photo.
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        // The count is the number of photos plus one slot, capped at 9 when exactly nine are held:
        // 4 photos give 5 cells, and 9 photos give 9.
        return mSelectedPhoto.size() != 9 ? (mSelectedPhoto == null ? 1 : mSelectedPhoto.size() + 1) : 9;
    }

    public void SetOnClickListener(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            mListener.OnItemClick(view, (int) view.getTag());
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        Drawable slotImg;

        public ImageViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv_selected);
            // Captured at creation, before any bitmap is set, so it stays the layout's slot image
            // and can restore a recycled cell.
            slotImg = iv.getDrawable();
        }
    }

}
