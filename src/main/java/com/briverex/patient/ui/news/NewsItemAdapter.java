/*
 * Feeds news items to a RecyclerView in two row styles. Unless fromMy is set, position 0 uses the
 * large image layout and every other position uses the regular layout with date and read count.
 * NewsItemViewHolder extends the top-row holder, so binding sets the title and thumbnail for every
 * row and fills the extra fields only for regular rows. The activity replaces the rows with
 * setList and appends pages with addList.
 */
package com.briverex.patient.ui.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.GlideApp;
import com.briverex.patient.bean.NewsBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NewsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NewsBean.BodyBean> mList = new ArrayList<>();
    private boolean fromMy;

    public NewsItemAdapter(boolean fromMy) {
        this.fromMy = fromMy;
    }

    /**
     * Keeps the given list itself, and addList later appends into it, so the list passed here must
     * be mutable.
     */
    public void setList(List<NewsBean.BodyBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void addList(List<NewsBean.BodyBean> list) {
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    public NewsBean.BodyBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 only comes from position 0, and with fromMy true even that row gets the regular
        // layout. For example, with fromMy false, position 0 uses item_news_image and position 3
        // uses item_news.
        if (0 == viewType && !fromMy) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_image, parent, false);
            return new NewsTopItemViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
            return new NewsItemViewHolder(itemView);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast works for both view types because NewsItemViewHolder is a subclass of
        // NewsTopItemViewHolder.
        NewsTopItemViewHolder holder1 = (NewsTopItemViewHolder) holder;
        holder1.mTextViewTitle.setText(mList.get(position).getNews_title());
        GlideApp.with(holder1.mImageView).load(mList.get(position).getThumbnail_address()).placeholder(R.drawable.pic_djdzk_placeholder_chart).into(holder1.mImageView);

        if (holder instanceof NewsItemViewHolder) {
            NewsItemViewHolder holder2 = (NewsItemViewHolder) holder;
            holder2.mTextViewTime.setText(mList.get(position).getNews_date());
            // Visibility is set in both branches because rows are recycled; otherwise a row with
            // no count would keep an earlier row's visible count.
            if (StringUtils.isEmpty(mList.get(position).getReading_number())) {
                holder2.mTextViewNum.setVisibility(View.GONE);
            } else {
                holder2.mTextViewNum.setVisibility(View.VISIBLE);
                holder2.mTextViewNum.setText("阅读" + mList.get(position).getReading_number());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0 == position ? 0 : 1;
    }

    class NewsTopItemViewHolder extends RecyclerView.ViewHolder {
        protected ImageView mImageView;
        protected TextView mTextViewTitle;

        public NewsTopItemViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        protected void initView(View itemView) {
            mImageView = (ImageView) itemView.findViewById(R.id.imageView);
            mTextViewTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
        }
    }

    class NewsItemViewHolder extends NewsTopItemViewHolder {

        /**
         * The initView override fills these fields while the super constructor runs. They have no
         * initializer because it would run after super() and reset them to null.
         */
        private TextView mTextViewTime;
        private TextView mTextViewNum;

        public NewsItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            super.initView(itemView);
            mTextViewTime = (TextView) itemView.findViewById(R.id.textViewTime);
            mTextViewNum = (TextView) itemView.findViewById(R.id.textViewNum);
        }
    }
}
