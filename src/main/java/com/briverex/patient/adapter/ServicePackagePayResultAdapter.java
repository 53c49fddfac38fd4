/*
 * Shows hospital service-package records as item_service_package rows in a RecyclerView, filling
 * each from the HospBean at that position. setmList swaps in the list and redraws. Each bind sets
 * the hospital, name, signed-up count, price, first image, validity dates and a type badge. Clicks
 * are forwarded to the item listener with the row index, but only for rows bound after the
 * listener was set, because the index travels through the view tag that onBindViewHolder writes.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.bean.NewServicePackageBean;

import java.text.DecimalFormat;
import java.util.List;

public class ServicePackagePayResultAdapter extends RecyclerView.Adapter<ServicePackagePayResultAdapter.MyViewHolder> implements View.OnClickListener {
    Context mContext;
    private onItemClickListener listener;
    /**
     * Scratch value for the row currently being bound; no other method reads it.
     */
    private double price;
    /**
     * Null until setmList; getItemCount then returns 0, so no bind runs.
     */
    List<NewServicePackageBean.DataBean.HospBean>mList;

    public ServicePackagePayResultAdapter(Context context) {
        this.mContext = context;
    }

    public void setmList(List<NewServicePackageBean.DataBean.HospBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_service_package,parent, false );
        ServicePackagePayResultAdapter.MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    /**
     * Context.getDrawable(int) for the personalised badge needs API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        NewServicePackageBean.DataBean.HospBean hospBean = mList.get(position);
        holder.mAddressTv.setText("医院:"+hospBean.getNames());
        holder.mFwbNameTv.setText(hospBean.getQy_mc());
        holder.mSingPerNumTv.setText("签约人数:"+hospBean.getQyrs());
        // Always two decimals: a price of "8" shows as ¥:8.00.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        // A null or empty price becomes 0.00. Non-numeric text makes parseDouble throw.
        if (TextUtils.isEmpty(hospBean.getPrice())){
            price = 0.00;
        }else{
            price = Double.parseDouble(hospBean.getPrice());
        }
        holder.mPriceTv.setText("¥:"+decimalFormat.format(price));

        // Only the first image of the package is shown.
        List<NewServicePackageBean.DataBean.HospBean.FwbSrcBean> fwbSrc = mList.get(position).getFwb_src();
        if (fwbSrc != null && fwbSrc.size() != 0){
            // The request is bound to the context's lifecycle, not to the row view.
            Glide.with(mContext).load(fwbSrc.get(0).getFwb_src()).into(holder.mFwbSrcIv);
        } else {
            // Clearing cancels any pending load for this recycled view, and the next line drops
            // any image it still shows, so a row without images stays blank.
            Glide.with(mContext).clear(holder.mFwbSrcIv);
            holder.mFwbSrcIv.setImageDrawable(null);
        }

        holder.mSingDate.setText("有效期"+hospBean.getBegin_date()+"-"+hospBean.getEnd_date());
        // Only "1" selects the basic label; everything else, including null, is personalised.
        if ("1".equals(hospBean.getFwb_lx())){
            holder.mFwbTypeTv.setText("基础服务包");
            // Puts back the background captured when the holder was created, undoing the orange
            // badge a recycled row may carry.
            holder.mFwbTypeTv.setBackground(holder.mFwbTypeDefaultBg);
        }else {
            holder.mFwbTypeTv.setText("个性化服务包");
            holder.mFwbTypeTv.setBackground(mContext.getDrawable(R.drawable.btn_orange_yellow_selector));
        }

        if (listener != null) {
            holder.itemView.setOnClickListener(this);
            // The tag holds the bind-time position that onClick reads.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Unboxes the Integer tag written during bind.
            listener.onItemClick((int)view.getTag());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mFwbSrcIv;
        private TextView mFwbTypeTv;
        private TextView mFwbNameTv;
        private TextView mAddressTv;
        private TextView mPriceTv;
        private TextView mSingPerNumTv;
        private TextView mSingDate;
        private Drawable mFwbTypeDefaultBg;
        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mFwbSrcIv = itemView.findViewById(R.id.iv_fwb_src);  //服务包图片
            mFwbTypeTv = itemView.findViewById(R.id.tv_fwb_type);   //服务包类型
            // Captured right after inflation, so it is the layout's original badge background.
            mFwbTypeDefaultBg = mFwbTypeTv.getBackground();
            mFwbNameTv = itemView.findViewById(R.id.tv_fwb_name);    //服务包名称
            mAddressTv = itemView.findViewById(R.id.tv_address);    //医院名称
            mPriceTv = itemView.findViewById(R.id.tv_price);    //服务包总价格
            mSingPerNumTv = itemView.findViewById(R.id.tv_sing_per_num);   //签约人数
            mSingDate = itemView.findViewById(R.id.tv_fwb_date);
        }
    }


    public void setOnItemClickListener(onItemClickListener listener){
        this.listener = listener;
    }

    public interface onItemClickListener{
        void onItemClick(int position);
    }
}
