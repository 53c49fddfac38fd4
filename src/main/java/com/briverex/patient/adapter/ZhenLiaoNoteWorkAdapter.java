/*
 * Lists visit records, each row showing the hospital, disease name and visit time, plus a button
 * that reports the row's position to the registered listener. The position travels as a tag on the
 * button. The adapter handles the button's clicks itself and forwards only clicks from
 * btn_look_check_jd. setList does not notify the RecyclerView of the change.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.ZhenLiaoNoteWork;

import java.util.List;

public class ZhenLiaoNoteWorkAdapter extends RecyclerView.Adapter<ZhenLiaoNoteWorkAdapter.ZLViewHolder> implements View.OnClickListener{
    private final int ZHENLIAO_CENTER = 1000;
    private final int ZHENLIAO_TITLE = 1001;
    /**
     * These fields are overwritten on each onCreateViewHolder, so they only ever hold the most
     * recently created row.
     */
    private View view;
    private ZLViewHolder zlViewHolder;
    private List<ZhenLiaoNoteWork.DataBean.CfListBean> mList;
    private Context mContext;
    private OnItemClickListener mClick;
    private List<ZhenLiaoNoteWork.DataBean.CfListBean.CfmxBean> cfmx;

    public ZhenLiaoNoteWorkAdapter(Context context){
        mContext = context;
    }
    /**
     * Stores the reference without notifying the RecyclerView, so rows already on screen change
     * only after a later notify call or a new adapter assignment.
     */
    public void setList(List<ZhenLiaoNoteWork.DataBean.CfListBean> list){
        mList = list;

    }
    @NonNull
    @Override
    public ZLViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout params of the item layout are not
        // resolved against the RecyclerView.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_zl_title,null);
        zlViewHolder = new ZLViewHolder(view);
        return zlViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ZLViewHolder holder, int position) {
        // Each label is a fixed Chinese prefix followed by the bean's value; for example, the
        // visit time shows "就诊时间 : " followed by getCreate_date.
        ZhenLiaoNoteWork.DataBean.CfListBean cfListBean = mList.get(position);
        holder.mZhuanjia.setText("就诊医院 : "+cfListBean.getHosp_names());
        holder.mNameBz.setText("病种名称 : "+cfListBean.getBz_name());
        holder.mDate.setText("就诊时间 : "+cfListBean.getCreate_date());
        // Overwritten on every bind, so this holds the list of the most recently bound row, not
        // necessarily the row that was tapped.
        cfmx = mList.get(position).getCfmx();
        // The row position is stored as the button's tag for onClick to read back.
        holder.mLookCheckJdBtn.setTag(position);
        holder.mLookCheckJdBtn.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size() ;
    }

    public void setOnClickListener(OnItemClickListener clickListener){
        this.mClick = clickListener;
    }


    @Override
    public void onClick(View v) {
        // The tag is unboxed to int before the id check; this listener is set only on
        // btn_look_check_jd buttons, and onBindViewHolder always sets their tag first.
        int position = (int) v.getTag();
        switch (v.getId()){
            case R.id.btn_look_check_jd:
                if (mClick != null){
                    mClick.OnItemClick(position);
                }
                break;
        }
    }

    /**
     * Holds a row's four views; the button is the only one given a click listener.
     */
    class ZLViewHolder extends RecyclerView.ViewHolder {
        private TextView mNameBz;
        private TextView mZhuanjia;
        private TextView mDate;
        private Button mLookCheckJdBtn;

        public ZLViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mNameBz = itemView.findViewById(R.id.bz_name);
            mZhuanjia = itemView.findViewById(R.id.zhuanjia);
            mDate = itemView.findViewById(R.id.date);
            mLookCheckJdBtn = itemView.findViewById(R.id.btn_look_check_jd);
        }
    }
    //回调 接口
    public interface  OnItemClickListener{
        void OnItemClick(int position);
    }
}
