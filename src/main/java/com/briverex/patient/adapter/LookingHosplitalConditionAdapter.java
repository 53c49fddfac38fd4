/*
 * Lists hospital search condition groups, each with a title and a three-column grid of options,
 * and records which options the user picks so they can be sent as JSON. setData supplies the
 * groups. Each bind builds a LookingHospitalTypeTable for the group, in single-select mode when
 * if_multiple is "1" and in multi-select mode otherwise. The selection listeners store one
 * TypeCondtion per picked option in selectionsByField, keyed first by field_id and then by option
 * position. getStrings reads that map, merges groups that have several picks into one comma-joined
 * value, and serializes the result with Gson.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.LookingHosplitlCondiionBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LookingHosplitalConditionAdapter extends GoodBaseAdapter<RecyclerView.ViewHolder> {
    private List<LookingHosplitlCondiionBean.DataBean> mData;
    private LookingHosplitlCondiionBean mBean;
    private Set<String> setSelect = new HashSet<>();
    private  Map<Set,Map<Integer,TypeCondtion>> test = new HashMap<>();
    /**
     * Maps field_id to a map from option position to its TypeCondtion. This is the only selection
     * state getStrings reads, and it is kept when rows are rebound.
     */
    private  Map<String,Map> selectionsByField = new HashMap<>();
    private Collection<TypeCondtion> values;
    private Set<String> strings = new HashSet<>();
    /**
     * Output buffer for getStrings, cleared and refilled on each call.
     */
    private List<TypeCondtion> typeCondtions = new ArrayList<>();
    /**
     * Holds the last entry visited in getStrings; its field_id, field_type and if_multiple label
     * the joined entry.
     */
    private TypeCondtion typeCondtion;
    public String getStrings() {
        //选中多选转字符串
        StringBuilder stringBuilder = new StringBuilder();
        typeCondtions.clear();
        values = new ArrayList<>();
      for(String s :selectionsByField.keySet()){
          Map<Integer,TypeCondtion> map = selectionsByField.get(s);
          // Example: field "f" with picks at positions 0 and 2 holding "a" and "b" gives one entry
          // whose field_value is "a,b", in the map's key order. The substring cuts off the
          // trailing comma that the loop leaves.
          if (map.size() > 1) {
              // Reset for each group so that values from an earlier group do not leak into this
              // join.
              stringBuilder.setLength(0);
              for (Integer in : map.keySet()) {
                  typeCondtion = map.get(in);
                  String field_value = typeCondtion.field_value;
                  stringBuilder.append(field_value + ",");
              }
              TypeCondtion joined = new TypeCondtion();
              joined.setField_id(typeCondtion.getField_id());
              joined.setField_type(typeCondtion.getField_type());
              joined.setIf_multiple(typeCondtion.getIf_multiple());
              joined.setField_value(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
              typeCondtions.add(joined);
          } else {
              // A group with one pick adds that entry as it is; a group whose picks were all
              // removed adds nothing.
              values.addAll(map.values());
          }
        }
      // values is empty when no group has been through the else branch.
      if((values!=null)&&(values.size()!=0))
      typeCondtions.addAll(values);
      //选中单选和多选打包成json字符串
        Gson gson = new Gson();
        // Single entries are appended after all joined ones, so joined groups come first in the
        // output; with no picks at all the result is "[]".
        return gson.toJson(typeCondtions);
    }
    private Context mcontext;
    public LookingHosplitalConditionAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }
    @Override
    public void whenBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Options of the group in this row; the listeners below index into it by the position of
        // the tapped cell.
        final List<LookingHosplitlCondiionBean.DataBean.ChildDateBean> child_date = mData.get(position).getChild_date();
        MyViewHosplitalTileType myViewHosplitalTileType = (MyViewHosplitalTileType) holder;
        // A new inner table is built on every bind, while selectionsByField lives on this adapter
        // and is kept across binds.
        final LookingHospitalTypeTable lookingHospitalTypeTable = new LookingHospitalTypeTable(mcontext, child_date);
        myViewHosplitalTileType.recyclerView.setAdapter(lookingHospitalTypeTable);
        myViewHosplitalTileType.mTitleTv.setText(mData.get(position).getName());
        //设置模式
        final String if_multiple = mData.get(position).getIf_multiple();
        setSelect.add(mData.get(position).getField_id());
         if("1".equals(if_multiple)){
             lookingHospitalTypeTable.setSelectMode(GoodBaseAdapter.SelectMode.SINGLE_SELECT);
             lookingHospitalTypeTable.setSelected(-1);
             lookingHospitalTypeTable.setOnItemSelectListener(new GoodBaseAdapter.OnItemSelectListener() {
                 private Map<Integer,TypeCondtion> itemMap;
                 @Override
                 public void onSelected(int itemPosition) {
                 //保存选中信息
                 //获取get的field_value                 //获取get的field_id
                 String valueId = child_date.get(itemPosition).getValue();
                     LookingHosplitlCondiionBean.DataBean dataBean = mData.get(position);
                     TypeCondtion typeCondtion = new TypeCondtion();
                     typeCondtion.setField_id(dataBean.getField_id());
                     typeCondtion.setIf_multiple(dataBean.getIf_multiple());
                     // field_type is read from getFidld_type on the group bean.
                     typeCondtion.setField_type(dataBean.getFidld_type());
                     typeCondtion.setField_value(valueId);
                     // An empty map means this is the first pick in any group.
                     if(selectionsByField.size()==0){//第一次添加到集合里
                         Map<Integer,TypeCondtion> itemMap = new HashMap<>();
                         itemMap.put(itemPosition,typeCondtion);//把条条放进去
                         selectionsByField.put(mData.get(position).getField_id(),itemMap);
                     }else{//有值填入  集合有元素啊   拿出field_id找
                         // First pick in this group while other groups already have picks.
                         if(selectionsByField.get(mData.get(position).getField_id())==null) { //找field_id 看有对应的类型吗? 没有
                             this.itemMap = new HashMap<>();
                             this.itemMap.put(itemPosition,typeCondtion);//把条条放进去
                             selectionsByField.put(mData.get(position).getField_id(),this.itemMap);
                         }else{
                             //更换条条再放进去
                             this.itemMap = selectionsByField.get(mData.get(position).getField_id());
                             Set<Integer> set = this.itemMap.keySet();
                             // Picking a different option replaces the group's only entry. Picking
                             // the same option again leaves it unchanged, so a single-select pick
                             // is never cleared here.
                             if (!set.contains(itemPosition))//里面没有
                             { this.itemMap.clear();
                                 this.itemMap.put(itemPosition, typeCondtion);
                                 selectionsByField.put(mData.get(position).getField_id(),this.itemMap);
                             }
                         }
                     }
                 }
             });
         }else{
             lookingHospitalTypeTable.setSelectMode(GoodBaseAdapter.SelectMode.MULTI_SELECT);
             lookingHospitalTypeTable.setSelected(-1);
             lookingHospitalTypeTable.setOnItemMultiSelectListener(new GoodBaseAdapter.OnItemMultiSelectListener() {

                 @Override
                 public void onMultiSelected(int itemPosition) {
                     //获取get的field_value                 //获取get的field_id
                     final String valueId = child_date.get(itemPosition).getValue();
                     LookingHosplitlCondiionBean.DataBean dataBean = mData.get(position);
                     TypeCondtion typeCondtion = new TypeCondtion();
                     typeCondtion.setField_id(dataBean.getField_id());
                     typeCondtion.setIf_multiple(dataBean.getIf_multiple());
                     typeCondtion.setField_type(dataBean.getFidld_type());
                     typeCondtion.setField_value(valueId);
                     //1.集合无data 2.集合有data
                     if (selectionsByField.size() == 0) {
                         Map<Integer, TypeCondtion> itemMap = new HashMap<>();
                         itemMap.put(itemPosition, typeCondtion);
                         selectionsByField.put(mData.get(position).getField_id(), itemMap);
                     } else {
                         Map<Integer, TypeCondtion> itemMap = selectionsByField.get(mData.get(position).getField_id());
                         // A map emptied by earlier toggles is replaced by a new one holding this
                         // pick.
                         if((itemMap ==null)||(itemMap.size()==0)){ //map 空 放进去
                              itemMap = new HashMap<>();
                             itemMap.put(itemPosition, typeCondtion);
                             selectionsByField.put(mData.get(position).getField_id(), itemMap);
                         }else{
                             // A second tap on the same option removes it. The map stays under its
                             // field_id even when empty, and getStrings then adds nothing for it.
                             if(itemMap.get(itemPosition)!=null )//完全相同 表示取消
                                 itemMap.remove(itemPosition);
                             else{
                                 itemMap.put(itemPosition, typeCondtion);
                                 selectionsByField.put(mData.get(position).getField_id(), itemMap);
                             }
                         }
                     }
                 }


             });
         }
    }
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the row's root layout_* attributes are not applied.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_new_hosplital_type, null);
        MyViewHosplitalTileType viewHolder = new MyViewHosplitalTileType(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mData==null ? 0:mData.size();
    }

    /**
     * Replaces the groups and redraws every row. Earlier picks in selectionsByField are not
     * cleared here, so picks under a field_id that is still present carry over.
     */
    public void setData(List<LookingHosplitlCondiionBean.DataBean> data, LookingHosplitlCondiionBean condiionBean) {
        this.mData = data;
        this.mBean = condiionBean;
        notifyDataSetChanged();
    }
    public class MyViewHosplitalTileType extends RecyclerView.ViewHolder {
        private TextView mTitleTv;
        private RecyclerView recyclerView;
        public MyViewHosplitalTileType(View itemView) {
            super(itemView);
            initView(itemView);
        }
        private void initView(@NonNull View itemView) {
            mTitleTv = (AppCompatTextView) itemView.findViewById(R.id.tv_hosplital_title_type_new);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_hosplital_table);
            // The grid layout is set once per holder; each bind only swaps the adapter.
            final GridLayoutManager gridLayoutManager1 = new GridLayoutManager(mcontext, 3);
            gridLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(gridLayoutManager1);
        }


            }
    /**
     * One chosen condition: a group's field_id, field_type and if_multiple together with the
     * chosen value, or a comma-joined list of values for a group with several picks.
     */
    public class TypeCondtion{
        public void setField_id(String field_id) {
            this.field_id = field_id;
        }

        public void setField_type(String field_type) {
            this.field_type = field_type;
        }

        public void setIf_multiple(String if_multiple) {
            this.if_multiple = if_multiple;
        }

        public void setField_value(String field_value) {
            this.field_value = field_value;
        }
        public String getField_id() {
            return field_id;
        }

        public String getField_type() {
            return field_type;
        }

        public String getIf_multiple() {
            return if_multiple;
        }

        public String getField_value() {
            return field_value;
        }

        private String field_id;
        private String field_type;
        private String if_multiple;
        private String field_value;
    }
}
