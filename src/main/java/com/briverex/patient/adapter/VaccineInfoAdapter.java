/*
 * Builds a sectioned vaccination plan in which each age group in dataBeans is a section with a
 * header showing its age label, followed by one content row per vaccine in that group. No section
 * has a footer. The base SectionedRecyclerViewAdapter takes the layout from getSectionCount and
 * getItemCountForSection, and uses the create and bind hooks for each kind of row. Content rows
 * show the vaccine name and dose and enable the reservation area only for vaccines not yet
 * reserved. Taps on the reservation area or the info area go as a section and position pair to two
 * separate listeners.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.SectionedRecyclerViewAdapter;
import com.briverex.patient.bean.VaccinePlanChildBean;

import java.util.List;

public class VaccineInfoAdapter extends SectionedRecyclerViewAdapter<VaccineInfoTitleHolder,VaccineInfoContentHolder, RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    public OnItemClickListener onItemClickListener;
    public OnInfoClickListener onInfoClickListener;
    public List<VaccinePlanChildBean.DataBean.DateBean> dataBeans;


    public VaccineInfoAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(List<VaccinePlanChildBean.DataBean.DateBean> list){
        this.dataBeans = list;
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        // Null data gives zero sections.
        return dataBeans  == null ? 0 : dataBeans.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // A section's row count is the size of its group's vaccine list, so a group with 3
        // vaccines yields 3 content rows.
        return dataBeans == null ? 0 : dataBeans.get(section).getDatas().size();
    }

    /**
     * Footers are off for every section, which matches the null footer holder and the empty footer
     * binder below.
     */
    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected VaccineInfoTitleHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.activity_vaccination_info_title_item,parent,false);
        return new VaccineInfoTitleHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected VaccineInfoContentHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.activity_vaccination_info_content_item,parent,false);
        return new VaccineInfoContentHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(VaccineInfoTitleHolder holder, int section) {
        // The header text is the group's age label.
        holder.mTvBabyAge.setText(dataBeans.get(section).getAgeGroup());
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(VaccineInfoContentHolder holder, final int section, final int position) {
        holder.mTvVoccineName.setText(dataBeans.get(section).getDatas().get(position).getVaccineName());//获取疫苗名称
        // Builds the dose label from the current dose and the total dose count; dose 2 of 3 gives
        // "(第2剂/共3剂)".
        holder.mTvVaccationNum.setText("(第" + dataBeans.get(section).getDatas().get(position).getDose() + "剂/共" + dataBeans.get(section).getDatas().get(position).getAllDose() + "剂)");
        // An isSubs of "1" disables the reservation area and greys it; "0" enables it and attaches
        // a click handler. A disabled view does not fire clicks, so a listener left from an
        // earlier bind of this holder stays silent. Any other value leaves the holder's previous
        // state as it was.
        if (dataBeans.get(section).getDatas().get(position).getIsSubs().equals("1")){
            holder.mRlResercation.setEnabled(false);
            holder.mTvReservation.setBackgroundResource(R.drawable.bg_baby_not_vaccation);
        }else if (dataBeans.get(section).getDatas().get(position).getIsSubs().equals("0")){//未预约
            holder.mRlResercation.setEnabled(true);
            holder.mTvReservation.setBackgroundResource(R.drawable.bg_baby_vaccation);
            holder.mRlResercation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null){
                        onItemClickListener.OnItemClick(section,position);
                    }
                }
            });
        }

        // This listener is set on every bind, whatever the reservation state, so vaccine
        // information can be opened for reserved vaccines too.
        holder.mRlVaccineInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInfoClickListener != null){
                    onInfoClickListener.OnInfoClick(section,position);
                }
            }
        });
    }

    /**
     * Reservation callback, where section is the age-group index and position is the vaccine index
     * within that group.
     */
    public   interface OnItemClickListener{
        public void OnItemClick(int section,int position);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener){
        this.onItemClickListener = clickListener;
    }

    /**
     * Information callback, using the same section and position indices as the reservation
     * callback.
     */
    public   interface OnInfoClickListener{
        public void OnInfoClick(int section,int position);
    }

    public void setOnInfoClickListener(OnInfoClickListener clickListener){
        this.onInfoClickListener = clickListener;
    }

}
