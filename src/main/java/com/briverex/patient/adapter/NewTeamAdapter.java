/*
 * Lists team names, one row per entry, from a list that PurchaseDetailsActivity hands in; each
 * bind only sets the row text to the team's name. A null list shows no rows.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.activity.PurchaseDetailsActivity;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.NewTeamBean;

import java.util.List;

public class NewTeamAdapter extends GoodBaseAdapter<NewTeamAdapter.MyViewHolder> {
    private List<NewTeamBean.DataBean> mList;
    private Context mContext;

    /**
     * The parameter type is the activity class itself, so only that activity can build this
     * adapter. The activity then serves as the inflation context.
     */
    public NewTeamAdapter(PurchaseDetailsActivity purchaseDetailsActivity, List<NewTeamBean.DataBean> teamList) {
        mList = teamList;
        mContext = purchaseDetailsActivity;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_person_type, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void whenBindViewHolder(MyViewHolder holder, int position) {
        holder.textView.setText(mList.get(position).getTeam_mc());
    }

    @Override
    public int getItemCount() {
        return mList!=null?mList.size():0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private final AppCompatTextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The found view must be an AppCompatTextView to match the field type.
            textView = itemView.findViewById(R.id.tv_person_type_new);
            // Uniform auto-size from 12 to 16 in steps of 1.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView,12,16,1,TypedValue.COMPLEX_UNIT_SP);

        }
    }
}
