/*
 * Holds a private copy of the chosen images and shows one cell per image. The add cell follows
 * only while the count is under maxImgCount, so it always sits at position mData.size(). Binding
 * decides the kind of cell from the position alone. getImages returns a fresh list, so edits to it
 * do not reach the adapter; changes go through setImages, which redraws every cell.
 */
package com.briverex.patient.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.briverex.patient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of the chosen images followed by one "add" cell while fewer than maxImgCount are
 * chosen. A tap reports the image's index, or -1 for the add cell.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ImageHolder> {
    private final Context mContext;
    private final int maxImgCount;
    private List<ImageItem> mData = new ArrayList<>();
    private OnRecyclerViewItemClickListener listener;

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    public void setImages(List<ImageItem> data) {
        // Because of the copy, later edits to the caller's list stay hidden until setImages is
        // called again.
        mData = data != null ? new ArrayList<>(data) : new ArrayList<ImageItem>();
        notifyDataSetChanged();
    }

    /**
     * The chosen images, without the add cell.
     */
    public List<ImageItem> getImages() {
        return new ArrayList<>(mData);
    }

    private boolean hasAddCell() {
        // Example with maxImgCount 9: 8 images give 9 cells (8 plus the add cell), and 9 images
        // give 9 cells with no add cell.
        return mData.size() < maxImgCount;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageHolder holder, int position) {
        final boolean addCell = position == mData.size();
        if (addCell) {
            // Clearing any Glide request left from when this holder showed a picture keeps it from
            // replacing the add icon.
            Glide.with(holder.ivImg).clear(holder.ivImg);
            holder.ivImg.setImageResource(R.drawable.bg_image_add);
            holder.tvAdd.setVisibility(View.VISIBLE);
        } else {
            Glide.with(holder.ivImg).load(mData.get(position).uri).into(holder.ivImg);
            holder.tvAdd.setVisibility(View.GONE);
        }
        // A new click listener is set on every bind so the captured addCell matches the current
        // cell. Image cells report getAdapterPosition at click time rather than the bound
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, addCell ? -1 : holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return hasAddCell() ? mData.size() + 1 : mData.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImg;
        private final TextView tvAdd;

        ImageHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_picker_img);
            tvAdd = itemView.findViewById(R.id.tv_picker_add);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
