/*
 * Shows a consultation thread in a RecyclerView and picks one of two row layouts for each entry
 * from its flag: "1" uses the patient layout and "2" uses the doctor layout. setData supplies both
 * the entry list and the whole detail response. The response is needed because every patient row
 * reads sex and age from its top-level data rather than from the entry. Patient rows also show any
 * question images in a grid, and tapping one opens a dialog with that image loaded by Glide.
 * Doctor rows show only text.
 */
package com.briverex.patient.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.ProblemDetailBean;
import com.briverex.patient.ui.healthyadvisory.adapter.GridViewAdapter;
import com.briverex.widget.other.DefinedCircleView;

import java.util.List;

public class ProblemDeailAdapter extends GoodBaseAdapter<RecyclerView.ViewHolder> {

    private MyViewholderPerson myViewholderPerson;
    private MyViewholderDoctor myViewholderDoctor;
    Context mContext;
    /**
     * Entries in display order. This stays null until setData runs, and getItemCount treats null
     * as an empty list.
     */
    List<ProblemDetailBean.DataBean.DateBean> data;
    private int tag = 1;

    public static final int TYPE_PERSON = 1;
    public static final int TYPE_DOCTOR = 2;
    /**
     * Full response passed along with the entries. Patient rows read the patient's sex and age
     * from it, so it must be set whenever data is set.
     */
    private ProblemDetailBean body;

    public ProblemDeailAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void whenBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the concrete holder class built in onCreateViewHolder, so the value returned
        // by getItemViewType decides which fields get filled.
        if (holder instanceof MyViewholderPerson) {
            myViewholderPerson = (MyViewholderPerson) holder;
            String question = data.get(position).getQuestion();
            // Null or empty text is written as an explicit empty string, so a recycled holder
            // never keeps the previous row's text.
            if (TextUtils.isEmpty(question)) {
                myViewholderPerson.mPersonContentTv.setText("");
            } else {
                myViewholderPerson.mPersonContentTv.setText(question);
            }
            String createTime = data.get(position).getCreateTime();
            if (TextUtils.isEmpty(createTime)) {
                myViewholderPerson.mPersonDateTv.setText("");
            } else {
                myViewholderPerson.mPersonDateTv.setText(createTime);
            }
            String personName = data.get(position).getPersonName();
            if (TextUtils.isEmpty(personName)) {
                myViewholderPerson.mPersonNameTv.setText("");
            } else {
                myViewholderPerson.mPersonNameTv.setText(personName);
            }
            ((MyViewholderPerson) holder).mSex.setText("(" + body.getData().getSex() + "  " + body.getData().getAge() + "岁)");
            // The label above joins sex and age from the response; for example, sex "男" and age 30
            // give "(男  30岁)". The same sex value then picks the avatar: "男" (male) uses tx, "女"
            // (female) uses pho_girl_jkzx, and anything else, including null, falls back to
            // bg_adult_default.
            if ("男".equals(body.getData().getSex())) {
                myViewholderPerson.mPhotoIv.setBackgroundResource(R.drawable.tx);
            } else {
                if ("女".equals(body.getData().getSex())) {
                    myViewholderPerson.mPhotoIv.setBackgroundResource(R.drawable.pho_girl_jkzx);
                } else {
                    myViewholderPerson.mPhotoIv.setBackgroundResource(R.drawable.bg_adult_default);
                }
            }
            // Declared final so the click listener below can read it. The list belongs to this
            // entry, so each grid tap maps to this row's own images.
            final List<String> quesImgList = data.get(position).getQuesImg();
            // A null or empty list hides the grid, which also hides a grid left visible by a
            // recycled holder.
            if (quesImgList != null && quesImgList.size() != 0) {
                myViewholderPerson.gridView.setVisibility(View.VISIBLE);
                // A new GridViewAdapter and click listener are installed on every bind, replacing
                // whatever a recycled holder carried.
                GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext, quesImgList);
                myViewholderPerson.gridView.setAdapter(gridViewAdapter);
                myViewholderPerson.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Here position is the tapped grid cell, which shadows the row position,
                        // so it indexes quesImgList.
                        Dialog im_dialog = new Dialog(mContext, R.style.Theme_AppCompat_Dialog);
                        View view1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_imager_max, null);
                        ImageView imageView = view1.findViewById(R.id.iv_dialog_max);
                        String s = quesImgList.get(position);
                        im_dialog.setContentView(view1);
                        // An empty URL skips the Glide load, but the dialog is still shown with an
                        // empty image view.
                        if (!TextUtils.isEmpty(s)) {
                            Glide.with(mContext)
                                    .load(s)
                                    .into(imageView);
                        }

                        im_dialog.show();
                    }
                });
            } else {
                myViewholderPerson.gridView.setVisibility(View.GONE);
            }
        } else if (holder instanceof MyViewholderDoctor) {
            // Doctor rows put the same three entry fields into their own views. The photo view
            // found in this holder is not set here.
            myViewholderDoctor = (MyViewholderDoctor) holder;

            String question = data.get(position).getQuestion();
            if (TextUtils.isEmpty(question)) {
                myViewholderDoctor.mContentTv.setText("");
            } else {
                myViewholderDoctor.mContentTv.setText(question);
            }
            String createTime = data.get(position).getCreateTime();
            if (TextUtils.isEmpty(createTime)) {
                myViewholderDoctor.mDateTv.setText("");
            } else {
                myViewholderDoctor.mDateTv.setText(createTime);
            }
            String personName = data.get(position).getPersonName();
            if (TextUtils.isEmpty(personName)) {
                myViewholderDoctor.mDoctorNameTv.setText("");
            } else {
                myViewholderDoctor.mDoctorNameTv.setText(personName);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // viewType is the value getItemViewType returned for the row: TYPE_PERSON (1) inflates the
        // patient layout and TYPE_DOCTOR (2) the doctor layout.
        if (viewType == TYPE_PERSON) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_advisory_requestion_prso, parent, false);
            viewHolder = new MyViewholderPerson(view);
        } else {
            if (viewType == TYPE_DOCTOR) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_advisry_doctor, parent, false);

                viewHolder = new MyViewholderDoctor(view);
            }
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Null data counts as zero rows, so RecyclerView never asks getItemViewType for a position
        // before setData has run.
        return data != null ? data.size() : 0;
    }

    /**
     * Replaces both the entry list and the response reference, then redraws every row. Only the
     * references are stored, so later changes to the caller's list appear on the next bind.
     */
    public void setData(List<ProblemDetailBean.DataBean.DateBean> date, ProblemDetailBean body) {
        this.data = date;
        this.body = body;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Flag "1" marks a patient entry and "2" a doctor entry. Any other flag, or null, yields
        // 0.
        if ("1".equals(data.get(position).getFlag())) {
            return TYPE_PERSON;
        } else if ("2".equals(data.get(position).getFlag())) {
            return TYPE_DOCTOR;
        }
        return 0;
    }

    /**
     * Holds the patient row views, looked up once when the row layout is inflated.
     */
    public class MyViewholderPerson extends RecyclerView.ViewHolder {

        private TextView mPersonNameTv;
        private TextView mPersonContentTv;
        private TextView mPersonDateTv;
        private GridView gridView;
        TextView mSex;
        private DefinedCircleView mPhotoIv;

        public MyViewholderPerson(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mPersonNameTv = itemView.findViewById(R.id.tv_person_name);
            mPersonContentTv = itemView.findViewById(R.id.tv_person_content);
            mPersonDateTv = itemView.findViewById(R.id.tv_person_date);
            gridView = itemView.findViewById(R.id.gridview);
            mSex = itemView.findViewById(R.id.tv_sex_age);
            mPhotoIv = itemView.findViewById(R.id.iv_photo);
        }
    }

    public class MyViewholderDoctor extends RecyclerView.ViewHolder {
        private DefinedCircleView mPhotoIv;
        private TextView mDoctorNameTv;
        private TextView mDateTv;
        private TextView mContentTv;

        public MyViewholderDoctor(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mPhotoIv = itemView.findViewById(R.id.iv_photo);
            mDoctorNameTv = itemView.findViewById(R.id.tv_doctor_name);
            mContentTv = itemView.findViewById(R.id.tv_content);
            mDateTv = itemView.findViewById(R.id.tv_date);

        }
    }
}
