/*
 * Turns a list of image addresses into grid cells. Each cell is a plain ImageView that is reused
 * when the grid hands one back, and Glide loads the address at that position into it.
 */
package com.briverex.patient.ui.healthyadvisory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Square thumbnails of picture addresses for a GridView.
 */
public class GridViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mList;

    public GridViewAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // The instanceof test also rejects null, so only an ImageView is reused and anything else
        // is replaced by a new view.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 80 dp converted to pixels, so density 3.0 gives a cell 240 px tall. The width fills
            // the column.
            int size = (int) (mContext.getResources().getDisplayMetrics().density * 80);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        }
        // Loading into a reused view replaces the request left from its previous position, so an
        // old picture does not land in the new cell.
        Glide.with(imageView).load(mList.get(position)).into(imageView);
        return imageView;
    }
}
