/*
 * Shows a vertical timeline of sign records: each row shows a creation date, a project name and a
 * dot whose icon and "查看评价" label depend on whether the record was commented. The connector line
 * above the first dot and the line below the last dot are hidden. setList supplies both the list
 * and the Context that onCreateViewHolder inflates with, so it must run before any rows are
 * created.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.activity.SignDateDetailsActivity;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.SignDateDetails;

import java.util.List;

public class  SignDataDetailsAdapter extends GoodBaseAdapter<SignDataDetailsAdapter.MyViewHolder> {

    /**
     * Null until setList; getItemCount reports 0 then.
     */
    public List<SignDateDetails.DataBean> data;
    /**
     * Set only through setList.
     */
    public Context mContext;

    @Override
    public void whenBindViewHolder(MyViewHolder holder, int position) {

        SignDateDetails.DataBean dataBean = data.get(position);

        String isCommented = dataBean.getIsCommented();
        // Both lines are reset to visible first, because a recycled holder may still have a line
        // hidden from its earlier first or last position.
        holder.mView1.setVisibility(View.VISIBLE);
        holder.mView2.setVisibility(View.VISIBLE);
        // With 3 rows, row 0 hides the upper line and row 2 hides the lower one; a single row
        // hides both.
        if(position == 0){
            holder.mView1.setVisibility(View.INVISIBLE);
        }
        if(position == data.size() -1){
            holder.mView2.setVisibility(View.INVISIBLE);
        }
        holder.mTextView.setText(dataBean.getCreateDate());
        holder.mTextView3.setText(dataBean.getProjectName());
        // "0" gives the blue dot and no label; any other value gives the other dot and the label
        // meaning "view evaluation".
        if(isCommented.equals("0")){

            holder.mDotIv.setImageResource(R.mipmap.sign_un_evaluation_mx_blue);
            holder.mTextView4.setText("");
        }else {
            holder.mDotIv.setImageResource(R.mipmap.sign_un_evaluation_mx);
            holder.mTextView4.setText("查看评价");
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the parent's layout params apply and
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sign_data_details,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return data==null?0:data.size();
    }

    /**
     * Keeps the list reference and the activity as the Context, then redraws all rows.
     */
    public void setList(SignDateDetailsActivity signDateDetailsActivity, List<SignDateDetails.DataBean> data) {
        this.data = data;
        this.mContext = signDateDetailsActivity;
        notifyDataSetChanged();
    }


    /**
     * Looks up the row views once per holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView mTextView;
        private View mView1;
        private ImageView mDotIv;
        private View mView2;
        private TextView mTextView3;
        private TextView mTextView4;
        private RelativeLayout mImageView;
        private LinearLayout mLl;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mTextView = (TextView) itemView.findViewById(R.id.textView);
            mView1 = (View) itemView.findViewById(R.id.view1);
            mDotIv = (ImageView) itemView.findViewById(R.id.iv_dot);
            mView2 = (View) itemView.findViewById(R.id.view2);
            mLl = (LinearLayout) itemView.findViewById(R.id.ll);
            mTextView3 = (TextView) itemView.findViewById(R.id.textView3);
            mTextView4 = (TextView) itemView.findViewById(R.id.textView4);
            mImageView = (RelativeLayout) itemView.findViewById(R.id.imageView);
        }
    }
}
