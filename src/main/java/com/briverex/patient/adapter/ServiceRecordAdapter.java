/*
 * Feeds an AdapterView from the entries at record.getMessage().getSourceDate(), showing each
 * entry's name, date and number in an item_service_record row. Every call walks that chain from
 * the record passed at construction, so the adapter shows whatever that list holds when the view
 * asks.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.bean.ServiceRecordList;

public class ServiceRecordAdapter extends BaseAdapter {
    private ServiceRecordList record;
    private Context mContext;

    public ServiceRecordAdapter(Context context, ServiceRecordList record) {
        this.mContext = context;
        this.record = record;
    }
    @Override
    public int getCount() {
        // The record, its message and the list must all be non-null, because there is no guard
        // here.
        return record.getMessage().getSourceDate().size();
    }

    @Override
    public Object getItem(int position) {
        return record.getMessage().getSourceDate().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewHolder holder;
        // A new row is inflated and its three TextViews are cached in the tag only once; recycled
        // rows take the holder from the tag.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_service_record,null);
            holder = new ViewHolder();
            holder.tv_name = convertView.findViewById(R.id.tv_record_name);
            holder.tv_date = convertView.findViewById(R.id.tv_record_date);
            holder.tv_num = convertView.findViewById(R.id.tv_record_num);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
            // All three fields are set on every call, so a recycled row never keeps an earlier
            // entry's text.
            holder.tv_name.setText(record.getMessage().getSourceDate().get(position).getName());
            holder.tv_date.setText(record.getMessage().getSourceDate().get(position).getData());
            holder.tv_num.setText(record.getMessage().getSourceDate().get(position).getNum());
        return convertView;
    }
    class ViewHolder {
        TextView tv_name;
        TextView tv_date;
        TextView tv_num;
    }
}
