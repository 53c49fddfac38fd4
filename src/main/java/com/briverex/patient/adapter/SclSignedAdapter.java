/*
 * Lists residents with a name, an ID number passed through IDUtil.getsfzyc, a sex icon and a
 * payment-status line, and filters them by name. The constructor keeps the caller's list as the
 * shown list and copies it once into a snapshot. getFilter first restores the shown list from the
 * snapshot. The filter then searches the snapshot on a worker thread and, on the main thread,
 * replaces the shown list's contents with the matches and redraws. Row taps go through the
 * adapter's own onClick, which reads the position stored in the row's tag.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.bean.NongHePersonBean;
import com.briverex.patient.utils.IDUtil;

import java.util.ArrayList;
import java.util.List;

public class SclSignedAdapter extends RecyclerView.Adapter<SclSignedAdapter.MyViewHolder>
        implements View.OnClickListener, Filterable {

    /**
     * The same list object the caller passed in, so clear and addAll in getFilter and
     * publishResults change the caller's list too.
     */
    List<NongHePersonBean.DataBean.ListBean> mList; //居民列表
    private Context mcontext;
    private OnItemClickListener mClickListener; //内部点击事件
    private ConversationFilter nameFilter;
    private boolean notiyfyByFilter;
    /**
     * Filled once in the constructor; later changes to the caller's list do not reach it, so
     * searches run over the residents present at construction.
     */
    private List<NongHePersonBean.DataBean.ListBean> copyPersonList;

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    public SclSignedAdapter(Context context, List<NongHePersonBean.DataBean.ListBean> list) {
        this.mList = list;
        this.mcontext = context;
        this.copyPersonList = new ArrayList<>();
        // list must not be null here, because ArrayList.addAll throws on null.
        this.copyPersonList.addAll(list);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_scl, null);

        MyViewHolder myViewHolder = new MyViewHolder(view);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.mIdCardTv.setText(IDUtil.getsfzyc(mList.get(position).getId_number()));
        holder.mNameTv.setText(mList.get(position).getName());

        // "1" picks the boy icon; any other value, including null, picks the girl icon. Calling
        // equals on the literal keeps a null sex from throwing.
        if ("1".equals(mList.get(position).getSex())) {
            Glide.with(mcontext).load(R.mipmap.ic_sex_boy)
                    .into(holder.mHead);
        } else {
            Glide.with(mcontext).load(R.mipmap.ic_sex_girl)
                    .into(holder.mHead);
        }

        Log.e("nong", String.valueOf(mList.get(position).getIfnh()));
        // "0" shows the paid text; any other value, null included, shows the unpaid text.
        if ("0".equals(mList.get(position).getIfnh())) {
            holder.mQyTv.setText("2019年已缴费");
        } else {
            holder.mQyTv.setText("2019年未缴费");
        }

        //内部点击事件
        if (mClickListener != null) {
            // Listener and tag are attached only if a listener exists at bind time, so rows bound
            // before setOnItemClickListener stay untappable until they are bound again. The tag
            // holds the position of this bind.
            holder.itemView.setOnClickListener(this);
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            // The tag is an Integer boxed from the bind position and is unboxed here.
            mClickListener.OnItemClick((int) v.getTag());
        }
    }

    /**
     * Each call first resets the shown list to the full snapshot. The filter searches the full
     * snapshot, so a new search always runs over all residents, not over the previous result.
     */
    @Override
    public Filter getFilter() {
        mList.clear();
        mList.addAll(copyPersonList);

        // Created once and bound to the full snapshot, not to mList.
        if (nameFilter == null) {
            nameFilter = new ConversationFilter(copyPersonList);
        }
        return nameFilter;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mNameTv;
        private TextView mIdCardTv;
        private ImageView mHead;
        private TextView mQyTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.tv_name);
            mIdCardTv = (TextView) itemView.findViewById(R.id.tv_idCard);
            mHead = (ImageView) itemView.findViewById(R.id.iv_team_list);
            mQyTv = (TextView) itemView.findViewById(R.id.nh);
        }
    }

    /**
     * performFiltering runs on a background thread and publishResults on the main thread, as the
     * Android Filter class arranges.
     */
    private class ConversationFilter extends Filter {

        List<NongHePersonBean.DataBean.ListBean> mOriginalValues = null;

        public ConversationFilter(List<NongHePersonBean.DataBean.ListBean> mList) {
            mOriginalValues = mList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // Guards a null list so the loop below sees zero items.
            if (mOriginalValues == null) {
                mOriginalValues = new ArrayList<>();
            }
            // A null or empty query returns the snapshot itself as the result.
            if (prefix == null || prefix.length() == 0) {

                results.values = copyPersonList;
                results.count = copyPersonList.size();
            } else {
                String prefixString = prefix.toString();

                final int count = mOriginalValues.size();

                final ArrayList<NongHePersonBean.DataBean.ListBean> newValues = new ArrayList<NongHePersonBean.DataBean.ListBean>();

                for (int i = 0; i < count; i++) {
                    // 按名字匹配：前缀、包含或任一空格分隔的词的前缀
                    final String string = mOriginalValues.get(i).getName();
                    // Matching is case-sensitive. For a name "ab cd", the query "ab" matches by
                    // prefix, "cd" matches by contains, and "AB" matches nothing. Each name is
                    // added at most once, since the branches exclude each other and the word loop
                    // breaks on its first hit.
                    if (string.startsWith(prefixString)) {
                        newValues.add(mOriginalValues.get(i));
                    } else if (string.contains(prefixString)) {
                        newValues.add(mOriginalValues.get(i));
                    } else {
                        final String[] words = string.split(" ");
                        final int wordCount = words.length;

                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(mOriginalValues.get(i));
                                break;
                            }
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // mList and the snapshot are distinct lists, so clearing mList before addAll leaves
            // the result list intact even when the result is the snapshot.
            mList.clear();
            // Unchecked cast; results.values is always one of the two lists built in
            // performFiltering.
            mList.addAll((List<NongHePersonBean.DataBean.ListBean>) results.values);
            notifyDataSetChanged();
        }

    }


}
