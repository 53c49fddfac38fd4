/*
 * Lists the service packages in a shopping-cart style order, one row per package, taken from a
 * list given in the constructor. Binding a row formats its price to two decimals and labels the
 * name by package type. It shows address, quantity and chosen person, loads the image with Glide
 * when a URL is present, and hides the divider on the last row.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.bean.ShopingCarBean;

import java.text.DecimalFormat;
import java.util.List;

public class BuyMoreServicePackageAdapter extends RecyclerView.Adapter<BuyMoreServicePackageAdapter.MyViewHolder> {

    private Context mContext;

    /**
     * Constructor takes a raw List, so it is assigned unchecked; the elements must be DataBean or
     * binding fails with a ClassCastException.
     */
    private List<ShopingCarBean.DateBeanX.DataBean> mList;

    public BuyMoreServicePackageAdapter(Context mContext, List mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Scratch value reused across binds; it holds only the price of the row most recently bound.
     */
    private double price;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item's layout params apply inside
        // the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_buy_more_service_package, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ShopingCarBean.DateBeanX.DataBean dateBean = mList.get(position);
        String goods_image = dateBean.getFwb_src();
        String goods_name = dateBean.getFwb_name();
        String goods_price = dateBean.getPrice();
        // Pattern "0.00" always gives two decimals: "12.5" shows "¥12.50", and an empty or null
        // price shows "¥0.00"; a non-numeric price makes parseDouble throw.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (TextUtils.isEmpty(goods_price)) {
            price = 0.00;
        } else {
            price = Double.parseDouble(goods_price);
        }
        holder.mServicePackagePriceTv.setText("\u00A5" + decimalFormat.format(price));

        String goods_num = dateBean.getSum();
        String addres = dateBean.getHosp_name();
        String names = dateBean.getNames();
        if (addres != null) {
            holder.mDistributionAddressTv.setText("地址:" + addres);
        } else {
            holder.mDistributionAddressTv.setText("");
        }
        // Glide loads the image only when the URL is non-empty.
        if (!TextUtils.isEmpty(goods_image))
            Glide.with(mContext).load(goods_image).into(holder.mServiceImageIv);
        String fwb_type = dateBean.getFwb_type();
        if (goods_name != null) {
            // Type "1" is labelled as a basic package; every other value, including null, is
            // labelled as personalized.
            if ("1".equals(fwb_type)) {
                holder.mServicePackageNameTv.setText("[基础包]" + goods_name);
            } else {
                holder.mServicePackageNameTv.setText("[个性化包]" + goods_name);
            }

        } else {
            holder.mServicePackageNameTv.setText("");
        }
        if (addres != null) {
            holder.mDistributionAddressTv.setText("地址:" + addres);
        } else {
            holder.mDistributionAddressTv.setText("");
        }
        if (goods_num != null) {
            // Quantity is shown as "x" plus the raw string, e.g. "3" becomes "x3".
            holder.mSifningNumTv.setText("x" + goods_num);
        } else {
            holder.mSifningNumTv.setText("");
        }
        if (names != null) {
            // Both branches pass names straight through; a null value makes TextView show empty
            // text.
            holder.mChoosePeopleTv.setText(names);
        } else {
            holder.mChoosePeopleTv.setText(names);
        }

        // The divider view_last is hidden only under the final row and shown on every other row,
        // so a recycled holder gets its visibility reset each bind.
        if (position == mList.size() - 1) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mChoosePeopleTv;
        private ImageView mServiceImageIv;
        private TextView mServicePackageNameTv;
        private TextView mServicePackagePriceTv;
        private TextView mSifningNumTv;
        private TextView mDistributionAddressTv;
        private View view;


        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);

        }

        private void initView(@NonNull View itemView) {

            mChoosePeopleTv = (TextView) itemView.findViewById(R.id.tv_choose_people);
            mServiceImageIv = (ImageView) itemView.findViewById(R.id.iv_service_image);
            mServicePackageNameTv = (TextView) itemView.findViewById(R.id.tv_service_package_name);
            mServicePackagePriceTv = (TextView) itemView.findViewById(R.id.tv_service_package_price);
            mSifningNumTv = (TextView) itemView.findViewById(R.id.tv_sifning_num);
            mDistributionAddressTv = (TextView) itemView.findViewById(R.id.tv_distribution_address);
            view = (View) itemView.findViewById(R.id.view_last);


        }
    }
}
