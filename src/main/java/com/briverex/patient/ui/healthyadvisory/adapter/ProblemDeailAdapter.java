/*
 * Shows a question-and-answer thread as a mixed list. getItemViewType reads each
 * ProblemDetailBean's identity, "1" for the asker and "2" for a doctor. onCreateViewHolder
 * inflates the matching layout, and whenBindViewHolder fills it according to the holder's class.
 * Asker rows show name, content, date, sex and an age worked out from the ID number, an avatar
 * picked by sex and a grid of attached images that opens a full-screen viewer. Doctor rows show
 * name, content and date. setData replaces the list and refreshes everything.
 */
package com.briverex.patient.ui.healthyadvisory.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.ProblemDetailBean;
import com.briverex.patient.ui.home.ui.ImageFullActivity;
import com.briverex.patient.utils.IDUtil;
import com.briverex.widget.other.DefinedCircleView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ProblemDeailAdapter extends GoodBaseAdapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    public static final int TYPE_PERSON = 1;
    public static final int TYPE_DOCTOR = 2;
    Context mContext;
    List<ProblemDetailBean> data;
    /**
     * Overwritten on every bind of that kind, so each holds only the most recently bound holder.
     */
    private MyViewholderPerson myViewholderPerson;
    private MyViewholderDoctor myViewholderDoctor;

    public ProblemDeailAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void whenBindViewHolder(final RecyclerView.ViewHolder myViewholder, int position) {
        // Branches on the holder's class, which onCreateViewHolder fixed from the row's view type.
        if (myViewholder instanceof MyViewholderPerson) {
            myViewholderPerson = (MyViewholderPerson) myViewholder;
            String content = data.get(position).content;
            // Empty or null text is set to "" so a recycled view does not keep the previous row's
            // content; the date and name below follow the same pattern.
            if (TextUtils.isEmpty(content)) {
                myViewholderPerson.mPersonContentTv.setText("");
            } else {
                myViewholderPerson.mPersonContentTv.setText(content);
            }

            String create_date = data.get(position).create_date;
            if (TextUtils.isEmpty(create_date)) {
                myViewholderPerson.mPersonDateTv.setText("");
            } else {
                myViewholderPerson.mPersonDateTv.setText(create_date);
            }

            String create_username = data.get(position).create_username;

            if (TextUtils.isEmpty(create_username)) {
                myViewholderPerson.mPersonNameTv.setText("");
            } else {
                myViewholderPerson.mPersonNameTv.setText(create_username);
            }
            String sex = data.get(position).sex;
            String idNumer = data.get(position).id_number;
            // IDUtil computes the age from the ID number, and the label is then built, e.g. sex
            // "男" with age 30 gives "(男  30岁)" with two spaces.
            int age = IDUtil.getPersonAgeFromIdCard(idNumer);
            myViewholderPerson.mSex.setText("(" + sex + "  " + age + "岁)");

            // Avatar by sex: "男" (male) and "女" (female) get their own drawables, and any other
            // value gets the default.
            if ("男".equals(data.get(position).sex)) {
                myViewholderPerson.mPhotoIv.setBackgroundResource(R.drawable.tx);
            } else if ("女".equals(data.get(position).sex)) {
                myViewholderPerson.mPhotoIv.setBackgroundResource(R.drawable.pho_girl_jkzx);
            } else {
                myViewholderPerson.mPhotoIv.setBackgroundResource(R.drawable.bg_adult_default);

            }
            String img_path = data.get(position).img_path;
            // img_path is a comma-separated list and null means no images; empty pieces are
            // dropped below, so "a.jpg,,b.jpg" gives [a.jpg, b.jpg].
            final String[] split = img_path == null ? new String[0] : img_path.split(",");
            final ArrayList<String> arrayList = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                if (!StringUtils.isEmpty(split[i])) {
                    arrayList.add(split[i]);
                }
            }
            // The grid is hidden when nothing remains, so rows without images collapse.
            if (arrayList.size() == 0) {
                myViewholderPerson.gridView.setVisibility(View.GONE);
            } else {
                myViewholderPerson.gridView.setVisibility(View.VISIBLE);
                // A new GridViewAdapter is built on each bind over this row's own list, and the
                // click listener captures that same list.
                GridViewAdapter adapter = new GridViewAdapter(mContext, arrayList);
                myViewholderPerson.gridView.setAdapter(adapter);
                myViewholderPerson.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Here position is the tapped cell within the grid, not the adapter row;
                        // it is sent as "page" along with the full list under "imgs".
                        Intent intent = new Intent(parent.getContext(), ImageFullActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imgs", arrayList);
                        bundle.putInt("page", position);
                        intent.putExtras(bundle);
                        parent.getContext().startActivity(intent);
                    }
                });
            }
        } else if (myViewholder instanceof MyViewholderDoctor) {
            // Doctor rows fill only name, content and date; the photo view is not touched here.
            myViewholderDoctor = (MyViewholderDoctor) myViewholder;
            String content = data.get(position).content;
            if (TextUtils.isEmpty(content)) {
                myViewholderDoctor.mContentTv.setText("");
            } else {
                myViewholderDoctor.mContentTv.setText(content);
            }
            String create_date = data.get(position).create_date;
            if (TextUtils.isEmpty(create_date)) {
                myViewholderDoctor.mDateTv.setText("");
            } else {
                myViewholderDoctor.mDateTv.setText(create_date);
            }
            String name = data.get(position).name;
            if (TextUtils.isEmpty(name)) {
                myViewholderDoctor.mDoctorNameTv.setText("");
            } else {
                myViewholderDoctor.mDoctorNameTv.setText(name);
            }
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewholder = null;
        View view = null;
        if (viewType == TYPE_PERSON) {
            // Inflated against the parent with attach set to false, so the parent's layout params
            // apply while RecyclerView does the attaching itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_advisory_requestion_prso, viewGroup, false);
            viewholder = new MyViewholderPerson(view);
        } else if (viewType == TYPE_DOCTOR) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_advisry_doctor, viewGroup, false);
            viewholder = new MyViewholderDoctor(view);
        }
        return viewholder;
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Swaps in the new list and refreshes every row; view types are recomputed from each item's
     * identity.
     */
    public void setData(List<ProblemDetailBean> lists) {
        this.data = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        String identity = data.get(position).identity;
        if ("1".equals(identity)) {
            //问
            return TYPE_PERSON;
        } else if ("2".equals(identity)) {
            //医生
            return TYPE_DOCTOR;
        }
        // Any identity other than "1" or "2" gives 0, which matches neither code in
        // onCreateViewHolder.
        return 0;
    }

    /**
     * Caches the asker-row views once per holder so binds do not search the layout again.
     */
    public class MyViewholderPerson extends RecyclerView.ViewHolder {
        private DefinedCircleView mPhotoIv;
        private TextView mPersonNameTv;
        private TextView mPersonContentTv;
        private TextView mPersonDateTv;
        private GridView gridView;
        TextView mSex;

        public MyViewholderPerson(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mPersonNameTv = (TextView) itemView.findViewById(R.id.tv_person_name);
            mPersonContentTv = (TextView) itemView.findViewById(R.id.tv_person_content);
            mPersonDateTv = (TextView) itemView.findViewById(R.id.tv_person_date);
            gridView = (GridView) itemView.findViewById(R.id.gridview);
            mSex = (TextView) itemView.findViewById(R.id.tv_sex_age);
            mPhotoIv = (DefinedCircleView) itemView.findViewById(R.id.iv_photo);
        }
    }

    /**
     * Caches the doctor-row views once per holder.
     */
    public class MyViewholderDoctor extends RecyclerView.ViewHolder {

        private DefinedCircleView mPhotoIv;
        private TextView mDoctorNameTv;
        private TextView mContentTv;
        private TextView mDateTv;

        public MyViewholderDoctor(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mPhotoIv = (DefinedCircleView) itemView.findViewById(R.id.iv_photo);
            mDoctorNameTv = (TextView) itemView.findViewById(R.id.tv_doctor_name);
            mContentTv = (TextView) itemView.findViewById(R.id.tv_content);
            mDateTv = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
