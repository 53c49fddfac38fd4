/*
 * Shows a sectioned list of members. Each entry in dateBeans is a section, with a header showing
 * its getTotal value and one item row for each element of its inner list. No section has a footer.
 * Each item row turns coded sex, enrolment, contract and chronic-illness flags into fixed Chinese
 * labels. Clicks on a row's editor, delete and root views all go through this adapter's onClick to
 * a single OnItemClickListener. The section index is stored under the tag_first tag and the item
 * index under tag_second, so the receiver can tell which member was clicked.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.SectionedRecyclerViewAdapter;
import com.briverex.patient.bean.ContractQueary;

import java.util.List;

public class MemberAdapter extends SectionedRecyclerViewAdapter<HeaderHolder, DescHolder, RecyclerView.ViewHolder>
        implements View.OnClickListener{
    /**
     * This field is public and setData replaces it. The section count and every bind read it
     * directly.
     */
    public     List<ContractQueary.DataBean> dateBeans;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickListener mClickListener;



    public MemberAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);


    }

    public void setData(List<ContractQueary.DataBean> dataBeans) {
        dateBeans = dataBeans;
        notifyDataSetChanged();
    }


    @Override
    protected int getSectionCount() {
        int size = 0;
        // A null list and an empty list both give zero sections. In either case the per-section
        // methods are never reached.
        if (dateBeans == null || dateBeans.isEmpty()) {
            size = 0;
        } else {
            size = dateBeans.size();
        }
        return size;
    }

    @Override
    protected int getItemCountForSection(int section) {
        int size = 0;
        // The section must be in range. A null or empty inner list counts as zero items, so the
        // section shows only its header.
        if (dateBeans.get(section).getList() != null && !dateBeans.get(section).getList().isEmpty()) {
            size = dateBeans.get(section).getList().size();
        }
        return size;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Since no section has a footer, the footer create method can return null and the footer
        // bind method can stay empty.
        return false;
    }

    @Override
    protected HeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(mInflater.inflate(R.layout.hotel_title_item, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected DescHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new DescHolder(mInflater.inflate(R.layout.item_member, parent, false));
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderHolder holder, int position) {
        holder.titleView.setText(dateBeans.get(position).getTotal());
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void onBindItemViewHolder(DescHolder holder, int section, int position) {
        holder.tv_name.setText(dateBeans.get(section).getList().get(position).getName());
        holder.tv_id.setText(dateBeans.get(section).getList().get(position).getId_number());
        /**
         *
         * 是否参合 0:参合1：未参合
         * ifnh
         * 是否签约 0:已签约1：未签约
         * ifqy
         * 是否慢病 0:慢病已鉴定 1： 非慢病
         * ifmb
         */
        if ("1".equals(dateBeans.get(section).getList().get(position).getSex())) {
            // Only sex code "1" lands here. Any other value, null included, falls through to 女.
            holder.tv_sex.setText("男");
        } else {
            holder.tv_sex.setText("女");
        }
        // For each flag, "0" is the positive state, as the note above describes. The constant goes
        // first in equals, so a null flag takes the else branch instead of throwing.
        if ("0".equals(dateBeans.get(section).getList().get(position).getIfnh())) {
            holder.tv_nh.setText("已参合");
        } else {
            holder.tv_nh.setText("未参合");
        }
        if ("0".equals(dateBeans.get(section).getList().get(position).getIfqy())) {
            holder.tv_qy.setText("已签约");
        } else {
            holder.tv_qy.setText("未签约");
        }
        if ("0".equals(dateBeans.get(section).getList().get(position).getIfmb())) {
            holder.tv_mb.setText("慢病已鉴定");
        } else {
            holder.tv_mb.setText("非慢病");
        }
        // Click wiring happens only if a listener was set before this row was bound. Rows bound
        // earlier get no handlers until they are bound again. Both tags are written on each bind
        // so that recycled views point to their current member.
        if (mClickListener != null) {
            holder.ll_member_editor.setOnClickListener(this);
            holder.ll_member_editor.setTag(R.id.tag_first,section);
            holder.ll_member_editor.setTag(R.id.tag_second,position);
            holder.ll_member_del.setOnClickListener(this);
            holder.ll_member_del.setTag(R.id.tag_first,section);
            holder.ll_member_del.setTag(R.id.tag_second,position);
            holder.ll_member_root.setOnClickListener(this);
            holder.ll_member_root.setTag(R.id.tag_first,section);
            holder.ll_member_root.setTag(R.id.tag_second,position);
    }
    }

    @Override
    public void onClick(View v) {
      // The same handler serves the editor, delete and root views. The receiver tells them apart
      // by the clicked view's id and reads the indices back from its tags.
      if(mClickListener!=null){
          mClickListener.OnItemClick(v);
      }
    }
    /**
     * Call this before setData, or refresh the adapter afterwards, so that rows pick up the click
     * wiring.
     */
    public void setOnItemClickListener(OnItemClickListener clickListener){
        mClickListener = clickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view );
    }
}
