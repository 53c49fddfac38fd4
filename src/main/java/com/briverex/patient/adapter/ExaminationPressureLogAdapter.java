/*
 * Feeds a ListView from info.getRows(), with each row showing getD101_14 in tv_item_shrink,
 * getD101_13 after a slash with an "(mmHg)" suffix, and getD101_05 as the date text. Example:
 * values "120" and "80" read "120" and "/80(mmHg)", which show side by side as "120/80(mmHg)". A
 * row view is inflated only when convertView is null, and its TextViews are cached in a ViewHolder
 * kept as the view's tag, so a reused view is only refilled.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.bean.PressureLogInfo;

public class ExaminationPressureLogAdapter extends BaseAdapter {
    private Context mContext;
    private PressureLogInfo info;

    public ExaminationPressureLogAdapter(Context context, PressureLogInfo info) {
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
        // The position doubles as the ID, so IDs are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the layout root's own layout_ attributes are not
            // applied as layout params.
            convertView = inflater.inflate(R.layout.item_pressure_log, null);
            holder = new ViewHolder();
            holder.tv_shrink = convertView.findViewById(R.id.tv_item_shrink);
            holder.tv_diastole = convertView.findViewById(R.id.tv_item_diastole);
            holder.tv_date = convertView.findViewById(R.id.tv_item_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.tv_shrink.setText(info.getRows().get(position).getD101_14());
        holder.tv_diastole.setText("/" + info.getRows().get(position).getD101_13()+"(mmHg)");
        holder.tv_date.setText(info.getRows().get(position).getD101_05());

        return convertView;
    }

    class ViewHolder {
        TextView tv_shrink;
        TextView tv_diastole;
        TextView tv_date;
    }

}
