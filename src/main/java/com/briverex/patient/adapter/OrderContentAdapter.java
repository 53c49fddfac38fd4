/*
 * Shows order cards, each with a status label, a total, a package count, a nested list of the
 * purchased packages and two buttons whose labels depend on the order state. Data arrives through
 * setList, which swaps the list and refreshes. Each holder owns one OrderContentChilderAdapter,
 * created once, and each bind passes that order's detail list into it. The pay button always opens
 * SignOrderCenterDetailsActivity with the order bean. The look button calls the hosting activity's
 * showDialog when the state is "1" and otherwise opens the same detail screen.
 */
package com.briverex.patient.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.activity.OrderCenterActivity;
import com.briverex.patient.activity.SignOrderCenterDetailsActivity;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.BecauseCancelBean;
import com.briverex.patient.bean.SignStateDetailsBean;

import java.util.List;

public class OrderContentAdapter extends GoodBaseAdapter<OrderContentAdapter.MyViewHolder> {


    /**
     * This stays null until setList is called, and getItemCount then reports zero.
     */
    public List<SignStateDetailsBean.DataBean> mDate;
    public String becauseString;
    public Activity mContext;
    public List<BecauseCancelBean.DataBean> data;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException. An
     * Activity is needed to start the detail screen.
     */
    public OrderContentAdapter(Context mContext) {
        this.mContext = (Activity) mContext;
    }

    @Override
    public void whenBindViewHolder(MyViewHolder holder, int position) {
        SignStateDetailsBean.DataBean dateBean = mDate.get(position);
        String money = dateBean.getMoney();
        String names = dateBean.getNames();
        String nums = dateBean.getNums();
        String state = dateBean.getIs_state();
        String tid = dateBean.getTid();
        holder.mTextView9.setText(names);
        holder.mTotalTv.setText("合计:" + money + "元");
        holder.mTextView10.setText("共计" + nums + "个服务包");
        // getIs_state() must not be null, because equals is called on it. "1" shows both buttons;
        // "2", "6" and "5" hide pay and relabel look. Any other value leaves both labels and
        // visibilities as the recycled holder last had them.
        if (state.equals("1")){
            holder.mNameKeyTv.setText("待付款");
            holder.mPayTv.setText("立即付款");
            holder.mLookTv.setText("取消订单");
            holder.mLookTv.setVisibility(View.VISIBLE);
            holder.mPayTv.setVisibility(View.VISIBLE);
        }else if (state.equals("2")){
            holder.mNameKeyTv.setText("交易成功");
            holder.mLookTv.setText("查看详情");
            holder.mPayTv.setVisibility(View.GONE);
        }else if (state.equals("6")){
            holder.mNameKeyTv.setText("交易关闭");
            holder.mLookTv.setText("查看详情");
            holder.mPayTv.setVisibility(View.GONE);
        }else if (state.equals("5")){
            holder.mLookTv.setText("查看详情");
            holder.mPayTv.setVisibility(View.GONE);
            holder.mNameKeyTv.setText("退款中");
        }

        List<SignStateDetailsBean.DataBean.DetailBean> detail = dateBean.getDetail();
        // The child adapter refreshes itself inside setList, so no extra notify call is needed
        // here.
        holder.contentChilderAdapter.setList(detail);

        // putExtra with the bean compiles only if DataBean is Serializable or Parcelable. The
        // listener captures dateBean, so a click opens the order that was bound last.
        holder.mPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent();
                intent.putExtra("order_id",dateBean);
                intent.setClass(mContext, SignOrderCenterDetailsActivity.class);
                mContext.startActivity(intent);
            }
        });

        holder.mLookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a state-"1" order, the cast requires the host to be OrderCenterActivity; tid
                // is passed on to its showDialog.
                if (state.equals("1")){
                    ((OrderCenterActivity) mContext).showDialog(tid);
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("order_id", dateBean);
                    intent.setClass(mContext, SignOrderCenterDetailsActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_content, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return mDate == null ? 0 : mDate.size();
    }

    public void setList(List<SignStateDetailsBean.DataBean> date) {
        mDate = date;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mNameKeyTv;
        public TextView mTextView9;
        public RecyclerView mBuyMoreRcy;
        public TextView mTotalTv;
        public TextView mTextView10;
        public TextView mLookTv;
        public TextView mPayTv;
        public OrderContentChilderAdapter contentChilderAdapter;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }


        public void initView(@NonNull View itemView) {
            mNameKeyTv = itemView.findViewById(R.id.tv_state);
            mTextView9 = itemView.findViewById(R.id.textView9);
            mBuyMoreRcy = itemView.findViewById(R.id.rcy_buy_more);
            mTotalTv = itemView.findViewById(R.id.tv_total);
            mTextView10 = itemView.findViewById(R.id.textView10);
            mLookTv = itemView.findViewById(R.id.tv_look);
            mPayTv = itemView.findViewById(R.id.tv_pay);
            // The holder is an inner class, so it uses the adapter's Activity context both for
            // this manager and for the child adapter.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            contentChilderAdapter = new OrderContentChilderAdapter(mContext);
            mBuyMoreRcy.setLayoutManager(linearLayoutManager);
            mBuyMoreRcy.setAdapter(contentChilderAdapter);
        }
    }
}
