/*
 * Shows a searchable list of hospitals with picture, name, address and signed-up count, and
 * filters it by name as the user types. Two lists work together: hospList is the caller's list and
 * is what the RecyclerView displays, while copyHospList is a snapshot taken at construction that
 * the filter searches. getFilter resets hospList to the snapshot and returns one lazily created
 * ConversationFilter. Its performFiltering searches the snapshot off the main thread, and
 * publishResults rewrites hospList in place, then notifies. Taps are reported by row position
 * through OnItemClickListener.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.bean.HospListBean;
import com.briverex.widget.other.StartBar;

import java.util.ArrayList;
import java.util.List;

public class HospListAdapter extends RecyclerView.Adapter<HospListAdapter.ViewHolder>
        implements View.OnClickListener, Filterable {

    private Context mContext;
    private List<HospListBean.DataBean.HospBean.RowsBean> hospList;
    private List<HospListBean.DataBean.HospBean.RowsBean> copyHospList;
    private LayoutInflater mLayoutInflater;

    private ConversationFilter nameFilter;


    /**
     * hospList keeps the caller's reference, so clearing and refilling it during filtering also
     * changes the caller's list, while copyHospList is a separate ArrayList holding the same rows.
     * A null row leaves both lists null: getItemCount then returns 0, but refresh and getFilter
     * need the lists.
     */
    public HospListAdapter(Context context, List<HospListBean.DataBean.HospBean.RowsBean> row) {
        this.mContext = context;
        if (row != null) {
            hospList = row;
            copyHospList = new ArrayList<>();
            copyHospList.addAll(row);
        }
    }

    @Override
    public HospListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hosp_list, parent, false);
        HospListAdapter.ViewHolder viewHolder = new HospListAdapter.ViewHolder(view);
        // The root view is wired at creation as well as at bind; either way onClick runs and
        // checks the listener at tap time.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HospListAdapter.ViewHolder holder, int position) {
        // The star bar is set to a fixed 3.0 on every bind, not from the row's data.
        holder.mRbStart.setIntegerMark(true);
        holder.mRbStart.setStarMark(3.0F);

        HospListBean.DataBean.HospBean.RowsBean rowsBean = hospList.get(position);

        Glide.with(mContext).load(rowsBean.getHosp_src()).into(holder.mHosplistIv);

        // Count and address are concatenated into fixed labels; for example, a qyrs of 25 shows as
        // "已签约 25 人".
        holder.mHosplistNumTv.setText("已签约 " + rowsBean.getQyrs() + " 人");
        holder.mHosplistAddressTv.setText("地址: " + rowsBean.getAddress());
        holder.mHosplistNameTv.setText(rowsBean.getNames());

        //点击事件
        holder.itemView.setTag(position);
        // The tag just above is set on every bind, even without a listener, so a listener set
        // later still reads the right position from views wired in onCreateViewHolder.
        if (mClickListener != null) {
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return hospList == null ? 0 : hospList.size();
    }

    @Override
    public void onClick(View view) {
        if (mClickListener != null) {
            mClickListener.OnItemClick((int) view.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mHosplistIv;

        private TextView mHosplistNameTv;

        private TextView mHosplistAddressTv;

        private TextView mHosplistGradedTv;
        private ImageView mHosplistGradedIv;

        private TextView mHosplistNumTv;
        private StartBar mRbStart;

        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mHosplistIv = itemView.findViewById(R.id.iv_hosplist);
            mHosplistNameTv = itemView.findViewById(R.id.tv_hosplist_name);
            mHosplistAddressTv = itemView.findViewById(R.id.tv_hosplist_address);
            mHosplistGradedTv = itemView.findViewById(R.id.tv_hosplist_graded);
            mHosplistNumTv = itemView.findViewById(R.id.tv_hosplist_num);
            mRbStart = (StartBar) itemView.findViewById(R.id.starBar);
        }
    }


    private OnItemClickListener mClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    /**
     * Appends after the current rows of hospList only; copyHospList keeps the constructor's rows,
     * so the next getFilter call or filter pass works without the appended ones.
     */
    public void refresh(List addList) {
        hospList.addAll(hospList.size(), addList);
        notifyDataSetChanged();
    }

    /**
     * Every call first puts the full snapshot back into hospList without notifying, and the filter
     * is created once, bound to hospList; callers usually call getFilter().filter(text) on each
     * text change.
     */
    @Override
    public Filter getFilter() {
        hospList.clear();
        hospList.addAll(copyHospList);
        if (nameFilter == null) {
            nameFilter = new ConversationFilter(hospList);
        }
        return nameFilter;
    }

    private class ConversationFilter extends Filter {
        List<HospListBean.DataBean.HospBean.RowsBean> mOriginalValues = null;

        public ConversationFilter(List<HospListBean.DataBean.HospBean.RowsBean> mList) {
            this.mOriginalValues = mList;
        }

        /**
         * Matching is case-sensitive and tries a prefix test, then a substring test, then a
         * word-prefix test on space-split words. The substring test already covers the other two,
         * so a row is kept exactly when its name contains the typed text; for example, typing "人民"
         * keeps "市人民医院" at the contains step.
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            //if mOriginalValues is null, start from an empty list
            if (mOriginalValues == null) {
                mOriginalValues = new ArrayList<>();
            }
            //if prefix is null or empty, the result is the full copyHospList
            if (prefix == null || prefix.length() == 0) {
                // The snapshot itself is returned, not a copy; publishResults copies its rows into
                // hospList, so the snapshot stays unchanged.
                results.values = copyHospList;
                results.count = copyHospList.size();
            } else {  //implements filter mechanism when you input words
                String prefixString = prefix.toString();
                // copyHospList is never changed after construction, so this worker thread can read
                // it while the main thread clears and refills hospList.
                int count = copyHospList.size();
                ArrayList<HospListBean.DataBean.HospBean.RowsBean> newValues = new ArrayList<HospListBean.DataBean.HospBean.RowsBean>();
                for (int i = 0; i < count; i++) {
                    String value = copyHospList.get(i).getNames();
                    if (value.startsWith(prefixString)) {
                        newValues.add(copyHospList.get(i));
                    } else {
                        if (value.contains(prefixString)) {
                            newValues.add(copyHospList.get(i));
                        } else {
                            final String[] words = value.split(" ");
                            final int wordCount = words.length;

                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(copyHospList.get(i));
                                    break;
                                }
                            }
                        }
                    }
                }
                // newValues holds row objects shared with copyHospList, in snapshot order.
                results.values = newValues;
                results.count = newValues.size();

            }

            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread. It refills hospList in place.
            hospList.clear();
            // The unchecked cast holds because performFiltering only stores lists of RowsBean in
            // results.values.
            hospList.addAll((List<HospListBean.DataBean.HospBean.RowsBean>) results.values);

            notifyDataSetChanged();
        }
    }
}
