/*
 * Renders the "more" menu page as one RecyclerView list built from grouped menu data. setData
 * flattens the groups into dataList: each titled group becomes a header row of menu type "-1"
 * followed by its menus, and the banner group (menu_type_id "0") becomes a single row of type "0"
 * whose image addresses go into imgList. getItemViewType parses each row's menu type to pick one
 * of three holders, and onBindViewHolder fills headers, the banner and the menu tiles. Tapping a
 * tile opens a native screen or a web page according to the menu's type and menu_url, and some
 * entries require login.
 */
package com.briverex.patient.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.base.GlideApp;
import com.briverex.patient.bean.AppMenu;
import com.briverex.patient.bean.MainMoreBean;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.ui.WebViewActivity;
import com.briverex.patient.ui.appointment.AppointmentDoctorActivity;
import com.briverex.patient.ui.appointment.AppointmentMainActivity;
import com.briverex.patient.ui.familyDoctor.doctorhome.FamilyDoctorActivity;
import com.briverex.patient.ui.familyillbed.FamilyBedActivity;
import com.briverex.patient.ui.fileCorrection.CurrectionRecordActivity;
import com.briverex.patient.ui.handyservice.ui.FoodEnergyActivity;
import com.briverex.patient.ui.handyservice.ui.MedicineSearchActivity;
import com.briverex.patient.ui.healthevaluate.HealthEvaluateActivity;
import com.briverex.patient.ui.healthyadvisory.activity.AdvisoryActivity;
import com.briverex.patient.ui.healthymanage.HealthyManageCourseActivity;
import com.briverex.patient.ui.home.ui.HandyTelActivity;
import com.briverex.patient.ui.home.ui.HealthAccompanyActivity;
import com.briverex.patient.ui.home.ui.HomeMoreActivity;
import com.briverex.widget.banner.ConvenientBanner;
import com.briverex.patient.ui.vaccine.VaccineHomePageActivity;
import com.briverex.patient.utils.CommonUtils;
import com.briverex.patient.utils.ToastUtils;
import com.briverex.widget.banner.holder.CBViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HomeMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Flat rows in display order. Every entry's menu type must be a numeric string, because
     * getItemViewType parses it.
     */
    private List<AppMenu> dataList = new ArrayList<>();
    /**
     * Image addresses for the banner row, in arrival order across all banner groups.
     */
    private List<String> imgList = new ArrayList<>();

    public HomeMoreAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends to the existing rows and images instead of replacing them, so calling it twice with
     * the same groups shows each group twice. Groups with an empty list add nothing.
     */
    public void setData(List<MainMoreBean> list) {
        for (MainMoreBean bean : list) {
            AppMenu appMenu = new AppMenu();
            // Any group id other than "0" is a titled section: a header row carrying the group
            // name, then the group's own menus, each keeping its own menu type.
            if (!"0".equals(bean.menu_type_id)) {
                if (bean.list.size() > 0) {
                    appMenu.setMenu_type("-1");
                    appMenu.setMenu_name(bean.menu_type_name);
                    dataList.add(appMenu);
                    dataList.addAll(bean.list);
                }
            } else {
                // The banner group adds one row only; its menus do not become rows, and only their
                // image addresses are kept.
                if (bean.list.size() > 0) {
                    appMenu.setMenu_type("0");
                    dataList.add(appMenu);
                    //banner
                    for (AppMenu m : bean.list) {
                        imgList.add(m.getImg_address());
                    }
                }
            }
        }
        // One full refresh runs after all groups are appended.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Integer.valueOf throws NumberFormatException for a non-numeric menu type. "-1" gives the
        // header type -1, "0" gives the banner, and any other number gives a menu tile.
        return Integer.valueOf(dataList.get(position).getMenu_type());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Any type other than -1 and 0, including 1, gets a menu tile holder.
        switch (type) {
            case -1:
                return new NewViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_more_new, viewGroup, false));
            case 0:
                return new TitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_more_title, viewGroup, false));
            case 1:
            default:
                return new MenuViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_more_item_new, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        AppMenu appMenu = dataList.get(position);
        if (viewHolder instanceof NewViewHolder) {
            // A header with an empty name hides its whole container. Each branch sets visibility
            // because holders are recycled and may carry the previous row's state.
            if (!TextUtils.isEmpty(appMenu.getMenu_name())) {
                ((NewViewHolder) viewHolder).confirm.setVisibility(View.VISIBLE);
                ((NewViewHolder) viewHolder).textViewCategory.setText(appMenu.getMenu_name());
            } else {
                ((NewViewHolder) viewHolder).confirm.setVisibility(View.GONE);
            }

        } else if (viewHolder instanceof MenuViewHolder) {
            ((MenuViewHolder) viewHolder).textView.setText(appMenu.getMenu_name());
            Glide.with(((MenuViewHolder) viewHolder).imageView).
                    load(appMenu.getImg_address()).into(((MenuViewHolder) viewHolder).imageView);
            // A new listener replaces the previous one on every bind, so a recycled tile acts for
            // the row it now shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the row at the bind-time position when the tap happens.
                    AppMenu appMenu = dataList.get(position);
                    // Only the two web-page branches use this intent; the native branches build
                    // their own.
                    Intent intent = new Intent();
                    // Types below 1 are not clickable, and a non-numeric type throws from
                    // Integer.valueOf.
                    if (1 > Integer.valueOf(appMenu.getType())) {
                        return;
                    }
                    // A disabled menu only shows its disable prompt, whatever its type.
                    if ("1".equals(appMenu.getIsdisable())) {
                        ToastUtils.show(appMenu.getDisable_prompt_word());
                        return;
                    }
                    // Type "1" opens a native screen chosen by menu_url; a menu_url that matches
                    // no branch below does nothing.
                    if ("1".equals(appMenu.getType())) {
                        // 健康评估
                        if ("HealthAssessment".equals(appMenu.getMenu_url())) {
                            Intent intent1 = new Intent(mContext, HealthEvaluateActivity.class);
                            mContext.startActivity(intent1);
                        }
                        // 签约医生
                        else if ("FamilyDoctor".equals(appMenu.getMenu_url())) {
                            Intent intent1 = new Intent(mContext, FamilyDoctorActivity.class);
                            mContext.startActivity(intent1);
                        }
                        //              预约挂号
                        else if ("AppointmentMain".equals(appMenu.getMenu_url())) {
                            // Returns without opening anything when CommonUtils.isLogin is false.
                            // The same guard is used for consultation, accompany, vaccination,
                            // family bed and file correction.
                            if (!CommonUtils.isLogin(mContext))
                                return;
                            Intent intent1 = new Intent(mContext, AppointmentMainActivity.class);
                            mContext.startActivity(intent1);
                        }
                        else if ("AppointmentPregnant".equals(appMenu.getMenu_url())) {
                            Intent intent1 = new Intent(mContext, AppointmentDoctorActivity.class);
                            mContext.startActivity(intent1);
                        }
                        else if ("AppointmentVisite".equals(appMenu.getMenu_url())) {
                        }
                        // 健康微课堂
                        else if ("HealthManagerVideo".equals(appMenu.getMenu_url())) {
                            Intent intent1 = new Intent(mContext, HealthyManageCourseActivity.class);
                            mContext.startActivity(intent1);
                        }
                        //  健康咨询
                        else if ("HealthConsultation".equals(appMenu.getMenu_url())) {
                            if (!CommonUtils.isLogin(mContext))
                                return;
                            Intent intent1 = new Intent(mContext, AdvisoryActivity.class);
                            mContext.startActivity(intent1);
                        }
                        // -	健康陪诊
                        else if ("HealthAccompany".equals(appMenu.getMenu_url())) {
                            if (!CommonUtils.isLogin(mContext))
                                return;
                            Intent intent1 = new Intent(mContext, HealthAccompanyActivity.class);
                            mContext.startActivity(intent1);
                        }
                        else if ("More".equals(appMenu.getMenu_url())) {
                            Intent intent1 = new Intent(mContext, HomeMoreActivity.class);
                            mContext.startActivity(intent1);
                        }
                        else if ("FoodEnergy".equals(appMenu.getMenu_url())) {
                            Intent intent1 = new Intent(mContext, FoodEnergyActivity.class);
                            mContext.startActivity(intent1);
                        } else if ("TelDirectory".equals(appMenu.getMenu_url())) {
                            Intent intent1 = new Intent(mContext, HandyTelActivity.class);
                            mContext.startActivity(intent1);
                        } else if ("Vaccination".equals(appMenu.getMenu_url())) {
                            if (!CommonUtils.isLogin(mContext))
                                return;
                            Intent intent1 = new Intent(mContext, VaccineHomePageActivity.class);
                            mContext.startActivity(intent1);
                        } else if ("Medicine".equals(appMenu.getMenu_url())) {
                            Intent intent1 = new Intent(mContext, MedicineSearchActivity.class);
                            mContext.startActivity(intent1);
                        }
                        else if ("FamilyBed".equals(appMenu.getMenu_url())) {
                            if (!CommonUtils.isLogin(mContext))
                                return;
                            // The screen opens only when the stored person_org_id starts with
                            // "610104"; otherwise a toast says the feature is not yet available.
                            if (SharedPreferencesUtils.getInstance().getString("person_org_id").startsWith("610104")) {
                                Intent intent1 = new Intent(mContext, FamilyBedActivity.class);
                                mContext.startActivity(intent1);
                            } else {
                                ToastUtils.show("该功能暂未开通");
                            }
                        } else if ("FileErrorCorrection".equals(appMenu.getMenu_url())) {
                            if (!CommonUtils.isLogin(mContext))
                                return;
                            Intent intent1 = new Intent(mContext, CurrectionRecordActivity.class);
                            mContext.startActivity(intent1);
                        }
                    } else if ("2".equals(appMenu.getType())) {
                        // 原生跳转 H5
                        if (!CommonUtils.isLogin(mContext))
                            return;
                        // Type "2" requires login and opens WebViewActivity with the menu's url,
                        // the menu name as the title, and choosePerson set to true.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("choosePerson", true);
                        bundle.putString("mUrl", appMenu.getMenu_url());
                        bundle.putString("mTitle", appMenu.getMenu_name());
                        intent.setClass(mContext, WebViewActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else if ("3".equals(appMenu.getType())) {
                        // Type "3" opens the same web view without a login check and without the
                        // choosePerson flag. Types above 3 do nothing.
                        Bundle bundle = new Bundle();
                        bundle.putString("mUrl", appMenu.getMenu_url());
                        bundle.putString("mTitle", appMenu.getMenu_name());
                        intent.setClass(mContext, WebViewActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (viewHolder instanceof TitleViewHolder) {
            //绑定数据
            ((TitleViewHolder) viewHolder).mBanner.setPages(
                    new CBViewHolderCreator<LocalImageHolderView>() {
                        @Override
                        public LocalImageHolderView createHolder() {
                            // Each banner page gets its own holder, fed from the shared imgList;
                            // the two drawables are the unchecked and checked page indicators.
                            return new LocalImageHolderView();
                        }
                    }, imgList)
                    .setPageIndicator(new int[]{R.drawable.img_circle_point_uncheck,
                            R.drawable.img_circle_point_checked});
        }

    }

    @Override
    public int getItemCount() {
        // Header, banner and tile rows are all counted.
        return dataList.size();
    }

    /**
     * Menu tile holder; the icon and label views are looked up once, when the holder is created.
     */
    static class MenuViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
        }
    }

    /**
     * Section header holder: the label and its container, which onBindViewHolder hides when the
     * header has no name.
     */
    static class NewViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewCategory;
        private ConstraintLayout confirm;

        public NewViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewCategory = itemView.findViewById(R.id.textViewCategory);
            confirm = itemView.findViewById(R.id.confirm);
        }
    }

    /**
     * Banner row holder for the ConvenientBanner with id vpTop.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner mBanner;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            mBanner = itemView.findViewById(R.id.vpTop);
        }
    }

    /**
     * Draws one banner page. createView builds the ImageView once, and UpdateUI loads each page's
     * address into that same view.
     */
    static class LocalImageHolderView implements com.briverex.widget.banner.holder.Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // MATCH_PARENT in both directions makes the image fill the whole page.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            // An empty or null address shows the bundled banner_gzt drawable instead of a network
            // image; both are center-cropped.
            if (!StringUtils.isEmpty(data)) {
                GlideApp.with(imageView).load(data).centerCrop().into(imageView);
            } else {
                GlideApp.with(imageView)
                        .load(R.drawable.banner_gzt)
                        .centerCrop()
                        .into(imageView);
            }
            // Stores the page's address on the view under the img_banner tag key, so code holding
            // the view can tell which address it shows.
            imageView.setTag(R.id.img_banner, data);
        }
    }
}
