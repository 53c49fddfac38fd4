/*
 * Pager adapter that builds one card per TeamBean showing the team name, parent institution,
 * headcount and introduction. Data arrives through setmData, which replaces the list and calls
 * notifyDataSetChanged so the pager redraws. Each page is inflated fresh in instantiateItem, and
 * the inflated view itself is the page key, matched by isViewFromObject and removed in
 * destroyItem. Long introductions are cut short with a colored tail, and tapping it opens
 * TeamIntroDetailActivity with the full text.
 */
package com.briverex.patient.ui.familyDoctor.servicepackage;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.briverex.patient.R;
import com.briverex.patient.bean.TeamBean;
import com.briverex.patient.ui.familyDoctor.organization.TeamIntroDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerCardAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * These view fields are reassigned on every instantiateItem call, so they refer only to the
     * most recently built page.
     */
    private TextView mTvTeamName;
    private TextView mTvOrgni;
    private TextView mTvTeamNum;
    private TextView mTvIntroduce;
    private List<TeamBean> mData = new ArrayList<>();

    public ViewPagerCardAdapter(Context context) {
        mContext = context;
    }

    /**
     * The given list reference is kept rather than copied, and getCount and getItem read it
     * directly.
     */
    public void setmData(List<TeamBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    public TeamBean getItem(int index) {
        return mData.get(index);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without a parent and attached by the addView call at the end; the
        // same object is returned as the page key.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_team_introduce, null);
        mTvTeamName = view.findViewById(R.id.tv_team_name);
        mTvOrgni = view.findViewById(R.id.tv_orgni);
        mTvTeamNum = view.findViewById(R.id.tv_team_num);
        mTvIntroduce = view.findViewById(R.id.tv_introduce);
        mTvTeamName.setText(getItem(position).getName());
        mTvOrgni.setText("隶属机构：" + getItem(position).getHosp_name());
        mTvTeamNum.setText("团队人数：" + getItem(position).getNum_of_pop() + "人");
        String intro = getItem(position).getIntro();
        // Introductions over 34 characters are cut to their first 30 plus "..更多>". For a
        // 40-character intro the text is 5 + 30 + 5 = 40 characters: white covers indices 0 to 37
        // and blue covers the last three, 更多>. Intros of 31 to 34 characters are shown in full by
        // the else branch.
        if (intro.length() > 34) {
            String introText = "团队介绍：" + intro.substring(0, 30) + "..更多>";
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(introText);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.white));
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.bg_blue_more));

            stringBuilder.setSpan(foregroundColorSpan, 0, introText.length() - 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            stringBuilder.setSpan(foregroundColorSpan2, introText.length() - 3, introText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvIntroduce.setText(stringBuilder);
            // The listener captures this page's position and reads the intro again at tap time, so
            // it shows whatever item holds that index when the tap happens.
            mTvIntroduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, TeamIntroDetailActivity.class);
                    intent.putExtra("detail", getItem(position).getIntro());
                    mContext.startActivity(intent);
                }
            });
        } else {
            mTvIntroduce.setText("团队介绍：" + getItem(position).getIntro());
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it undoes that page's
        // addView.
        container.removeView((View) object);
    }
}
