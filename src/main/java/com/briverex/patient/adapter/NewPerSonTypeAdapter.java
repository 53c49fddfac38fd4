/*
 * Shows type options as a multi-choice list. setmList supplies both the rows and a list of
 * selected positions stored as strings, and binding marks a row selected when its position appears
 * in that list. A tap on a row's text passes the position and the tapped view to the registered
 * listener. The adapter never changes the selection list itself, so the caller must call setmList
 * again to show a new selection.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.PerSonTypeBean;

import java.util.List;

/**
 * Multi-select type list. Rows whose positions appear in mSelectedPositions are shown as selected.
 */
public class NewPerSonTypeAdapter extends RecyclerView.Adapter<NewPerSonTypeAdapter.PerSonTypeViewHolder> implements View.OnClickListener {
    private List<PerSonTypeBean.DataBean> mList;
    private Context mContext;
    private List<String> mSelectedPositions;
    private onItemClickListener mClickListener;

    public NewPerSonTypeAdapter(Context context) {
        mContext = context;
    }

    /**
     * Both lists are kept as given and every row is redrawn. For example, rows A, B, C and D with
     * ["0","3"] show A and D as selected.
     */
    public void setmList(List<PerSonTypeBean.DataBean> list, List<String> postionList ) {
        this.mList = list;
        this.mSelectedPositions = postionList;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PerSonTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_person_type, parent, false);
        PerSonTypeViewHolder perSonTypeViewHolder = new PerSonTypeViewHolder(view);
        return perSonTypeViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PerSonTypeViewHolder holder, int position) {
        holder.mPersonTypeTv.setText(mList.get(position).getText());
        // Clearing first lets a recycled view drop the selection of the row it showed before.
        holder.mPersonTypeTv.setSelected(false);
        // mSelectedPositions must be non-null whenever mList has rows. Each entry must parse as
        // an int, or Integer.parseInt throws NumberFormatException.
        for (int i = 0; i < mSelectedPositions.size(); i++) {

            // The loop does not stop at a match, so duplicate entries are harmless.
            if (Integer.parseInt(mSelectedPositions.get(i)) == position) {
                holder.mPersonTypeTv.setSelected(true);
            }
        }
        // The handler goes on the text view rather than the whole row, and only if a listener is
        // set before binding.
        if (mClickListener != null) {
            holder.mPersonTypeTv.setOnClickListener(this);
            holder.mPersonTypeTv.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }


    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            // v is the tapped text view, and its tag holds the position set at bind time.
            mClickListener.onItemClick((Integer) v.getTag(), v);
        }
    }

    class PerSonTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView mPersonTypeTv;

        public PerSonTypeViewHolder(View itemView) {
            super(itemView);
            mPersonTypeTv = (TextView) itemView.findViewById(R.id.tv_person_type_new);
        }
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mClickListener = listener;
    }

    public interface onItemClickListener {
        void onItemClick(int postion, View v);
    }
}
