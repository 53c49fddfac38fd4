/*
 * Shows people as rows with a sex icon, a name, and an ID number passed through IDUtil.getsfzyc.
 * The class extends GoodBaseAdapter and binds rows through whenBindViewHolder instead of
 * onBindViewHolder. The list comes in through the constructor and is never replaced here.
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
import com.briverex.patient.bean.MbNewPersonBean;
import com.briverex.patient.utils.IDUtil;

import java.util.List;

public class NewPersonMBAdapter extends GoodBaseAdapter<NewPersonMBAdapter.MyViewHolder> {
    private List<MbNewPersonBean.DataBean> mList;
    private Context mContext;

    public NewPersonMBAdapter(Context mContext, List<MbNewPersonBean.DataBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_person, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void whenBindViewHolder(MyViewHolder holder, int position) {
        String sex = mList.get(position).getSex();
        // Only the string "1" selects ic_sex_boy; any other value, including null or empty, shows
        // ic_sex_girl.
        if ("1".equals(sex)) {
            // Glide loads the local mipmap resource by its id, so both icons go through the same
            // request path as remote images.
            Glide.with(mContext).load(R.mipmap.ic_sex_boy).into(holder.mTeamListIv);
        } else {
            Glide.with(mContext).load(R.mipmap.ic_sex_girl).into(holder.mTeamListIv);
        }
        holder.mNameTv.setText(mList.get(position).getName());
        // The raw id_number is not shown; only the value returned by IDUtil.getsfzyc reaches the
        // text view.
        holder.mIdCardTv.setText(IDUtil.getsfzyc(mList.get(position).getId_number()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList != null ? mList.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Receives the sex icon in whenBindViewHolder, although it is bound to the view id
         * iv_team_list.
         */
        private ImageView mTeamListIv;

        private TextView mNameTv;
        private TextView mIdCardTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);

        }

        private void initView(@NonNull View itemView) {
            mTeamListIv = (ImageView) itemView.findViewById(R.id.iv_team_list);
            mNameTv = (TextView) itemView.findViewById(R.id.tv_name);
            mIdCardTv = (TextView) itemView.findViewById(R.id.tv_idCard);
        }
    }
}
