/*
 * Lists hospitals with an image, name and address, and sends taps on either the row or its call
 * icon to one listener. Both views carry the row position as their tag and share onClick. onClick
 * passes along the tapped view, so the listener can tell the two apart, for example by view id.
 * refresh appends further rows to the held list and redraws.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.bean.RegistrationHospListBean;

import java.util.List;

public class RegistrationHospListAdapter extends RecyclerView.Adapter<RegistrationHospListAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Held by reference, so refresh appends into the caller's own list.
     */
    private List<RegistrationHospListBean.DataBean.HospBean.RowsBean> hospList;
    private OnItemClickListener mClickListener;

    public RegistrationHospListAdapter(Context mContext, List<RegistrationHospListBean.DataBean.HospBean.RowsBean> hospList) {
        this.mContext = mContext;
        this.hospList = hospList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_registration_hosplist, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        RegistrationHospListBean.DataBean.HospBean.RowsBean rowsBean = hospList.get(position);
        // Glide loads the hospital image URL into the row's image view on each bind.
        Glide.with(mContext)
                .load(rowsBean.getHosp_src())
                .into(holder.mHosplistIv);
        holder.mHosplistNameTv.setText(rowsBean.getNames());
        holder.mHosplistAddressTv.setText(rowsBean.getAddress());
        // With no listener set, neither view gets a click handler, and tv_regis_call keeps
        // whatever visibility the layout gives it.
        if (mClickListener != null) {

            holder.mHosplist.setOnClickListener(this);
            holder.mHosplist.setTag(position);

            holder.mHosplistCall.setOnClickListener(this);
            holder.mHosplistCall.setTag(position);
            // tv_regis_call is looked up on each bind rather than kept in the view holder.
            holder.itemView.findViewById(R.id.tv_regis_call).setVisibility(View.VISIBLE);


        }

    }

    @Override
    public int getItemCount() {
        return hospList == null ? 0 : hospList.size();
    }

    @Override
    public void onClick(View view) {
        if (mClickListener != null) {
            // The tag set at bind time gives the position. The view argument is either the row
            // layout or the call icon.
            mClickListener.OnItemClick(view,(Integer) view.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    /**
     * Adding at index size() appends to the end; for example, 10 rows plus 5 new ones fill
     * positions 10 to 14. Every row is then redrawn.
     */
    public void refresh(List addList){
        hospList.addAll(hospList.size() ,addList);
        notifyDataSetChanged();
    }



    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mHosplistIv;
        private TextView mHosplistNameTv;
        private TextView mHosplistAddressTv;
        private ImageView mHosplistCall;
        private RelativeLayout mHosplist;

        public ViewHolder(View itemView) {
            super(itemView);

            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mHosplistIv = itemView.findViewById(R.id.iv_regis_img);
            mHosplistNameTv = itemView.findViewById(R.id.tv_regis_name);
            mHosplistAddressTv = itemView.findViewById(R.id.tv_regis_address);
            mHosplistCall = itemView.findViewById(R.id.iv_regis_call);
            mHosplist= itemView.findViewById(R.id.rl_registration_hosplist);
        }
    }
}
