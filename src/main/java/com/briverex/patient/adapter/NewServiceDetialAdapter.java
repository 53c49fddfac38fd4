/*
 * Builds one card per service package record, with package, team and institution labels, a
 * validity range, a cover image loaded with Glide and a nested list of the package's items. Every
 * bind gives the nested RecyclerView a fresh NewServiceDetailChildAdapter, so its fold state
 * starts collapsed whenever a card is rebound. Each holder sets up its own vertical
 * LinearLayoutManager once, at construction.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.NewServiceDeialBean;
import com.briverex.patient.widget.ExpandableLinearLayout;

import java.util.List;

public class NewServiceDetialAdapter extends GoodBaseAdapter<NewServiceDetialAdapter.MyViewHolder> {
    private List<NewServiceDeialBean.DataBean> mList;
    private Context mContext;
    /**
     * This field holds only the most recently created holder; each onCreateViewHolder call
     * overwrites it.
     */
    private MyViewHolder myViewHolder;

    public NewServiceDetialAdapter(Context mContext, List<NewServiceDeialBean.DataBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the item's root are not applied, so the
        // layout manager supplies the row's layout params instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_service_record_new, null, false);
        myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }


    @Override
    public void whenBindViewHolder(final MyViewHolder holder, int position) {
        holder.mPackagePriceTv.setText("服务包" + "  " + mList.get(position).getFname());
        holder.mSigningPeoNumDialogTv.setText("服务团队" + "  " + mList.get(position).getTname());
        holder.mHospitalAddressDialogTv.setText("服务机构"+" "+mList.get(position).getYname());
        String end_time = mList.get(position).getEnd_time();
        String start_time = mList.get(position).getStart_time();
        // The range is shown only when both times are non-empty. substring(0, 11) keeps the first
        // 11 characters, so each time string must have at least 11.
        if (!TextUtils.isEmpty(end_time)&&!TextUtils.isEmpty(start_time)){
            String startstring = start_time.substring(0, 11);
            String endString = end_time.substring(0, 11);
            holder.tv_date_start_end.setText("服务有效时间:" + startstring + " ~ " + endString);
        } else {
            // The text is cleared so that a recycled card does not keep the range from an earlier
            // record.
            holder.tv_date_start_end.setText("");
        }
        List<NewServiceDeialBean.DataBean.FwbmxBean> fwbmx = mList.get(position).getFwbmx();
        String fwb_img = mList.get(position).getFwb_img();
        if (!TextUtils.isEmpty(fwb_img)) {
            Glide.with(mContext).load(fwb_img).into(holder.mServicePackagePhotoIv);
        } else {
            // Clearing cancels any pending load and removes an earlier record's image from the
            // recycled ImageView.
            Glide.with(mContext).clear(holder.mServicePackagePhotoIv);
        }
        // getFwbmx() is read without a null check, so it must return a list. An empty list hides
        // both the nested list and mView.
        if (fwbmx.size() > 0) {
            holder.mChildListview.setAdapter(new NewServiceDetailChildAdapter(mContext, fwbmx));
            holder.mChildListview.setVisibility(View.VISIBLE);
            holder.mView.setVisibility(View.VISIBLE);
        } else {
            holder.mChildListview.setVisibility(View.GONE);
            holder.mView.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {

        return mList == null ? 0 : mList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mServicePackagePhotoIv;
        private TextView mPackagePriceTv;
        private TextView mSigningPeoNumDialogTv;
        private TextView mHospitalAddressDialogTv;
        private RecyclerView mChildListview;
        private View mView;
        private ExpandableLinearLayout expandableLinearLayout;
        private TextView mtv_start;
        private TextView tv_date_start_end;

        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }


        private void initView(@NonNull View itemView) {
            mServicePackagePhotoIv = itemView.findViewById(R.id.iv_service_package_photo);
            mPackagePriceTv = itemView.findViewById(R.id.tv_package_price);
            mSigningPeoNumDialogTv = itemView.findViewById(R.id.tv_signing_peo_num_dialog);
            mHospitalAddressDialogTv = itemView.findViewById(R.id.tv_hospital_address_dialog);
            tv_date_start_end = itemView.findViewById(R.id.tv_date_start_end);
            mtv_start = itemView.findViewById(R.id.tv_start_details);
            mChildListview = itemView.findViewById(R.id.listview_child);
            mView = itemView.findViewById(R.id.view);
            // The anonymous subclass makes child rows that lack params default to full width and
            // wrapped height. It can use mContext because MyViewHolder is an inner class of the
            // adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            };
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mChildListview.setLayoutManager(layoutManager);
        }
    }


}
