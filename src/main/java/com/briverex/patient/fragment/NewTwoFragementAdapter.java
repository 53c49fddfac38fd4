/*
 * Flattens the user's menu catalogs into one RecyclerView list: a blank header row first, then for
 * each catalog a synthetic section row followed by that catalog's items. The view type comes from
 * each row's type string, with position 0 forced to the header, and selects one of three holders.
 * Binding shows section names or item names and icons. Tapping an item either shows its disable
 * message or launches a destination chosen by its numeric type: an activity named by target_url,
 * the health-records screen, or a web view with a server-resolved or literal URL.
 */
package com.briverex.patient.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.activity.NewHealthRecordsActivity;
import com.briverex.patient.activity.WebViewActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.UserInFoBean;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.ToastUitl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewTwoFragementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type code for section rows; the constructor writes it as the string "-1" on each synthetic
     * section bean.
     */
    private final static int FRAGEMENTTWONEW = -1;
    /**
     * Type code for the header, returned for position 0. A menu item whose type string is "0"
     * would also map to the header holder and get no binding.
     */
    private final static int FRAGEMENTTWOTITLE = 0;
    private Context mContext;
    /**
     * Flat row list built once in the constructor; nothing in this class changes it afterwards.
     */
    List<UserInFoBean.MenuDataBean.DataBeanX> dateBeanXES;

    public NewTwoFragementAdapter(List<UserInFoBean.MenuDataBean> mData, Context context) {
        mContext = context;
        dateBeanXES = new ArrayList<>();
        // Index 0 is an empty placeholder for the header row, so real rows start at position 1 and
        // getItemCount is at least 1.
        UserInFoBean.MenuDataBean.DataBeanX bean = new UserInFoBean.MenuDataBean.DataBeanX();
        dateBeanXES.add(bean);
        //有头重要
        if (mData != null) {
            // Worked example: catalogs of 3 and 2 items give 1 header + (1 + 3) + (1 + 2) = 8
            // rows, with section rows at positions 1 and 5. A null mData leaves just the header.
            for (int i = 0; i < mData.size(); i++) {
                UserInFoBean.MenuDataBean.DataBeanX dataBean = new UserInFoBean.MenuDataBean.DataBeanX();
                dataBean.setType("-1");
                dataBean.setNames(mData.get(i).getCatalog_name());
                dateBeanXES.add(dataBean);
                // Adds the catalog's own item bean references. Each catalog must supply a non-null
                // item list, since ArrayList.addAll throws on null.
                dateBeanXES.addAll(mData.get(i).getData());
            }
        }

    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0){
                return FRAGEMENTTWOTITLE;

        }
        else {
            // Parses the row's type string, which must be numeric or Integer.valueOf throws
            // NumberFormatException. "-1" selects the section layout, and any other number the
            // menu-item layout.
            return Integer.valueOf(dateBeanXES.get(position).getType());

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Every view type other than 0 and -1 falls to default, so types 1 to 4 and any unknown
        // number share the menu-item layout. The type matters again only at click time.
        switch (viewType) {
            case FRAGEMENTTWOTITLE:
                holder = new TitleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_two_title, parent, false));
                break;

            case FRAGEMENTTWONEW:
                holder = new NewViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_two_new, parent, false));
                break;
            default:
                holder = new MenuViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_two_item_new, parent, false));
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header holder matches neither branch and gets no binding, since its layout is
        // static.
        final UserInFoBean.MenuDataBean.DataBeanX dataBean = dateBeanXES.get(position);
        if (holder instanceof NewViewHolder) {
            // A section with a null or empty name hides its container instead of showing a blank
            // title.
            if (!TextUtils.isEmpty(dataBean.getNames())) {
                ((NewViewHolder) holder).confirm.setVisibility(View.VISIBLE);
                ((NewViewHolder) holder).textViewCategory.setText(dataBean.getNames());
            } else {
                ((NewViewHolder) holder).confirm.setVisibility(View.GONE);
            }
        }

        else if (holder instanceof MenuViewHolder) {
            ((MenuViewHolder) holder).textView.setText(dataBean.getNames());
            // Glide is given the image view itself, so the request follows that view's lifecycle
            // and replaces any earlier load on a recycled holder.
            Glide.with(((MenuViewHolder) holder).imageView).load(dataBean.getIco_url()).into(((MenuViewHolder) holder).imageView);

            // A new listener is set on every bind and captures this position's bean, so a recycled
            // item view acts on the item now shown in it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // type and is_disable must be non-null here, since parseInt and equals throw
                    // on null.
                    int type = Integer.parseInt(dataBean.getType());
                    String disable1 = "";
                    String is_disable = dataBean.getIs_disable();
                    String target_url = dataBean.getTarget_url();
                    String names = dataBean.getNames();
                    String if_params = dataBean.getIf_params();
                    //"params":"[{'code':'00001','value':'3'},{'code':'00002','value':'10.11'}]
                    if (is_disable.equals("1")) {
                        // An is_disable of "1" blocks navigation entirely and only toasts
                        // disable_msg.
                        disable1 = dataBean.getDisable_msg();
                        ToastUitl.show(disable1, Toast.LENGTH_SHORT);
                    } else {
                        switch (type) {
                            case 1:
                                // 跳转至应用内页面，类名由target_url给出
                                if ("1".equals(if_params)) {
                                    // When if_params is "1", the activity gets only a "title"
                                    // extra with the item name, and setPackage pins the intent to
                                    // this app. For example, target_url "Foo" resolves to the
                                    // class <package>.activity.Foo.
                                    Class aClass;
                                    try {
                                        aClass = Class.forName(mContext.getPackageName() + ".activity." + target_url);
                                        Intent intent = new Intent(mContext, aClass);
                                        intent.putExtra("title", names);
                                        intent.setPackage(mContext.getPackageName());
                                        mContext.startActivity(intent);
                                    } catch (ClassNotFoundException e) {
                                        // An unknown class name shows its exception message as a
                                        // toast instead of crashing.
                                        ToastUitl.show(e.getMessage(), Toast.LENGTH_SHORT);
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Otherwise params is a JSON array of code/value pairs, each
                                    // put as a string extra keyed by its code. The format shown
                                    // above yields extras "00001"="3" and "00002"="10.11". No
                                    // title extra is added on this path.
                                    String params = dataBean.getParams();
                                    try {
                                        Class aClass;
                                        aClass = Class.forName(mContext.getPackageName() + ".activity." + target_url);
                                        Intent intent = new Intent(mContext, aClass);
                                        JSONArray jsonArray = new JSONArray(params);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                            String code = jsonObject.getString("code");
                                            String value = jsonObject.getString("value");
                                            intent.putExtra(code, value);
                                        }
                                        mContext.startActivity(intent);
                                    } catch (JSONException e) {
                                        // A malformed params string stops before startActivity, so
                                        // nothing opens even though the class lookup has already
                                        // succeeded.
                                        ToastUitl.show(e.getMessage(), Toast.LENGTH_SHORT);
                                        e.printStackTrace();
                                    } catch (ClassNotFoundException e) {
                                        ToastUitl.show(e.getMessage(), Toast.LENGTH_SHORT);
                                        e.printStackTrace();
                                    }

                                }
                                break;
                            case 2:
                                //打开健康档案
                                Intent intent = new Intent(mContext, NewHealthRecordsActivity.class);
                                // Health records take the same code-keyed extras: "00001" fixed at
                                // "1", "00002" the target_url and "00003" the item name.
                                intent.putExtra("00001", "1");
                                intent.putExtra("00002", target_url);
                                intent.putExtra("00003", names);
                                mContext.startActivity(intent);

                                break;
                            case 3:
                                //常用电话
                                final Intent intent1 = new Intent(mContext, WebViewActivity.class);
                                final Bundle bundle2 = new Bundle();
                                final UserInFoBean userInfoBean = BaseApplication.getInstance().getUserInfoBean();
                                // IpManager resolves target_url to a server address, and the
                                // Base64-encoded session token is appended after "?". The title is
                                // fixed regardless of the item name.
                                bundle2.putString("mUrl", IpManager.getInstance().getIp(target_url) + "?" + "token=" + Base64.encode(userInfoBean.getToken()));
                                bundle2.putString("mTitle", "常用电话");
                                intent1.putExtras(bundle2);
                                mContext.startActivity(intent1);
                                break;
                            case 4:
                                Intent intent5 = new Intent(mContext, WebViewActivity.class);
                                Bundle bundle = new Bundle();
                                // Unlike type 3, target_url is passed on as the full page URL and
                                // the item name becomes the title.
                                bundle.putString("mUrl", target_url);
                                bundle.putString("mTitle", names);
                                intent5.putExtras(bundle);
                                mContext.startActivity(intent5);
                                break;
                                // Unknown type numbers do nothing on click.
                                default:break;
                        }
                    }
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // Counts the header placeholder and every section row, not just menu items.
        return dateBeanXES.size();
    }

    /**
     * Holds no view references; the header layout needs no binding.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(View inflate) {
            super(inflate);
        }
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;

        public MenuViewHolder(View inflate) {
            super(inflate);
            imageView = inflate.findViewById(R.id.imageView);
            textView = inflate.findViewById(R.id.textView);
        }
    }

    /**
     * Section-row holder; confirm is the container hidden when the section has no name.
     */
    class NewViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout confirm;
        private TextView textViewCategory;

        public NewViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewCategory = itemView.findViewById(R.id.textViewCategory);
            confirm = itemView.findViewById(R.id.confirm);
        }
    }

}
