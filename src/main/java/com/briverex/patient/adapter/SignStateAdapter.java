/*
 * Shows a RecyclerView list of signed service packages with an image, a name with a package-type
 * prefix, the chosen person, a price and a review state. setmList swaps in the backing list and
 * redraws the rows, getItemCount reports zero until a list is set, onCreateViewHolder inflates one
 * row whose holder caches its views, and whenBindViewHolder fills that row from the DataBean at
 * the given position. Rows are recycled, so each bind resets every view it touches, including the
 * state text color captured from the layout when the holder is built.
 */
package com.briverex.patient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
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
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.SignStateBean;

import java.text.DecimalFormat;
import java.util.List;

public class SignStateAdapter extends GoodBaseAdapter<SignStateAdapter.MySignStateViewHolder> {

    private Context mContext;
    private List<SignStateBean.DataBean> mList;
    /**
     * Scratch value that every bind rewrites from the current row's sale string; no row keeps its
     * own copy, so it only ever holds the price of the last bound row.
     */
    private Double salePrice;

    /**
     * Keeps the given reference without copying it and redraws all rows; passing null empties the
     * list through getItemCount.
     */
    public void setmList(List<SignStateBean.DataBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public SignStateAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MySignStateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sign_details_adapter, parent, false);
        MySignStateViewHolder mySignStateViewHolder = new MySignStateViewHolder(view);
        return mySignStateViewHolder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void whenBindViewHolder(MySignStateViewHolder holder, int position) {
        SignStateBean.DataBean dateBean = mList.get(position);
        String goods_image = dateBean.getFwb_src();
        String goods_name = dateBean.getFwb_name();
        String name = dateBean.getNames();
        String state = dateBean.getIs_state();
        //图片
        if (!TextUtils.isEmpty(goods_image)) {
            Glide.with(mContext).load(goods_image).into(holder.mServiceImageIv);
        } else {
            // Clearing cancels any pending load for this recycled view, and the null drawable
            // removes an image left by an earlier row.
            Glide.with(mContext).clear(holder.mServiceImageIv);
            holder.mServiceImageIv.setImageDrawable(null);
        }
        //套餐名称和类型
        String fwb_type = dateBean.getFwb_type();
        if (goods_name != null) {
            // Type "1" gets the basic-package prefix; any other value, including null, gets the
            // personalized prefix.
            if ("1".equals(fwb_type)) {
                holder.mServicePackageNameTv.setText("[基础包]" + goods_name);
            } else {
                holder.mServicePackageNameTv.setText("[个性化包]" + goods_name);
            }
        } else {
            holder.mServicePackageNameTv.setText("");
        }
        //选择人员
        if (name != null) {
            holder.mChoosePeopleTv.setText(name);
        } else {
            holder.mChoosePeopleTv.setText("");
        }
        //服务包金额  TextUtils.isEmpty(String),当为null值或者为空的时候均返回true
        String sale = dateBean.getSale();
        // A null or empty sale counts as zero; any other value must parse as a double, or
        // Double.valueOf throws NumberFormatException.
        if (TextUtils.isEmpty(sale)) {
            salePrice = Double.valueOf("0");
        } else {
            salePrice = Double.valueOf(sale);
        }

        if (TextUtils.isEmpty(sale)) {
            // The "0.00" pattern always shows two decimals, so a sale of "12.5" becomes "¥12.50"
            // and an empty sale becomes "¥0.00".
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            holder.mServicePackagePriceTv.setText("¥" + decimalFormat.format(0L));
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            holder.mServicePackagePriceTv.setText("¥" + decimalFormat.format(salePrice));
        }
        //审核状态
        holder.mStateTv.setTextColor(holder.mDefaultStateColor);
        if (!TextUtils.isEmpty(state)) {
            // Only states "2" to "5" set a label; any other non-empty value clears the view's
            // text.
            if ("2".equals(state)) {
                holder.mStateTv.setText("审核中");
            } else if ("3".equals(state)) {
                holder.mStateTv.setText("审核通过");
            } else if ("4".equals(state)) {
                holder.mStateTv.setText("审核失败");
                holder.mStateTv.setTextColor(mContext.getResources().getColor(R.color.red_bg));
            } else if ("5".equals(state)) {
                holder.mStateTv.setText("已取消");
            } else {
                holder.mStateTv.setText("");
            }
        } else {
            holder.mStateTv.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class MySignStateViewHolder extends RecyclerView.ViewHolder {

        /**
         * 审核状态
         */
        private TextView mStateTv;
        private ColorStateList mDefaultStateColor;
        /**
         * 服务包图片
         */
        private ImageView mServiceImageIv;
        /**
         * 服务包名称
         */
        private TextView mServicePackageNameTv;
        /**
         * 服务包金额
         */
        private TextView mServicePackagePriceTv;

        /**
         * 选择人员
         */
        private TextView mChoosePeopleTv;

        public MySignStateViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mChoosePeopleTv = (TextView) itemView.findViewById(R.id.tv_choose_people);
            mStateTv = (TextView) itemView.findViewById(R.id.tv_state);
            // Captured once per holder, before any bind changes the color, so whenBindViewHolder
            // can reset it on every bind.
            mDefaultStateColor = mStateTv.getTextColors();
            mServiceImageIv = (ImageView) itemView.findViewById(R.id.iv_service_image);
            mServicePackageNameTv = (TextView) itemView.findViewById(R.id.tv_service_package_name);
            mServicePackagePriceTv = (TextView) itemView.findViewById(R.id.tv_service_package_price);
        }
    }
}
