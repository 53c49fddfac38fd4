/*
 * Lists the detail lines of a sign order. Each row loads the item's image with Glide and shows its
 * name in 【】 brackets, its price after "¥" and its count after "x". The Context comes from the
 * constructor and the rows come from setList; until setList runs the list is empty.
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

public class SignOrderContentChilderAdapter extends GoodBaseAdapter<SignOrderContentChilderAdapter.MyViewHolder> {


    private Context mContext;
    /**
     * Null until setList; getItemCount reports 0 then.
     */
    private List<SignStateDetailsBean.DataBean.DetailBean> mDate;

    public SignOrderContentChilderAdapter(Context mContext){
        this.mContext = mContext;
    }
    @Override
    public void whenBindViewHolder(MyViewHolder holder, int position) {

        SignStateDetailsBean.DataBean.DetailBean detailBean = mDate.get(position);
        String fwb_name = detailBean.getFwb_name();
        String fwb_src = detailBean.getFwb_src();
        String num = detailBean.getNum();
        String price = detailBean.getPrice();


        // Glide loads fwb_src into the row image, with the request scoped to mContext.
        Glide.with(mContext).load(fwb_src).into(holder.mServiceImageIv);
        // Fields are concatenated as given, with no number formatting: a price "30" shows as
        // "¥30", and a null field shows as "null".
        holder.mServicePackageNameTv.setText("【"+fwb_name+"】");
        holder.mServicePackagePriceTv.setText("¥"+price);
        holder.mSifningNumTv.setText("x"+num);

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's Context against the parent, not attached, so
        // RecyclerView adds the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sign_order_content_clider,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return mDate==null?0:mDate.size();
    }

    /**
     * Holds the given list itself, not a copy, and redraws every row.
     */
    public void setList(List<SignStateDetailsBean.DataBean.DetailBean> detail) {
        mDate = detail;
        notifyDataSetChanged();
    }

    /**
     * Caches the four views that whenBindViewHolder fills.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView mServiceImageIv;
        private TextView mServicePackageNameTv;
        private TextView mServicePackagePriceTv;
        private TextView mSifningNumTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mServiceImageIv = (ImageView) itemView.findViewById(R.id.iv_service_image);
            mServicePackageNameTv = (TextView) itemView.findViewById(R.id.tv_service_package_name);
            mServicePackagePriceTv = (TextView) itemView.findViewById(R.id.tv_service_package_price);
            mSifningNumTv = (TextView) itemView.findViewById(R.id.tv_sifning_num);
        }
    }
}
