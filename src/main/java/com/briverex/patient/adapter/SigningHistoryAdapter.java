/*
 * Backs a ListView with signing history rows read from history.getMessage().getRows(), showing
 * each row's package name, creation date and approval status name. getView inflates a row layout
 * only when no recycled view is passed in and stores its three TextViews in a ViewHolder tag, so
 * later calls skip the view lookups. The history object is fixed at construction, and every call
 * reads its rows again.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.bean.SigningHistoryList;

public class SigningHistoryAdapter extends BaseAdapter{
	
	private Context mContext;
	private SigningHistoryList history;
	
	public SigningHistoryAdapter(Context mContext,SigningHistoryList history){
		this.mContext=mContext;
		this.history=history;
	}

	@Override
	public int getCount() {
		// The count is the size of rows, not the reported total; getItem and getView index rows by
		// position, so only loaded rows are shown.
		return history.getMessage().getRows().size();
	}

	@Override
	public Object getItem(int position) {
		return history.getMessage().getRows().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 LayoutInflater inflater=LayoutInflater.from(mContext);
		 ViewHolder holder;
		 // A recycled convertView already carries its ViewHolder tag, so only new views are
		 // inflated and searched.
		 if(convertView==null){
			 convertView=inflater.inflate(R.layout.item_signing_history, null);
			 holder=new ViewHolder();
			 holder.tvName=(TextView)convertView.findViewById(R.id.tv_signing_name);
			 holder.tvTiem=(TextView)convertView.findViewById(R.id.tv_signing_time);
			 holder.tvstate=(TextView)convertView.findViewById(R.id.tv_signing_state);
			 convertView.setTag(holder);
		 }else{
			 holder=(ViewHolder)convertView.getTag();
		 }
		 
		 holder.tvName.setText(history.getMessage().getRows().get(position).getFwb_name());
		 holder.tvTiem.setText(history.getMessage().getRows().get(position).getCreate_date());
		 holder.tvstate.setText(history.getMessage().getRows().get(position).getApprove_status_name());
		return convertView;
	}
	
	class ViewHolder{
		TextView tvName;
		TextView tvTiem;
		TextView tvstate;
	}
}
