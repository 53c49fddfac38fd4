/*
 * Flattens a list of menu catalogs into one RecyclerView list and binds three row kinds: a banner
 * at the top, catalog title rows and service cells. The constructor builds menuDataBeans once.
 * getItemViewType reads each entry's type string, onCreateViewHolder picks a layout from it, and
 * onBindViewHolder fills the row. Tapping an enabled service of type 1 starts an activity found by
 * class name under the app package's activity subpackage, passing either the title or key/value
 * extras parsed from a JSON array.
 */
package com.briverex.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.bean.MenuDataBean;
import com.briverex.patient.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Rows in display order: index 0 is the banner placeholder, then each catalog's title entry
     * followed by that catalog's items; every position the adapter receives indexes into this
     * list.
     */
    List<MenuDataBean.DataBean> menuDataBeans;


    /**
     * Example: two catalogs with 3 and 2 items give 1 + (1 + 3) + (1 + 2) = 8 rows; with null data
     * the list holds only the banner row.
     */
    public WorkAdapter(List<MenuDataBean> data, Context activity) {
        mContext = activity;
        menuDataBeans = new ArrayList<>();
        //添加banner
        MenuDataBean.DataBean bannerBean = new MenuDataBean.DataBean();
        // The banner entry is an empty bean with no type set, which works because getItemViewType
        // answers position 0 without reading it.
        menuDataBeans.add(bannerBean);
        if (data == null)
            return;
        //添加Menu
        for (int i = 0; i < data.size(); i++) {
            //显示每一类的标题
            MenuDataBean.DataBean menuTitle = new MenuDataBean.DataBean();
            //-1表示该类的标题
            menuTitle.setType("-1");
            // The title entry carries the catalog name in names, which onBindViewHolder shows or
            // hides.
            menuTitle.setNames(data.get(i).getCatalog_name());
            menuDataBeans.add(menuTitle);
            //每一类的具体内容详情
            menuDataBeans.addAll(data.get(i).getData());
        }
    }

    /**
     * Position 0 always maps to 0 (banner); every other row's type string is parsed as an integer,
     * so item types must be numeric strings such as "-1" or "1".
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        //类别 （-1：分类；0：广告Banner；1：服务项；）
        return Integer.valueOf(menuDataBeans.get(position).getType());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 0, 1 or -1 falls to the default and is drawn with the service cell
        // layout.
        switch (viewType) {
            case 0:
                return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_banner, parent, false));
            case 1:
                return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_module, parent, false));
            case -1:
                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_category, parent, false));
            default:
                return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_module, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        //拿到菜单中所有的条目对象
        final MenuDataBean.DataBean dataBean = menuDataBeans.get(position);
        // A title with an empty name hides its confirm container, but the row still keeps its
        // position in the list.
        if (holder instanceof TitleViewHolder) {
            //类别名称为空时隐藏标题
            if (!TextUtils.isEmpty(dataBean.getNames())) {
                ((TitleViewHolder) holder).confirm.setVisibility(View.VISIBLE);
                ((TitleViewHolder) holder).textViewCategory.setText(dataBean.getNames());
            } else {
                ((TitleViewHolder) holder).confirm.setVisibility(View.GONE);
            }
        } else if (holder instanceof MenuViewHolder) {
            ((MenuViewHolder) holder).textView.setText(dataBean.getNames());
            // Glide ties the load to the image view, and loading into a recycled view replaces the
            // request still pending there.
            Glide.with(((MenuViewHolder) holder).imageView).load(dataBean.getIco_url()).into(((MenuViewHolder) holder).imageView);
            // The listener is set again on every bind, so it captures the bean now at this
            // position and replaces the one from the row's previous use.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //类别 1 且 服务项
                    int type = Integer.parseInt(dataBean.getType());
                    //是否禁用提示
                    String disable = dataBean.getIs_disable();
                    //目标URL
                    String target_url = dataBean.getTarget_url();
                    //名称
                    String names = dataBean.getNames();
                    //传参方式标记（"1"时只传标题，否则按params列表传参）
                    String if_params = dataBean.getIf_params();
                    // A disabled entry only shows its disable message and never navigates; an
                    // enabled entry whose type is not 1 does nothing.
                    if (disable.equals("1"))
                        ToastUtils.show(dataBean.getDisable_msg());
                    else if (type == 1) {
                        // With if_params "1" the activity gets only the entry's names under the
                        // "title" extra.
                        if ("1".equals(if_params)) {
                            try {
                                // Example: target_url "Foo" resolves to the class
                                // <package>.activity.Foo; if it does not exist, the exception
                                // message is shown as a toast.
                                Class clazz = Class.forName(mContext.getPackageName() + ".activity." + target_url);
                                Intent intent = new Intent(mContext, clazz);
                                intent.putExtra("title", names);
                                intent.setPackage(mContext.getPackageName());
                                mContext.startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                ToastUtils.show(e.getMessage());
                                e.printStackTrace();
                            }

                        } else {
                            //按params列表传参
                            String params = dataBean.getParams();
                            // In this branch both a missing class and bad JSON are only printed,
                            // with no toast, and no activity starts.
                            try {
                                Class clazz = Class.forName(mContext.getPackageName() + ".activity." + target_url);
                                Intent intent = new Intent(mContext, clazz);

                                // params must be a JSON array of objects, each with "code" and
                                // "value"; [{"code":"id","value":"7"}] adds the string extra "id"
                                // = "7", and a repeated code overwrites the earlier value.
                                JSONArray array = new JSONArray(params);
                                //解析再传递
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = (JSONObject) array.get(i);
                                    String code = obj.getString("code");
                                    String value = obj.getString("value");
                                    intent.putExtra(code, value);
                                }
                                mContext.startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The count includes the banner row and every title row, not only services.
        return menuDataBeans.size();
    }


    /**
     * The banner row has nothing to bind; its layout is inflated and shown as is.
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {


        public BannerViewHolder(View itemView) {
            super(itemView);
        }


    }


    /**
     * Holds the icon and label of one service cell.
     */
    class MenuViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView imageView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
        }
    }


    /**
     * confirm is the container that onBindViewHolder shows or hides around the category name.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewCategory;
        private ConstraintLayout confirm;

        public TitleViewHolder(View itemView) {
            super(itemView);
            textViewCategory = itemView.findViewById(R.id.textViewCategory);
            confirm = itemView.findViewById(R.id.confirm);
        }
    }
}
