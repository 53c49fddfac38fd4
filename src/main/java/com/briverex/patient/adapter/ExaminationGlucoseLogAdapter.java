/*
 * Feeds a ListView from info.getRows(). Each row shows getD101_17 with an "(mmol/L)" suffix,
 * getD101_19 as the type text and getD101_05 as the date text. A row view is inflated only when
 * convertView is null, and its three TextViews are cached in a ViewHolder stored as the view's
 * tag, so a reused view is only refilled. getRows() is read again on every call, so changes to
 * that list show once the adapter is notified.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.bean.GlucoseLogInfo;

public class ExaminationGlucoseLogAdapter extends BaseAdapter {
    private Context mContext;
    private GlucoseLogInfo info;

    public ExaminationGlucoseLogAdapter(Context context, GlucoseLogInfo info) {
        this.mContext = context;
        this.info = info;
    }

    @Override
    public int getCount() {
        // info and its rows must be non-null; neither is checked.
        return info.getRows().size();
    }

    @Override
    public Object getItem(int position) {
        return info.getRows().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the layout root's own layout_ attributes are not
            // applied as layout params.
            convertView = inflater.inflate(R.layout.item_glucose_log, null);
            holder = new ViewHolder();
            holder.tv_glucose = convertView.findViewById(R.id.tv_item_glucose);
            holder.tv_glucose_type = convertView.findViewById(R.id.tv_item_type);
            holder.tv_date = convertView.findViewById(R.id.tv_item_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.tv_glucose.setText(info.getRows().get(position).getD101_17() + "(mmol/L)");
        holder.tv_glucose_type.setText(info.getRows().get(position).getD101_19());
        holder.tv_date.setText(info.getRows().get(position).getD101_05());

        return convertView;
    }

    class ViewHolder {
        TextView tv_glucose;
        TextView tv_glucose_type;
        TextView tv_date;
    }

}
