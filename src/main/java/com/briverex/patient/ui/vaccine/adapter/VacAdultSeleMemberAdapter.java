/*
 * Binds each member row with the person's name and their ID number passed through IDUtil.getsfzyc,
 * shown after the "身份证" caption. Rows are filled in the override of GoodBaseAdapter's
 * whenBindViewHolder. Which list is read depends on the flag passed to the constructor.
 */
package com.briverex.patient.ui.vaccine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
 * Member list for picking a person. Flag "1" reads from the list passed to setDatas, and any other
 * flag reads from the list passed to setPersonData. Binding and the item count both follow that
 * choice.
 */
public class VacAdultSeleMemberAdapter extends GoodBaseAdapter<VacAdultSeleMemberAdapter.MyViewHolder> {
    private int checkedPosition = -1;
    private Map<Integer, Boolean> map = new HashMap<>();
    private Context context;
    private String flag;
    private boolean onBind;
    private List<VacAdultSeleMemberBean.ListBean> mDatas;
    List<AdvispryPersonBean> data;

    /**
     * The flag is fixed here and cannot be changed later, so one adapter instance always reads the
     * same list.
     */
    public VacAdultSeleMemberAdapter(Context mContext,String flag) {
        this.context = mContext;
        this.flag = flag;
    }

    //提供set方法
    public void setDatas(List<VacAdultSeleMemberBean.ListBean> list) {
        // Only the list for flag "1" is replaced; the person list is left as it is.
        this.mDatas = list;
        notifyDataSetChanged();
    }

    public void setPersonData(List<AdvispryPersonBean> list) {
        this.data = list;
        // Redraws even when flag is "1", though rows then keep reading mDatas.
        notifyDataSetChanged();
    }

    @Override
    public void whenBindViewHolder(final MyViewHolder holder, final int position) {
            // position must be within the list chosen by flag, which is also the list getItemCount
            // counts.
            if ("1".equals(flag)){
                holder.mTvAdultName.setText(mDatas.get(position).getName());
                // The caption is joined to the IDUtil result without a separator.
                holder.mTvAdultIdCard.setText("身份证" + IDUtil.getsfzyc(mDatas.get(position).getIdNumber()));
            }else {
                holder.mTvAdultName.setText(data.get(position).name);
                holder.mTvAdultIdCard.setText("身份证" + IDUtil.getsfzyc(data.get(position).id_number));
            }

    }



    /*
    创建ViewHolder
    */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated from the stored context each time, since this adapter keeps no inflater.
        View view = LayoutInflater.from(context).inflate(R.layout.item_vac_adult_sele_member, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /*
    获取数据条目数
    */
    @Override
    public int getItemCount() {
        // Uses the same flag test as binding, so the count and the rows come from one list; a list
        // never set counts as 0.
        if("1".equals(flag)){
            return mDatas != null ? mDatas.size() : 0;
        }else {
            return data != null ? data.size() : 0;
        }


    }


    //自定义ViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvAdultName;
        private TextView mTvAdultIdCard;
        private ImageView mCbSelect;

        public MyViewHolder(View itemView) {
            super(itemView);

            // The only lookup with an explicit cast; the other two rely on findViewById's generic
            // return.
            mCbSelect = (ImageView) itemView.findViewById(R.id.cb_select);
            mTvAdultName = itemView.findViewById(R.id.tv_adult_name);
            mTvAdultIdCard = itemView.findViewById(R.id.tv_adult_id_card);
        }
    }
}
