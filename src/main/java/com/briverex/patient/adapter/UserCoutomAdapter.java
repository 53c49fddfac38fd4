/*
 * Lists questionnaire items in one of two modes, chosen by whether mTag equals
 * "UserCusromFragmentWD". In that mode each mList row shows a question with two to four radio
 * options taken from its "#"-separated labels. state keeps each position's choice, and setRadio
 * turns the choices into tid/answer maps gathered in answers. A click on any option button hands
 * answers to the OnClickMyButton listener. Any other tag, including the null tag left by the
 * two-argument constructor, shows mList2 as read-only rows whose checked, unclickable box carries
 * the stored answer. onCreateViewHolder, onBindViewHolder and getItemCount repeat the same tag
 * test, so holder type, list and count agree.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.ApplyDrugCustomBean;
import com.briverex.patient.utils.StringTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCoutomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    private Context mContext;
    private List<ApplyDrugCustomBean.WdListBean> mList;
    private List<ApplyDrugCustomBean.YdListBean> mList2;
    /**
     * Selects the mode. Only the first constructor sets it, and only the value
     * "UserCusromFragmentWD" gives the question mode.
     */
    private String mTag;
    /**
     * Set to position + 1 on each question bind and used for the title number. The read-only
     * branch declares its own local instead.
     */
    private int index;
    /**
     * Holds one entry per mList position: -1 for no choice, 0 for the second label, 1 for the
     * first, 2 for the third and 3 for the fourth. It is sized once in the first constructor, so
     * mList must keep that size or later positions index past the array.
     */
    private int[] state;

    /**
     * Labels of the most recently bound question. setRadio splits its own copy for the item being
     * answered.
     */
    private String[] lab;
    /**
     * Maps each question tid to its answer map and is kept across calls, so answering the same
     * question again replaces its entry instead of adding a second one.
     */
    private HashMap<String, Map> tidMap = new HashMap<String, Map>();
    private List<Map> list;
    /**
     * Flattened answer maps handed to the listener. The list stays empty until setRadio first
     * runs.
     */
    private List answers = new ArrayList<>();
    private OnClickMyButton mClickListener;

    /**
     * Builds the question mode, with every position starting at -1 (no choice). A null list fails
     * at mList.size().
     */
    public UserCoutomAdapter(Context context, String tag, List<ApplyDrugCustomBean.WdListBean> list) {

        mContext = context;
        mList = list;
        mTag = tag;
        state = new int[mList.size()];
        Arrays.fill(state, -1);

    }

    /**
     * Leaves mTag and state unset, so this adapter always runs in read-only mode over mList2.
     */
    public UserCoutomAdapter(Context context, List<ApplyDrugCustomBean.YdListBean> list) {
        mContext = context;
        mList2 = list;


    }

    public void setOnItemClickListener(OnClickMyButton clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * The callback receives the whole answers list rather than the single option that was clicked.
     */
    public interface OnClickMyButton {
        void OnClick(List list);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored. The tag alone picks the layout, which keeps the holder class in
        // line with the cast made in onBindViewHolder.
        RecyclerView.ViewHolder holder = null;
        if (!StringTools.hasNull(mTag) && mTag.equals("UserCusromFragmentWD")) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_wd, null);
            holder = new UserCoutomViewHolde(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_yd, null);

            holder = new UserCoutomViewHolde2(view);

        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {


        if (!StringTools.hasNull(mTag) && mTag.equals("UserCusromFragmentWD")) {
            ApplyDrugCustomBean.WdListBean wdListBean = mList.get(position);

            // Titles are numbered from 1, so position 0 shows "1 ." before its title.
            index = position + 1;
            // For example, "Yes#No" gives two options and hides both extra buttons, while "A#B#C"
            // also shows the third button. At least two labels are needed, because lab[1] is
            // always read.
            lab = wdListBean.getLabels().split("#");
            final UserCoutomViewHolde coutomViewHolde = (UserCoutomViewHolde) holder;
            coutomViewHolde.mDataTv.setText(wdListBean.getCreate_date());
            coutomViewHolde.mTitleTv.setText(index + " ." + wdListBean.getTitle_info());
            coutomViewHolde.mYesRb.setText(lab[0]);
            coutomViewHolde.mNoRb.setText(lab[1]);
            if (lab.length == 3) {
                coutomViewHolde.mNo3.setVisibility(View.VISIBLE);
                coutomViewHolde.mNo4.setVisibility(View.GONE);
                coutomViewHolde.mNo3.setText(lab[2]);
            } else if (lab.length == 4) {
                coutomViewHolde.mNo3.setVisibility(View.VISIBLE);
                coutomViewHolde.mNo4.setVisibility(View.VISIBLE);
                coutomViewHolde.mNo3.setText(lab[2]);
                coutomViewHolde.mNo4.setText(lab[3]);
            } else {
                coutomViewHolde.mNo3.setVisibility(View.GONE);
                coutomViewHolde.mNo4.setVisibility(View.GONE);
            }

            // Show this position's stored choice without reporting it as a new answer.
            coutomViewHolde.mWt.setOnCheckedChangeListener(null);
            // State 0 restores rb_no and state 1 restores rb_yes, matching setRadio, where state 0
            // answers with lab[1].
            if (state[position] == 0) {
                coutomViewHolde.mWt.check(R.id.rb_no);
            } else if (state[position] == 1) {
                coutomViewHolde.mWt.check(R.id.rb_yes);
            } else if (state[position] == 2) {
                coutomViewHolde.mWt.check(R.id.rb_3);
            } else if (state[position] == 3) {
                coutomViewHolde.mWt.check(R.id.rb_4);
            } else {
                // Holders are reused, so without this an unanswered row could still show the
                // choice of the row it was last bound to.
                coutomViewHolde.mWt.clearCheck();
            }

            //设置rb点击事件
            coutomViewHolde.mWt.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    switch (checkedId) {
                        case R.id.rb_yes:
                            // The isChecked test records a state only for a button that is
                            // actually checked at this moment.
                            boolean checked = coutomViewHolde.mYesRb.isChecked();
                            if (checked) {
                                state[position] = 1;
                                // Redraws this holder's buttons for the new state and rebuilds
                                // answers to include this question.
                                setRadio(holder, state[position], position);

                            }
                            // no break: continues with the rb_3 check
                        case R.id.rb_3:
                            checked = coutomViewHolde.mNo3.isChecked();
                            if (checked) {
                                state[position] = 2;

                                setRadio(holder, state[position], position);
                            }
                            break;
                        case R.id.rb_4:
                            checked = coutomViewHolde.mNo4.isChecked();
                            if (checked) {
                                state[position] = 3;

                                setRadio(holder, state[position], position);


                            }
                            break;
                        case R.id.rb_no:
                            checked = coutomViewHolde.mNoRb.isChecked();
                            if (checked) {
                                state[position] = 0;

                                setRadio(holder, state[position], position);
                            }
                            break;
                    }
                }
            });


        } else {


            UserCoutomViewHolde2 coutomViewHolde2 = (UserCoutomViewHolde2) holder;
            int index = position + 1;
            ApplyDrugCustomBean.YdListBean ydListBean = mList2.get(position);
            coutomViewHolde2.mDataTv.setText(ydListBean.getCreate_date());
            coutomViewHolde2.mTitleTv.setText(index + " ." + ydListBean.getTitle_info());

            // The box is checked and made unclickable so the stored answer is shown but cannot be
            // toggled.
            coutomViewHolde2.mNoCk.setChecked(true);
            coutomViewHolde2.mNoCk.setClickable(false);
            coutomViewHolde2.mNoCk.setText(ydListBean.getAnswer());
        }
    }

    /**
     * Redraws the four buttons for one state and stores that question's answer under its tid. It
     * then rebuilds answers from every stored answer. Labels are indexed as state 0→1, 1→0, 2→2, 3→3,
     * so state 2 needs three labels and state 3 needs four.
     */
    private void setRadio(RecyclerView.ViewHolder holder, int state, int position) {
        // The question is read by position, so holder and position must come from the same bind.
        ApplyDrugCustomBean.WdListBean wdListBean = mList.get(position);
        // labels of the item being answered, not of the last bound item
        String[] lab = wdListBean.getLabels().split("#");
        HashMap<String, String> map = new HashMap<String, String>();
        list = new ArrayList<Map>();


        String tid = wdListBean.getTid();

        RadioButton b1 = ((UserCoutomViewHolde) holder).mYesRb;
        RadioButton b2 = ((UserCoutomViewHolde) holder).mNoRb;
        RadioButton b3 = ((UserCoutomViewHolde) holder).mNo3;
        RadioButton b4 = ((UserCoutomViewHolde) holder).mNo4;

        // All four buttons are cleared first so that only the button chosen by the state branches
        // below ends up checked.
        b1.setChecked(false);
        b2.setChecked(false);
        b3.setChecked(false);
        b4.setChecked(false);


        // A RadioButton is checked before its click listener runs, so onClick hands over the
        // answers this call has just rebuilt.
        b1.setOnClickListener(this);
        b2.setOnClickListener(this);
        b3.setOnClickListener(this);
        b4.setOnClickListener(this);

        if (state == 0) {
            b2.setChecked(true);
            map.put("tid", tid);
            map.put("answer", lab[1]);

        }
        if (state == 1) {
            b1.setChecked(true);
            map.put("tid", tid);
            map.put("answer", lab[0]);

        }
        if (state == 2) {
            b3.setChecked(true);
            map.put("tid", tid);
            map.put("answer", lab[2]);

        }
        if (state == 3) {
            b4.setChecked(true);
            map.put("tid", tid);
            map.put("answer", lab[3]);
        }
        // The inner map holds "tid" and "answer" for this question. It is empty only when state
        // falls outside 0 to 3.
        tidMap.put(tid, map);
        // list is recreated on each call and holds only tidMap, so the loop adds every stored
        // answer map. For example, two answered questions give two maps in answers, in HashMap
        // order rather than list order.
        list.add(tidMap);
        List answerValues = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            Map map2 = list.get(i);
            Collection values = map2.values();
            // Each value here is one question's answer map, so answers ends up holding maps rather
            // than plain strings.
            for (Object v : values) {
                System.out.println("v" + v);
                answerValues.add(v);
            }
        }
        // answers is replaced rather than changed, so a list already passed to the listener is not
        // altered by later answers.
        answers = answerValues;



    }

    @Override
    public int getItemCount() {

        int count = 0;
        // Uses the same tag test as binding. An empty list gives 0, and a null list for the chosen
        // mode throws at size().
        if (!StringTools.hasNull(mTag) && mTag.equals("UserCusromFragmentWD")) {
            if (mList.size() != 0) {
                count = mList.size();
            }
        } else {
            if (mList2.size() != 0) {
                count = mList2.size();
            }
        }

        return count;
    }

    /**
     * Every option button forwards the same current answers; the id only limits this to the four
     * buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_yes:
                if (mClickListener != null) {
                    mClickListener.OnClick(answers);
                }
                break;


            case R.id.rb_no:
                if (mClickListener != null) {
                    mClickListener.OnClick(answers);
                }
                break;
            case R.id.rb_3:
                if (mClickListener != null) {
                    mClickListener.OnClick(answers);
                }
                break;
            case R.id.rb_4:
                if (mClickListener != null) {
                    mClickListener.OnClick(answers);
                }
                break;


        }
    }


    /**
     * Holder for question rows. mWt is the group whose checked button onBindViewHolder restores
     * and then listens to.
     */
    public class UserCoutomViewHolde extends RecyclerView.ViewHolder {

        private TextView mDataTv;
        private TextView mTitleTv;
        private RadioButton mYesRb;
        private RadioButton mNoRb;
        private RadioButton mNo3;
        private RadioButton mNo4;
        private RadioGroup mWt;


        public UserCoutomViewHolde(View itemView) {
            super(itemView);

            initView(itemView);

        }

        private void initView(@NonNull View itemView) {
            mDataTv = (TextView) itemView.findViewById(R.id.tv_data);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
            mYesRb = (RadioButton) itemView.findViewById(R.id.rb_yes);
            mNoRb = (RadioButton) itemView.findViewById(R.id.rb_no);
            mNo3 = (RadioButton) itemView.findViewById(R.id.rb_3);
            mNo4 = (RadioButton) itemView.findViewById(R.id.rb_4);
            mWt = (RadioGroup) itemView.findViewById(R.id.rg_wt);
        }
    }

    /**
     * Holder for read-only rows. mNoCk displays the answer that was stored for the row.
     */
    public class UserCoutomViewHolde2 extends RecyclerView.ViewHolder {
        private TextView mDataTv;
        private TextView mTitleTv;

        private AppCompatCheckBox mNoCk;

        public UserCoutomViewHolde2(View itemView) {
            super(itemView);

            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mDataTv = (TextView) itemView.findViewById(R.id.tv_data);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
            mNoCk = (AppCompatCheckBox) itemView.findViewById(R.id.ck_no);


        }
    }


}
