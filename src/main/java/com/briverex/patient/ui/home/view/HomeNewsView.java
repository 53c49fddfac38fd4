/*
 * Shows the first news item from a list as a card with a thumbnail, title, date and reading count.
 * Tapping the card opens WebViewActivity with that item's link, id and title, and the more link
 * hands its view id to the HomeItemListener. getView must run before setData, because setData
 * writes into the views that getView looks up. The listener must be set before the more link is
 * tapped.
 */
package com.briverex.patient.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.bean.NewsData;
import com.briverex.patient.ui.WebViewActivity;
import com.briverex.patient.ui.home.ui.HomeItemListener;

import java.util.List;

/**
 * @ClassName HomeNewsView
 * @Description 展示第一条资讯
 */
public class HomeNewsView implements View.OnClickListener {
    private HomeItemListener mItemListener;
    private Context mContext;
    private ImageView mIvHomeLook;
    private TextView mTvLookTitle;
    private TextView mTvHomeLookTime;
    private TextView mTvHomeLookNum;
    /**
     * Item shown on the card; it stays null until setData gets a non-empty list, and the card's
     * click handler reads it.
     */
    private NewsData data;
    private TextView mTextViewMore;

    public HomeNewsView(Context mContext) {
        this.mContext = mContext;
    }

    public View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_all_look_view,
                null);
        view.findViewById(R.id.cl_content).setOnClickListener(this);
        mTextViewMore = (TextView) view.findViewById(R.id.textViewMore);
        mIvHomeLook = view.findViewById(R.id.iv_home_look);
        mTvLookTitle = view.findViewById(R.id.tv_look_title);
        mTvHomeLookTime = view.findViewById(R.id.tv_home_look_time);
        mTvHomeLookNum = view.findViewById(R.id.tv_home_look_num);
        mTextViewMore.setOnClickListener(this);
        return view;
    }

    public void setOnItemTypeClickListener(HomeItemListener listener) {
        this.mItemListener = listener;
    }

    public void setData(List<NewsData> data) {
        // A null or empty list leaves the card as it was.
        if (data != null && data.size()>0) {
            //只取第一条
            this.data = data.get(0);
            Glide.with(mIvHomeLook)
                    .load(this.data.getThumbnail_address())
                    .placeholder(R.drawable.pic_djdzk_placeholder_chart)
                    .into(mIvHomeLook);
            mTvLookTitle.setText(this.data.getNews_title());
            mTvHomeLookTime.setText(this.data.getNews_date());
            // The reading count is joined to a fixed suffix, so a count of 120 shows as "120"
            // followed by that suffix.
            mTvHomeLookNum.setText(this.data.getReading_number()+"阅读");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.textViewMore:
                // The listener receives R.id.textViewMore itself rather than a small type code.
                mItemListener.onItemTypeClick(v.getId());
                break;
            case R.id.cl_content:
                // Besides the link and a fixed page title, the extras carry the item's confirm
                // value, news id, title and thumbnail under tag, nid, mTvTitle and imageUrl.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("mUrl", data.getNews_link());
                intent.putExtra("mTitle", "资讯详情");
                intent.putExtra("tag", data.getConfirm());
                intent.putExtra("nid", data.getNews_tid());
                intent.putExtra("mTvTitle",data.getNews_title());
                intent.putExtra("imageUrl",data.getThumbnail_address());
                mContext.startActivity(intent);
                break;
        }
    }
}
