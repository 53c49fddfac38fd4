/*
 * Lays out a child's vaccination plan as a sectioned list. Each DateBean becomes one section, with
 * its age group in the header and the vaccines from its datas list as items. The
 * SectionedRecyclerViewAdapter base class calls the count, create and bind hooks declared here,
 * and no section has a footer. Each item shows the vaccine name, the dose number out of the total,
 * a class label taken from its type code, and the treatment time. It offers two click targets: a
 * reservation area that forwards section and position to OnItemClickListener only when isSubs is
 * "0", and an information area that forwards to OnInfoClickListener whenever one is set.
 */
package com.briverex.patient.ui.vaccine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.VaccinePlanChildBean;
import com.briverex.patient.base.SectionedRecyclerViewAdapter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * FileName: VaccineInfoAdapter
 * 疫苗列表Adapter
 *
 */
public class VaccineInfoAdapter extends SectionedRecyclerViewAdapter<VaccineInfoAdapter.VaccineInfoTitleHolder, VaccineInfoAdapter.VaccineInfoContentHolder, RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Public and replaced by setData; when it is null the adapter reports zero sections.
     */
    public List<VaccinePlanChildBean.DateBean> dataBeans;

    public VaccineInfoAdapter(Context mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<VaccinePlanChildBean.DateBean> dataBeans) {
        // A null list is stored as given, so after the refresh the adapter shows nothing.
        this.dataBeans = dataBeans;
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        return dataBeans != null ? dataBeans.size() : 0;
    }

    @Override
    protected int getItemCountForSection(int section) {
        // When dataBeans is non-null, each section's datas list must also be non-null, because its
        // size is read directly.
        return dataBeans != null ? dataBeans.get(section).getDatas().size() : 0;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // No section has a footer, so the footer create and bind hooks below are not expected to
        // run.
        return false;
    }

    @Override
    protected VaccineInfoTitleHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.activity_vaccination_info_title_item, parent, false);
        VaccineInfoTitleHolder headerHolder = new VaccineInfoTitleHolder(itemView);
        return headerHolder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        // Returns null because hasFooterInSection is false for every section.
        return null;
    }

    @Override
    protected VaccineInfoContentHolder onCreateItemViewHolder(ViewGroup parent,int viewType) {
        View itemView = mInflater.inflate(R.layout.activity_vaccination_info_content_item, parent, false);
        VaccineInfoContentHolder contentHolder = new VaccineInfoContentHolder(itemView);
        return contentHolder;
    }

    @Override
    protected void onBindSectionHeaderViewHolder(VaccineInfoTitleHolder holder, int section) {
        holder.mTvBabyAge.setText(dataBeans.get(section).getAgeGroup());
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(VaccineInfoContentHolder holder, final int section, final int position) {
        holder.mTvVoccineName.setText(dataBeans.get(section).getDatas().get(position).getVaccineName());
        // Builds the dose label from dose and allDose; for example, dose 2 and allDose 3 give
        // "(第2剂/共3剂)".
        holder.mTvVaccationNum.setText("(第" + dataBeans.get(section).getDatas().get(position).getDose() + "剂/共" + dataBeans.get(section).getDatas().get(position).getAllDose() + "剂)");
        // Type "1" maps to 一类, "2" maps to 二类, and any other value, including null, maps to the
        // combined label.
        if ("1".equals(dataBeans.get(section).getDatas().get(position).getType())) {
            holder.mTvVaccationWeatherFree.setText("一类");
        } else if ("2".equals(dataBeans.get(section).getDatas().get(position).getType())) {
            holder.mTvVaccationWeatherFree.setText("二类");
        } else {
            holder.mTvVaccationWeatherFree.setText("一类/二类");
        }
        // A null or empty time clears the text the recycled view may already hold.
        if (!StringUtils.isEmpty(dataBeans.get(section).getDatas().get(position).getTreatmentTime())) {
            holder.mTvBabyVaccationTime.setText(dataBeans.get(section).getDatas().get(position).getTreatmentTime());
        } else {
            holder.mTvBabyVaccationTime.setText("");
        }

        // isSubs "1" disables the reservation area and gives its button the greyed background.
        // isSubs "0" enables the area, gives it the active background and attaches a click
        // handler. Any other value leaves the area as the holder's previous binding set it.
        if (dataBeans.get(section).getDatas().get(position).getIsSubs().equals("1")) {
            holder.mRlResercation.setEnabled(false);
            holder.mTvReservation.setBackgroundResource(R.drawable.bg_baby_not_vaccation);
        } else if (dataBeans.get(section).getDatas().get(position).getIsSubs().equals("0")) {
            holder.mRlResercation.setEnabled(true);
            holder.mTvReservation.setBackgroundResource(R.drawable.bg_card_certification);
            // The handler captures the final section and position of this binding, so each bind
            // with isSubs "0" installs a fresh one that matches the row's current data.
            holder.mRlResercation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(section, position);
                    }
                }
            });
        }

      // Replaced on every bind, so the captured section and position always match the current row.
      // The listener field is read at click time, so a listener registered after binding still
      // receives the click.
      holder.mRlVaccineInformation.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              if (onInfoClickListener!=null){
                  onInfoClickListener.OnInfoClick(section,position);
              }
          }
      });
    }

    public class VaccineInfoTitleHolder extends RecyclerView.ViewHolder {
        public TextView mTvBabyAge;//年龄
        public View view1;//年龄右边的短线

        public VaccineInfoTitleHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            mTvBabyAge = (TextView) itemView.findViewById(R.id.tv_baby_age);
            view1 = (View) itemView.findViewById(R.id.view1);
        }
    }
    public class VaccineInfoContentHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRlVaccineInformation;//跳转到疫苗相关信息
        public RelativeLayout mRlVaccineInfo;//接种信息布局
        public TextView mTvVoccineName;//疫苗名称
        public TextView mTvVaccationNum;//第几剂、共几剂
        public TextView mTvBabyVaccationTime;//接种时间
        public TextView mTvVaccationWeatherFree;//是否一类二类疫苗
        public TextView mTvReservation;//预约
        public RelativeLayout mRlResercation;

        public VaccineInfoContentHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            mRlVaccineInformation = (RelativeLayout) itemView.findViewById(R.id.rl_vaccine_information);
            mRlVaccineInfo = (RelativeLayout) itemView.findViewById(R.id.rl_vaccine_info);
            mTvVoccineName = (TextView) itemView.findViewById(R.id.tv_voccine_name);
            mTvVaccationNum = (TextView) itemView.findViewById(R.id.tv_vaccation_num);
            mTvBabyVaccationTime = (TextView) itemView.findViewById(R.id.tv_baby_vaccation_time);
            mTvVaccationWeatherFree = (TextView) itemView.findViewById(R.id.tv_vaccation_weather_free);
            mTvReservation = (TextView) itemView.findViewById(R.id.tv_reservation);
            mRlResercation = (RelativeLayout) itemView.findViewById(R.id.rl_resercation);
        }
    }
    public interface OnItemClickListener{
        void OnItemClick(int section,int position);
    }
    public interface OnInfoClickListener{
        void OnInfoClick(int section,int position);
    }

    /**
     * Both listener fields are public and null by default, and clicks are dropped while the
     * matching field is null.
     */
    public OnItemClickListener onItemClickListener;
    public OnInfoClickListener onInfoClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnInfoClickListener(OnInfoClickListener onInfoClickListener){
        this.onInfoClickListener = onInfoClickListener;
    }

}
