/*
 * Backs an expandable shopping-cart list in which each group is a DateBeanX and its children are
 * the group's DataBean items. The selection flags stored on those beans are the state that all the
 * code shares. Binding a group row works out the group's tick from its children, wires a click
 * that changes selection, recomputes the cart total into tvTotalPrice and re-wires the delete and
 * order buttons. The order button gathers every selected item and opens
 * BuyMoreServicePackageActivity with them and the total. With an empty tag only one group may be
 * selected at a time; otherwise each group toggles on its own.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.activity.BuyMoreServicePackageActivity;
import com.briverex.patient.bean.ShopingCarBean;
import com.briverex.patient.utils.ToastUitl;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ShoppingCarAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Views owned by the host screen: the adapter writes the total into tvTotalPrice and attaches
     * click listeners to btnOrder and btnDelete.
     */
    private final LinearLayout llSelectAll;
    private final ImageView ivSelectAll;
    private final Button btnOrder;
    private final Button btnDelete;
    private final RelativeLayout rlTotalPrice;
    private final TextView tvTotalPrice;

    /**
     * Called by the delete button; while it is null, that button does nothing.
     */
    private OnDeleteListener mDeleteListener;
    private OnChangeCountListener mChangeCountListener;
    /**
     * Null until setData; getGroupCount then reports 0 groups.
     */
    private List<ShopingCarBean.DateBeanX> data;
    /**
     * Null or empty selects single-group selection mode in getGroupView; any other value lets each
     * group toggle independently.
     */
    private String tag;

    private boolean isSelectAll = false;

    /**
     * Scratch value written both by the total loop in getGroupView and by the price display in
     * getChildView.
     */
    private double currentPrice;
    /**
     * Rebuilt on every group bind and read later by the order button, so it carries the total from
     * the most recent bind.
     */
    private double total_price;
    /**
     * In single-group mode, holds the position of the one selected group, or nothing.
     */
    private HashSet<Integer> hashSet = new HashSet<Integer>();
    /**
     * Mirrors hashSet but keeps the group bean, so the previous selection can be cleared when
     * another group is clicked.
     */
    private HashMap<Integer, ShopingCarBean.DateBeanX> clickMap = new HashMap<Integer, ShopingCarBean.DateBeanX>();
    private String name;
    private int singleSelected = -1;

    /**
     * Keeps the caller's list itself, so the selection flags set here change the caller's beans in
     * place.
     */
    public void setData(List<ShopingCarBean.DateBeanX> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setTag(String tag) {
        this.tag = tag;
        notifyDataSetChanged();
    }


    public ShoppingCarAdapter(Context context, LinearLayout llSelectAll, ImageView ivSelectAll,
                       final Button btnOrder, final Button btnDelete, RelativeLayout rlTotalPrice,
                       TextView tvTotalPrice) {
        this.context = context;
        this.llSelectAll = llSelectAll;
        this.ivSelectAll = ivSelectAll;
        this.btnOrder = btnOrder;
        this.btnDelete = btnDelete;
        this.rlTotalPrice = rlTotalPrice;
        this.tvTotalPrice = tvTotalPrice;
    }

    @Override
    public int getGroupCount() {
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes setData has run; a null or empty child list counts as 0 children.
        return data.get(groupPosition).getData() != null && data.get(groupPosition).getData().size() > 0 ? data.get(groupPosition).getData().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds is false, so ids follow positions rather than
        // items.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        // Standard holder reuse: inflate and cache lookups once, then read the holder from the
        // recycled view's tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_shopping_car_item, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        final ShopingCarBean.DateBeanX dateBeanX = data.get(groupPosition);
        name = dateBeanX.getName();
        if (name != null) {
            groupViewHolder.tvStoreName.setText(name);
        } else {
            groupViewHolder.tvStoreName.setText("");
        }
        // The group is ticked only when every child is selected: children [true, false, true] set
        // it true, then false at the second item, and the loop stops there. With no children the
        // loop never runs and the previous flag stays.
        for (int i = 0; i < dateBeanX.getData().size(); i++) {
            ShopingCarBean.DateBeanX.DataBean dateBean = dateBeanX.getData().get(i);
            boolean isSelect = dateBean.getIsSelect();
            if (!isSelect) {
                dateBeanX.setIsSelect_shop(false);
                break;

            } else {
                dateBeanX.setIsSelect_shop(true);

            }
        }
        // Captured for the toggle listener below, so a click flips relative to the state at bind
        // time.
        final boolean isSelect_shop = dateBeanX.getIsSelect_shop();
        if (isSelect_shop) {
            groupViewHolder.ivSelect.setImageResource(R.drawable.select);
        } else {
            groupViewHolder.ivSelect.setImageResource(R.drawable.unselect);
        }
        if (TextUtils.isEmpty(tag)) {
            groupViewHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the already selected group clears it, all its children and both
                    // trackers.
                    if (hashSet.contains(groupPosition)) {
                        dateBeanX.setIsSelect_shop(false);
                        List<ShopingCarBean.DateBeanX.DataBean> date = dateBeanX.getData();
                        for (int i = 0; i < date.size(); i++) {
                            ShopingCarBean.DateBeanX.DataBean dateBean = date.get(i);
                            dateBean.setIsSelect(false);

                        }
                        hashSet.clear();
                        clickMap.clear();

                    } else {
                        // Clicking a different group first deselects the group recorded in
                        // clickMap and every child of it, skipping this group's own position.
                        if(clickMap.size() > 0){
                            for (Integer integer : clickMap.keySet()) {
                                if(groupPosition != integer){
                                    ShopingCarBean.DateBeanX dateBeanX1 = clickMap.get(integer);
                                    dateBeanX1.setIsSelect_shop(false);
                                    List<ShopingCarBean.DateBeanX.DataBean> date = dateBeanX1.getData();
                                    for (int j = 0; j < date.size(); j++) {
                                        ShopingCarBean.DateBeanX.DataBean dateBean = date.get(j);
                                        dateBean.setIsSelect(false);
                                    }
                                }
                            }
                        }

                        // Then this group and all its children become selected, and it is recorded
                        // as the only entry in both trackers.
                        dateBeanX.setIsSelect_shop(true);
                        List<ShopingCarBean.DateBeanX.DataBean> date = dateBeanX.getData();
                        for (int i = 0; i < date.size(); i++) {
                            ShopingCarBean.DateBeanX.DataBean dateBean = date.get(i);
                            dateBean.setIsSelect(true);

                        }
                        clickMap.clear();
                        hashSet.clear();
                        hashSet.add(groupPosition);
                        clickMap.put(groupPosition, dateBeanX);
                    }
                    // Refreshing rebinds every row, which recomputes group ticks and the total.
                    notifyDataSetChanged();
                }
            });


        } else {
            groupViewHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tagged mode: sets the group and every child to the opposite of the bind-time
                    // state and leaves other groups untouched.
                    dateBeanX.setIsSelect_shop(!isSelect_shop);
                    List<ShopingCarBean.DateBeanX.DataBean> date = dateBeanX.getData();
                    for (int i = 0; i < date.size(); i++) {
                        ShopingCarBean.DateBeanX.DataBean dateBean = date.get(i);
                        dateBean.setIsSelect(!isSelect_shop);

                    }
                    notifyDataSetChanged();
                }
            });
        }

        // The total is summed over every group, not just this row, so binding any group yields the
        // whole-cart figure; with nothing selected the text stays "¥0.00".
        total_price = 0.00;
        tvTotalPrice.setText("¥0.00");
        for (int i = 0; i < data.size(); i++) {
            List<ShopingCarBean.DateBeanX.DataBean> dateBeans = data.get(i).getData();
            for (int y = 0; y < dateBeans.size(); y++) {
                ShopingCarBean.DateBeanX.DataBean dateBean = dateBeans.get(y);
                boolean isSelect = dateBean.getIsSelect();
                if(isSelect){
                    // An empty price counts as 0; otherwise Double.parseDouble parses it and
                    // throws NumberFormatException on non-numeric text. Example: selected prices
                    // "12.5" and "" give 12.5 + 0, shown as "¥12.50".
                    String price = dateBean.getPrice();
                    if(TextUtils.isEmpty(price)){
                        currentPrice = 0;
                    }else {
                        currentPrice = Double.parseDouble(price);
                    }
                    total_price += currentPrice;
                    DecimalFormat decimalFormat=new DecimalFormat("0.00");
                    tvTotalPrice.setText("¥"+decimalFormat.format(total_price));
                }
            }
        }
        // Reassigned on every group bind, and each new listener replaces the previous one;
        // deletion itself is left to the registered listener.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDeleteListener) {
                    mDeleteListener.onDelete();
                }
            }
        });

        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built at click time from the current flags, in group order and then child order.
                List<ShopingCarBean.DateBeanX.DataBean> selectedItems = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    ShopingCarBean.DateBeanX dateBeanX1 = data.get(i);
                    List<ShopingCarBean.DateBeanX.DataBean> dateBeans = dateBeanX1.getData();
                    for (int y = 0; y < dateBeans.size(); y++) {
                        ShopingCarBean.DateBeanX.DataBean dataBean = dateBeans.get(y);

                        boolean isSelect = dataBean.getIsSelect();
                        if (isSelect) {
                            selectedItems.add(dataBean);
                        }
                    }
                }
                // selectedItems is never null here; an empty list shows a toast asking the user to
                // pick items instead of opening the purchase screen.
                if (selectedItems != null && selectedItems.size() > 0) {
                    Intent intent = new Intent(context, BuyMoreServicePackageActivity.class);
                    // The cast is needed so that putExtra takes the Serializable overload.
                    // ArrayList serializes, but the extra can only be written if its elements
                    // serialize as well.
                    intent.putExtra("list", (Serializable) selectedItems);
                    // Sends the total left by the last group bind, not a sum recomputed from
                    // selectedItems.
                    intent.putExtra("total",total_price);
                    context.startActivity(intent);

                } else {
                    // Asks the user to choose the items to buy.
                    ToastUitl.show("请选择要购买的商品", Toast.LENGTH_SHORT);
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_shopping_car_child_item, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Child rows only display data; isChildSelectable returns false and no selection control
        // is wired here.
        final ShopingCarBean.DateBeanX dateBeanX = data.get(groupPosition);
        final ShopingCarBean.DateBeanX.DataBean dateBean = dateBeanX.getData().get(childPosition);
        final String goods_image = dateBean.getFwb_src();
        final String goods_name = dateBean.getFwb_name();
        final String goods_price = dateBean.getPrice();
        final String goods_num = dateBean.getSum();
        final String addres = dateBean.getHosp_name();
        String fwb_type = dateBean.getFwb_type();


        // Glide loads the image only when a URL is present.
        if (!TextUtils.isEmpty(goods_image)) {
            Glide.with(context).load(goods_image).into(childViewHolder.ivPhoto);
        }
        if (goods_name != null) {

            // Type "1" is labelled as a basic package, and any other type, including null, as a
            // personalized package.
            if("1".equals(fwb_type)){
                childViewHolder.tvName.setText("[基础包]"+goods_name);
            }else {
                childViewHolder.tvName.setText("[个性化包]"+goods_name);
            }
        } else {
            childViewHolder.tvName.setText("");
        }

        if (addres != null) {
            childViewHolder.tvAddres.setText("地址:"+addres);
        } else {
            childViewHolder.tvAddres.setText("");
        }

        // A missing price shows as "¥0.00"; "99.9" shows as "¥99.90".
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        if(TextUtils.isEmpty(goods_price)){
            currentPrice = 0;
        }else {
            currentPrice = Double.parseDouble(goods_price);
        }
        childViewHolder.tvPriceKey.setText("¥"+decimalFormat.format(currentPrice));




        // The count text is shown as given, prefixed with "x", for example "x2".
        if (goods_num != null) {
            childViewHolder.tvNum.setText("x"+goods_num);
        } else {
            childViewHolder.tvNum.setText("");
        }



        // The last child of a group hides package_view and shows viewLast; every other child shows
        // package_view and hides viewLast.
        if (childPosition == data.get(groupPosition).getData().size() - 1) {
            childViewHolder.package_view.setVisibility(View.GONE);
            childViewHolder.viewLast.setVisibility(View.VISIBLE);

        } else {
            childViewHolder.package_view.setVisibility(View.VISIBLE);

            childViewHolder.viewLast.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so they do not act as selectable items.
        return false;
    }

    /**
     * Caches the group row's views so that a recycled row needs no further lookups.
     */
    static class GroupViewHolder {
        ImageView ivSelect;
        TextView tvStoreName;
        LinearLayout ll;

        GroupViewHolder(View view) {
            ivSelect = (ImageView) view.findViewById(R.id.iv_select);
            tvStoreName = (TextView) view.findViewById(R.id.tv_choose_people);
            ll = (LinearLayout) view.findViewById(R.id.ll);

        }
    }

    /**
     * Caches lookups for a child row.
     */
    static class ChildViewHolder {
        ImageView ivSelect;
        ImageView ivPhoto;
        TextView tvName;
        TextView tvPriceKey;
        TextView tvAddres;
        TextView tvNum;
        View viewLast;
        View package_view;
        RelativeLayout rlCar;

        ChildViewHolder(View view) {
            ivSelect = (ImageView) view.findViewById(R.id.iv_child_select);
            ivPhoto = (ImageView) view.findViewById(R.id.iv_service_image);
            tvName = (TextView) view.findViewById(R.id.tv_service_package_name);
            tvPriceKey = (TextView) view.findViewById(R.id.tv_service_package_price);
            tvAddres = (TextView) view.findViewById(R.id.tv_distribution_address);
            tvNum = (TextView) view.findViewById(R.id.tv_sifning_num);
            viewLast = view.findViewById(R.id.view_last);
            package_view = view.findViewById(R.id.package_view);
            rlCar = (RelativeLayout) view.findViewById(R.id.rl_car);
        }
    }


    /**
     * 删除的监听器
     */
    public interface OnDeleteListener {
        /**
         * Fired when the delete button is clicked.
         */
        void onDelete();
    }

    /**
     * 设置删除监听器
     */
    public void setOnDeleteListener(OnDeleteListener mListener) {
        // Replaces any previously registered delete listener.
        this.mDeleteListener = mListener;
    }

    public interface OnChangeCountListener {
        void onChangeCount(String count);
    }

    /**
     * Stores the callback and replaces any earlier one.
     */
    public void setOnChangeCountListener(OnChangeCountListener mListener) {
        mChangeCountListener = mListener;
    }

}
