/*
 * Binds a list of members that can be picked, each row showing a name and an ID number. The ID
 * number is passed through IDUtil.getsfzyc and placed after the 身份证 label. The flag given at
 * construction fixes which source whenBindViewHolder and getItemCount read, so setDatas matters
 * only when flag is "1" and setPersonData only otherwise. Rows are inflated from
 * item_vac_adult_sele_member in onCreateViewHolder, while binding goes through the
 * whenBindViewHolder override of GoodBaseAdapter.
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

import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.AdvispryPersonBean;
import com.briverex.patient.bean.VacAdultSeleMemberBean;
import com.briverex.patient.utils.IDUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows members from one of two sources chosen by flag: "1" uses the rows from setDatas, any other
 * value uses the list from setPersonData.
 */
public class VacAdultSeleMemberAdapter extends GoodBaseAdapter<VacAdultSeleMemberAdapter.MyViewHolder> {


    List<AdvispryPersonBean.DataBean> date;
    private List<VacAdultSeleMemberBean.DataBean.RowsBean> mDatas;
    private Context context;
    private boolean onBind;
    private String flag;
    private int checkedPosition = -1;// 已选中位置
    private Map<Integer, Boolean> map = new HashMap<>();


    public VacAdultSeleMemberAdapter(Context mContext, String flag) {
        this.context = mContext;
        // flag is fixed for the adapter's life. A null flag takes the setPersonData branch,
        // because "1".equals(null) is false.
        this.flag = flag;
    }

    /**
     * Replaces the rows list and redraws everything. It only has an effect when flag is "1".
     */
    public void setDatas(List<VacAdultSeleMemberBean.DataBean.RowsBean> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void setPersonData(List<AdvispryPersonBean.DataBean> data) {
        this.date = data;
        notifyDataSetChanged();
    }

    @Override
    public void whenBindViewHolder(MyViewHolder holder, final int position) {


        // Makes the same flag test as getItemCount, so the list read here is the one whose size
        // was reported.
        if ("1".equals(flag)) {
            holder.mTvAdultName.setText(mDatas.get(position).getName());
            holder.mTvAdultIdCard.setText("身份证" + IDUtil.getsfzyc(mDatas.get((position)).getIdnumber()));
        } else {
            holder.mTvAdultName.setText(date.get(position).getName());
            holder.mTvAdultIdCard.setText("身份证" + IDUtil.getsfzyc(date.get(position).getIdNumber()));
        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vac_adult_sele_member, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }


    @Override
    public int getItemCount() {
        // Stays 0 while the chosen list is still null, so no row binds before the matching setter
        // has run.
        int i = 0;
        if ("1".equals(flag)) {
            if (mDatas != null) {
                i = mDatas.size();
            }
        } else {
            if (date != null) {
                i = date.size();
            }
        }

        return i;
    }


    /**
     * Looks up the row's views once per inflated row, so binding only has to set text.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mCbSelect;
        private TextView mTvAdultName;
        private TextView mTvAdultIdCard;

        public MyViewHolder(View itemView) {
            super(itemView);
            mCbSelect = (ImageView) itemView.findViewById(R.id.cb_select);
            mTvAdultName = (TextView) itemView.findViewById(R.id.tv_adult_name);
            mTvAdultIdCard = (TextView) itemView.findViewById(R.id.tv_adult_id_card);
        }
    }
}
