/*
 * Shows a list of region groups, each with a title and a three-column grid of child entries, and
 * turns a tap on a child into the host screen's result. The outer adapter binds one group per row
 * and gives that row's grid a new indexItemAdapter over the group's children. A tap puts the
 * child's name, org and curl into a Bundle on the host activity's intent and picks the result code
 * from type. It also saves the same values to shared preferences and finishes the activity. The
 * context passed in must be an IndexRegionAvtivity, because the click handler casts it to that
 * class.
 */
package com.briverex.patient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.activity.IndexRegionAvtivity;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.IndexRegionBean;
import com.briverex.patient.utils.SharedPreferenceUtil;

import java.util.List;

public class IndexRegionAdapter extends GoodBaseAdapter<IndexRegionAdapter.MyViewHolder> {
    private List<IndexRegionBean.DataBean.ChildrenBeanX> childrenBeanXES;
    private Context mcontext;
    /**
     * Expected to be "1", "2" or "3", and becomes the result code reported on a child tap; any
     * other value leaves the result unset.
     */
    private String type ;
    public IndexRegionAdapter(Context context, List<IndexRegionBean.DataBean.ChildrenBeanX> childrenBeanXES, String type) {
        this.mcontext = context;
        this.childrenBeanXES = childrenBeanXES;
        this.type = type ;
    }
    @Override
    public void whenBindViewHolder(MyViewHolder holder, int position) {
        holder.text_index_item.setText(childrenBeanXES.get(position).getNames());
        // A new inner adapter is made on every bind, so a recycled row shows only the children of
        // the group now at this position.
        holder.recycler_index_item.setAdapter(new indexItemAdapter(childrenBeanXES.get(position).getChildren()));
    }
    @Override
    @SuppressLint("WrongConstant")
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.indexregion_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);

        // The grid layout is attached once, when the holder is made; rebinding swaps only the
        // adapter, not the layout manager.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mcontext, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myViewHolder.recycler_index_item.setLayoutManager(gridLayoutManager);

        return myViewHolder;
    }
    @Override
    public int getItemCount() {
        return childrenBeanXES == null ? 0 : childrenBeanXES.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recycler_index_item;
        private TextView text_index_item;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            initview(itemView);
        }

        private void initview(View itemView) {
            text_index_item = itemView.findViewById(R.id.text_index_item);
            recycler_index_item = itemView.findViewById(R.id.recycler_index_item);
        }
    }
    /**
     * An inner class, not a static one, so that it can read mcontext and type from the outer
     * adapter.
     */
    private class indexItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<IndexRegionBean.DataBean.ChildrenBeanX.ChildrenBean> children1;

        public indexItemAdapter(List<IndexRegionBean.DataBean.ChildrenBeanX.ChildrenBean> children) {
            this.children1 = children;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mcontext).inflate(R.layout.item_new_person_type, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // position is captured when the row is bound, so the click reads the child that sat at
            // that index at bind time.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IndexRegionBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = children1.get(position);
                    String org = childrenBean.getOrg();
                    String name = childrenBean.getNames() ;
                    String curl = childrenBean.getCurl() ;
                    IndexRegionAvtivity activity = (IndexRegionAvtivity)mcontext;
                    Bundle bundle = new Bundle();
                    // The activity's own launching intent is reused as the result data, with the
                    // Bundle added under the key "data".
                    Intent intent = activity.getIntent();
                    bundle.putString("name", name);
                    bundle.putString("org", org);
                    bundle.putString("curl", curl);
                    intent.putExtra("data", bundle);
                    // For example, type "2" reports result code 2. With an unexpected type
                    // setResult is skipped, but the preferences are still written and the screen
                    // still closes.
                    if("1".equals(type)){
                        activity.setResult(1,intent);
                    }else if("2".equals(type)){
                        activity.setResult(2,intent);
                    }else if("3".equals(type)){
                        activity.setResult(3,intent);
                    }
                    // These writes happen whatever type is, so the last chosen address stays
                    // stored after this screen is gone.
                    SharedPreferenceUtil.putString(mcontext, "addressName",name);//地址名称
                    SharedPreferenceUtil.putString(mcontext, "addressIp",curl );//地址ip
                    SharedPreferenceUtil.putString(mcontext, "addressId", org);
                    activity.finish();
                }

            });
            viewHolder.tv_person_type_new.setText(children1.get(position).getNames());
        }

        @Override
        public int getItemCount() {
            return children1 == null ? 0 : children1.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private AppCompatTextView tv_person_type_new;

            public ItemViewHolder(View itemView) {
                super(itemView);
                tv_person_type_new = itemView.findViewById(R.id.tv_person_type_new);
            }
        }
    }

}
