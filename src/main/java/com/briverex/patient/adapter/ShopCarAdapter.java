/*
 * Shows shopping-cart groups, one row per DateBeanX, each with the group name, a toggle view and a
 * nested vertical RecyclerView driven by a ShopCarChildAdapter. On bind, the row's data and the
 * current flag are pushed into the child adapter, which redraws the nested rows. The flag set with
 * setFlag decides whether the group toggle and its children appear selected. Clicking a group
 * toggle flips its selected state and shows a short toast after super.onClick runs.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.ShopingCarBean;
import com.briverex.patient.utils.ToastUitl;

import java.util.List;

public class ShopCarAdapter extends  GoodBaseAdapter<ShopCarAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Held by reference; getItemCount treats null as empty.
     */
    List<ShopingCarBean.DateBeanX> date;
    private LayoutInflater mInflater;
    ShopCarChildAdapter childAdapter;
    /**
     * Overwritten on every bind with the current group's items; it has no meaning between binds.
     */
    private List<ShopingCarBean.DateBeanX.DataBean> dateList;
    private MyViewHolder holder;
    /**
     * Null until setFlag is called, and it applies to every later bind. Setting it does not
     * notify, so rows change only when they are rebound.
     */
    private String flag;
    public GoodBaseAdapter.OnItemClickListener onItemClickListener ;
    public ShopCarAdapter(Context context, List<ShopingCarBean.DateBeanX> listDatas) {
        this.mContext = context;
        this.date = listDatas;
        mInflater = LayoutInflater.from(context);
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }


    @Override
    public void whenBindViewHolder(MyViewHolder holder, final int position) {

        // childAdapter is a single field. A new one is created only when this row's nested list
        // has no adapter; otherwise the row reuses its own adapter.
        if (holder.mRvServicePackage.getAdapter() == null) {
            childAdapter = new ShopCarChildAdapter(mContext);
        } else {
            childAdapter = (ShopCarChildAdapter) holder.mRvServicePackage.getAdapter();
        }
        // Reads the group at this position; the list must still hold that index.
        holder.mTvChoosePeople.setText(date.get(position).getName());
        dateList = date.get(position).getData();

        // Trace: flag "0" selects the toggle and tells the child "0"; flag "2" clears it and tells
        // the child "1"; a null or empty flag leaves both as they were.
        if (!TextUtils.isEmpty(flag)) {
            if ("0".equals(flag)){
                holder.mCbChoosePeople.setSelected(true);
                childAdapter.setFlag("0");
            }else {
                holder.mCbChoosePeople.setSelected(false);
                childAdapter.setFlag("1");
            }
        }
        // setListDatas calls notifyDataSetChanged, so the nested rows rebind with the flag set
        // just above.
        childAdapter.setListDatas(dateList);

        holder.mRvServicePackage.setAdapter(childAdapter);
        holder.mCbChoosePeople.setOnClickListener(this);
        // The toggle carries the row index, and this adapter handles its clicks.
        holder.mCbChoosePeople.setTag(position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.activity_shopping_car_item, parent, false);
        // The field keeps only the most recently created holder.
        holder = new MyViewHolder(view);
        return holder;
    }


    @Override
    public int getItemCount() {
        return date != null ? date.size() : 0;
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvChoosePeople;
        private TextView mCbChoosePeople;
        private RecyclerView mRvServicePackage;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvChoosePeople = itemView.findViewById(R.id.tv_choose_people);
            mCbChoosePeople = itemView.findViewById(R.id.cb_choose_people);
            mRvServicePackage = itemView.findViewById(R.id.rv_service_package);

            // Each row gets its own layout manager, set once when the holder is created.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            mRvServicePackage.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // Auto-measure lets the nested list size itself from its children inside the scrolling
            // row.
            layoutManager.setAutoMeasureEnabled(true);
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Flips the selection of the clicked view only; the children's selection changes only
        // through the flag on the next bind.
        if (v.isSelected()){
            ToastUitl.show("s",Toast.LENGTH_SHORT);
            v.setSelected(false);
        }else {
            ToastUitl.show("sw",Toast.LENGTH_SHORT);
            v.setSelected(true);
        }
    }


}
