/*
 * Shows a flat list of members, each row giving the name, a sex label and the ID number. Each bind
 * attaches a new click handler to the row's editor area. That handler passes the clicked view and
 * the row's position to the OnItemClickListener, if one is set. The list comes from setData, and
 * the item count is zero until it is called.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.MemberBean;

import java.util.List;

public class MemberAdapterTwo extends RecyclerView.Adapter<MemberAdapterTwo.MyViewHolder>{
    private Context mContext;
    private List<MemberBean.DataBean> mDatas;
    private LayoutInflater mLayoutInflater;
    /**
     * Keyed by row position. Nothing in this class reads it or writes to it.
     */
    private SparseBooleanArray seleList = new SparseBooleanArray();
    private OnItemClickListener onItemClickListener;
    private OnCheckBoxItemClickListener onCheckBoxItemClickListener;

    public MemberAdapterTwo(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<MemberBean.DataBean> data) {
        mDatas = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates against the parent with attachToRoot false, so the item's layout params take
        // effect without the view being added twice.
        View view = mLayoutInflater.inflate(R.layout.item_member_two, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        myViewHolder.mTvMemberName.setText(mDatas.get(position).getName());
        // getSex() must be non-null. Only "1" and "2" show a sex; any other code clears it.
        if (mDatas.get(position).getSex().equals("1")) {
            myViewHolder.mTvMemberSex.setText("男");
        } else if (mDatas.get(position).getSex().equals("2")) {
            myViewHolder.mTvMemberSex.setText("女");
        } else {
            myViewHolder.mTvMemberSex.setText("");
        }
        myViewHolder.mTvMemberId.setText(mDatas.get(position).getId_number());
        // The position given to the listener is the one captured when this row was last bound.
        myViewHolder.mLlMemberEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, the click is ignored. The listener can be set at any
                // time and takes effect immediately, because it is read at click time.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Zero until setData is called with a non-null list.
        return mDatas != null ? mDatas.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvMemberName;
        private TextView mTvMemberSex;
        private TextView mTvMemberId;
        private ImageView mTvDefaultMember;
        private LinearLayout mLlMemberEditor;
        private TextView mTvUpdate;

        public MyViewHolder(View view) {
            super(view);
            mTvMemberName = view.findViewById(R.id.tv_member_name);
            mTvMemberSex = view.findViewById(R.id.tv_member_sex);
            mTvMemberId = view.findViewById(R.id.tv_member_id);
            mTvDefaultMember = view.findViewById(R.id.iv_defult);
            mLlMemberEditor = view.findViewById(R.id.ll_member_editor);
            mTvUpdate = view.findViewById(R.id.tv_update);
        }
    }
    /**
     * Takes effect on the next click, with no rebind needed.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
            this.onItemClickListener = listener;
    }
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
    public void setOnCheckBoxItemClickListener(OnCheckBoxItemClickListener listener){
        this.onCheckBoxItemClickListener = listener;
    }
    public interface OnCheckBoxItemClickListener{
        void onCheckBoxItemClick(int position);
    }
}
