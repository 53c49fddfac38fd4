/*
 * Shows a service package's items, one row each with the item name and a used/total count, and
 * folds lists of more than five items. The mOpen flag is the only state: getItemCount and
 * getItemViewType both read it, so the row count and the row types always agree.
 * whenBindViewHolder wires the special rows to flip mOpen and call notifyDataSetChanged, and
 * RecyclerView then asks again for the count and every row's type. All three row kinds come from
 * the same inflated layout and differ only in which views are filled or made visible.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.NewServiceDeialBean;

import java.util.List;

public class NewServiceDetailChildAdapter extends GoodBaseAdapter<NewServiceDetailChildAdapter.ViewHolder> {

    private List<NewServiceDeialBean.DataBean.FwbmxBean> mList;
    private Context mContext;
    /**
     * TYPE_NORMAL rows show list data, while the see-more and hide kinds carry only a click
     * target.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_SEE_MORE = 1;
    private static final int TYPE_HIDE = 2;

    public NewServiceDetailChildAdapter(Context mContext, List<NewServiceDeialBean.DataBean.FwbmxBean> mList) {

        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_listview_service, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    /**
     * False means collapsed. Only the two click listeners below change it, and each change is
     * followed by a full refresh.
     */
    private boolean mOpen = false;


    @Override
    public int getItemCount() {
        // Collapsed: three rows; expanded: every item plus one row for the "hide" action
        return mList == null ? 0 : (mList.size() > 5 ? (mOpen ? mList.size() + 1 : 3) : mList.size());
    }

    /**
     * Special rows exist only when the list has more than five items. With 8 items and mOpen
     * false, position 2 is TYPE_SEE_MORE, so positions 0 and 1 are the only items shown. With
     * mOpen true, positions 0 to 7 are normal and position 8, which equals size, is TYPE_HIDE.
     * Unlike getItemCount, this method reads mList without a null check.
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_NORMAL;
        if (mList.size() > 5) {
            if (mOpen) {
                if (position == mList.size()) {
                    type = TYPE_HIDE;
                }
            } else {
                if (position == 2) {
                    type = TYPE_SEE_MORE;
                }
            }
        }
        return type;
    }

    @Override
    public void whenBindViewHolder(final ViewHolder holder, int position) {
        // The hide row reveals the up view, and a click collapses the list back to its three-row
        // form.
        if (getItemViewType(position) == TYPE_HIDE) {
            holder.mUpTv.setVisibility(View.VISIBLE);
            holder.mUpTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOpen = false;
                    notifyDataSetChanged();
                }
            });

        } else if (getItemViewType(position) == TYPE_SEE_MORE) {

            // The see-more row occupies position 2 and holds no item data; a click expands the
            // list to show every item.
            holder.mOpenTv.setVisibility(View.VISIBLE);
            holder.mOpenTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOpen = true;
                    notifyDataSetChanged();
                }
            });

        } else {
            // Normal rows always have a position below mList.size(), because the hide row sits at
            // size. For example, sjsycs "2" and qycs "5" show as "2/5".
            String fwb_mx_mc = mList.get(position).getFwb_mx_mc();
            String qycs = mList.get(position).getQycs();
            String sycs = mList.get(position).getSjsycs();
            holder.mRightTv.setText(fwb_mx_mc);
            holder.mLeftTv.setText(sycs + "/" + qycs);
            holder.mLeftTv.setClickable(false);
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mRightTv;
        private TextView mLeftTv;
        private TextView mUpTv;
        private TextView mOpenTv;

        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mRightTv = itemView.findViewById(R.id.tv_right);
            mLeftTv = itemView.findViewById(R.id.tv_left);
            mUpTv = itemView.findViewById(R.id.tv_up);
            mOpenTv = itemView.findViewById(R.id.tv_open);
        }
    }
}
