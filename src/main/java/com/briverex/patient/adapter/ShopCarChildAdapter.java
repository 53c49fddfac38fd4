/*
 * Lists the items of one shopping-cart group, showing each DataBean as a row with name, price,
 * hospital address, quantity and image. The parent supplies the data through setListDatas, which
 * redraws, and sets the selection mode with setFlag, which takes effect at the next bind. Clicks
 * on a row's choose view are forwarded to OnItemClickListener with that view and its row index.
 * This happens only when a listener was present while the row was bound, since the click handler
 * and index tag are attached there.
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

import java.util.List;

public class ShopCarChildAdapter extends RecyclerView.Adapter<ShopCarChildAdapter.MyViewHolder> implements View.OnClickListener {

        private Context mContext;
        private LayoutInflater mInflater;
        /**
         * "0" selects every bound choose view and "1" clears it. Null, empty or other values leave
         * the view's state unchanged.
         */
        private String flag;

        public ShopCarChildAdapter(Context mContext) {
            this.mContext = mContext;
        }

        List<ShopingCarBean.DateBeanX.DataBean> listDatas;
        public void setListDatas(List<ShopingCarBean.DateBeanX.DataBean> listDatas) {
            // Kept by reference; getItemCount treats null as no rows.
            this.listDatas = listDatas;
            notifyDataSetChanged();
        }

        public void setFlag(String flag) {
            // Only stored; the caller must trigger a rebind, as setListDatas does, for it to show.
            this.flag = flag;
        }

        @NonNull
        @Override
        public ShopCarChildAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_shopping_car_child_item,parent, false );
            ShopCarChildAdapter.MyViewHolder holder = new ShopCarChildAdapter.MyViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ShopCarChildAdapter.MyViewHolder holder, final int position) {
            // Rows bound before a listener is set get no handler and no tag, so their clicks are
            // not forwarded.
            if (onItemClickListener != null) {
                holder.mCbChoose.setOnClickListener(this);
                holder.mCbChoose.setTag(position);
            }
            // Trace: flag "0" makes a recycled row selected, "1" deselects it, and null keeps
            // whatever state the view last had.
            if (!TextUtils.isEmpty(flag)) {
                if ("0".equals(flag)){
                    holder.mCbChoose.setSelected(true);
                }else if ("1".equals(flag)){
                    holder.mCbChoose.setSelected(false);
                }
            }
            String fwbType = listDatas.get(position).getFwb_type();
            if ("1".equals(fwbType)){
                holder.mTvServicePackageName.setText("[基础包]"+listDatas.get(position).getFwb_name());
            }else {
                holder.mTvServicePackageName.setText("[个性化包]" +listDatas.get(position).getFwb_name());
            }
            holder.mTvServicePackageName.setText(listDatas.get(position).getFwb_name());
            // The price is concatenated as the bean returns it, with no fixed number of decimals.
            holder.mTvServicePackagePrice.setText("¥"+listDatas.get(position).getPrice());
            holder.mTvServicePackageAddres.setText("地址:" +listDatas.get(position).getHosp_name());
            // The quantity is shown with an "x" prefix, so a sum of 3 reads x3.
            holder.mSifningNumTv.setText("x" + listDatas.get(position).getSum());
            // The load is bound to the context's lifecycle, and loading into a recycled image view
            // replaces its previous request.
            Glide.with(mContext).load(listDatas.get(position).getFwb_src()).into(holder.mServiceImageIv);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // Unboxes the Integer tag written during bind.
                onItemClickListener.onItemClick(view, (int)view.getTag());
            }
        }

        private OnItemClickListener onItemClickListener;
        public  interface OnItemClickListener {
             void onItemClick(View view, int position);
        }
        public  void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows, so onBindViewHolder never reads it.
            return listDatas != null ? listDatas.size() : 0;
        }
        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView mTvServicePackageName;
            private TextView mCbChoose;
            private TextView mTvServicePackagePrice;
            private TextView mTvServicePackageAddres;
            private ImageView mServiceImageIv;
            private TextView mSifningNumTv;
            public MyViewHolder(View itemView) {
                super(itemView);
                mTvServicePackageName = itemView.findViewById(R.id.tv_service_package_name);
                mCbChoose = itemView.findViewById(R.id.cb_choose);
                mTvServicePackagePrice = itemView.findViewById(R.id.tv_service_package_price);
                mTvServicePackageAddres = itemView.findViewById(R.id.tv_distribution_address);
                mServiceImageIv = itemView.findViewById(R.id.iv_service_image);
                mSifningNumTv = itemView.findViewById(R.id.tv_sifning_num);
            }

        }

}
