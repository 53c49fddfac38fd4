/*
 * Shows the packages in one order as rows, each with an image loaded by Glide, a bracketed name, a
 * price, a quantity and a team name. OrderContentAdapter feeds the list through setList each time
 * it binds an order card. A null list shows no rows.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.SignStateDetailsBean;

import java.util.List;

public class OrderContentChilderAdapter extends GoodBaseAdapter<OrderContentChilderAdapter.MyViewHolder> {

    /**
     * This stays null until setList is called, and getItemCount then reports zero.
     */
    private List<SignStateDetailsBean.DataBean.DetailBean> mDate;
    private Context mContext;

    public OrderContentChilderAdapter(Context mContext) {

        this.mContext = mContext;
    }

    @Override
    public void whenBindViewHolder(MyViewHolder holder, int position) {

        SignStateDetailsBean.DataBean.DetailBean detailBean = mDate.get(position);
        String fwb_name = detailBean.getFwb_name();
        String fwb_src = detailBean.getFwb_src();
        String num = detailBean.getNum();
        String price = detailBean.getPrice();
        String team_name = detailBean.getTeam_name();
        // Loading into the view on each bind makes Glide replace any earlier request on that
        // recycled ImageView.
        Glide.with(mContext).load(fwb_src).into(holder.mServiceImageIv);


        // For example, name "A", price "30" and num "2" show as "【A】", "¥30" and "x2". Null values
        // would appear as the text "null".
        holder.mServicePackageNameTv.setText("【" + fwb_name + "】");
        holder.mServicePackagePriceTv.setText("¥" + price);
        holder.mSifningNumTv.setText("x" +
                num);
        holder.mDistributionAddressTv.setText(team_name);


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_content_cjilder, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return mDate == null ? 0 : mDate.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView mServiceImageIv;
        private TextView mServicePackageNameTv;
        private TextView mDistributionAddressTv;
        private TextView mServicePackagePriceTv;
        private TextView mSifningNumTv;
        private View mLastView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mServiceImageIv = itemView.findViewById(R.id.iv_service_image);
            mServicePackageNameTv = itemView.findViewById(R.id.tv_service_package_name);
            mDistributionAddressTv = itemView.findViewById(R.id.tv_distribution_address);
            mServicePackagePriceTv = itemView.findViewById(R.id.tv_service_package_price);
            mSifningNumTv = itemView.findViewById(R.id.tv_sifning_num);
        }
    }

    /**
     * The list reference is kept as given, without a copy, and the whole list is refreshed.
     */
    public void setList(List<SignStateDetailsBean.DataBean.DetailBean> detail) {
        mDate = detail;
        notifyDataSetChanged();
    }
}
