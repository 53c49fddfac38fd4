/*
 * Adapter that draws message rows in four layouts, chosen by parsing the item's type string: 1 is
 * text, 2 is image, 3 is a web card and 4 is a native card. Any other value falls back to the text
 * layout. Every holder extends MyViewHolder, which binds the date view, so the date is set for
 * every row before the type-specific fields. The avatar URL is fixed at construction and drawn
 * circle-cropped in text and image rows. The list is replaced by setmList, appended to by addList
 * and exposed through getmList for the activity's click handling.
 */
package com.briverex.patient.ui.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.briverex.patient.R;
import com.briverex.patient.bean.MessageDetailBean;

import java.util.List;

public class MessageDetailAdapter extends RecyclerView.Adapter<MessageDetailAdapter.MyViewHolder> {

    /**
     * Null until setmList is called, and then it is the very list object the caller passed in.
     * addList appends into that same object.
     */
    private List<MessageDetailBean> mList;

    private String mUrl;

    private String qid;

    public MessageDetailAdapter(String url) {
        mUrl = url;
    }

    @Override
    public int getItemViewType(int position) {

        MessageDetailBean item = getItem(position);

        // Starts at 1 so that a type that cannot be parsed, such as "abc" or null, gives the text
        // layout. A number outside 1 to 4, such as "7", passes through here and is caught by the
        // default case in onCreateViewHolder.
        Integer itemType = 1;
        try {
            itemType = Integer.valueOf(item.getType());
        } catch (NumberFormatException e) {
            // unknown type falls back to the text layout
        }

        return itemType;
    }

    public MessageDetailBean getItem(int position) {
        // No bounds check is done. RecyclerView only passes positions below getItemCount.
        return mList.get(position);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = null;

        // viewType is the value returned by getItemViewType, so a parsed type of 0 or 5 and above
        // lands in the default case.
        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message_details_text, parent, false);
                return new TextViewHolder(itemView);
            case 2:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message_details_image, parent, false);
                return new ImageViewHolder(itemView);
            case 3:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message_details_web, parent, false);
                return new WebViewHolder(itemView);
            case 4:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message_details_native, parent, false);
                return new NativeViewHolder(itemView);
            default:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message_details_text, parent, false);
                return new TextViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Every layout must contain tv_date, since MyViewHolder binds it for all rows. An empty
        // date clears the text.
        MessageDetailBean item = mList.get(position);
        String create_date = item.getCreate_date();
        if (!TextUtils.isEmpty(create_date)) {
            holder.mTvDate.setText(create_date);
        } else {
            holder.mTvDate.setText("");
        }
        // The four holder classes are separate subclasses of MyViewHolder, so at most one branch
        // runs for a row.
        if (holder instanceof TextViewHolder) {

            String content = item.getContent();

            // Loading through Glide into a recycled view replaces any request still pending on it,
            // so a reused row shows only its own avatar.
            Glide.with(((TextViewHolder) holder).mIvHead)
                    .load(mUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(((TextViewHolder) holder).mIvHead);

            // An empty content string clears the text, so a recycled holder does not keep the
            // previous row's content.
            if (!TextUtils.isEmpty(content)) {
                ((TextViewHolder) holder).mTvTitle.setText(content);
            } else {
                ((TextViewHolder) holder).mTvTitle.setText("");
            }
        } else if (holder instanceof ImageViewHolder) {

            Glide.with(((ImageViewHolder) holder).mIvHead)
                    .load(mUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(((ImageViewHolder) holder).mIvHead);

            String img_path = item.getImg_path();
            // The message image is loaded without a transform, unlike the circle-cropped avatar.
            Glide.with(((ImageViewHolder) holder).mIvDetail)
                    .load(img_path)
                    .into(((ImageViewHolder) holder).mIvDetail);
        } else if (holder instanceof WebViewHolder) {

            String img_path = item.getImg_path();
            Glide.with(((WebViewHolder) holder).mIvTitle)
                    .load(img_path)
                    .into(((WebViewHolder) holder).mIvTitle);

            String message_title = item.getMessage_title();
            // In web and native rows, an empty title or content leaves the view's current text
            // unchanged.
            if (!TextUtils.isEmpty(message_title)) {
                ((WebViewHolder) holder).mTvTitle.setText(message_title);
            }

            String content = item.getContent();
            if (!TextUtils.isEmpty(content)) {
                ((WebViewHolder) holder).mTvDetail.setText(content);
            }

        } else if (holder instanceof NativeViewHolder) {

            String message_title = item.getMessage_title();
            if (!TextUtils.isEmpty(message_title)) {
                ((NativeViewHolder) holder).mTvTitle.setText(message_title);
            }

            String content = item.getContent();
            if (!TextUtils.isEmpty(content)) {
                ((NativeViewHolder) holder).mTvContent.setText(content);
            }

        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 until a list has been set.
        return mList == null ? 0 : mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvDate;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // initView is private, so a subclass's initView does not override this one.
            // Construction runs this one first to find tv_date, and then the subclass's own method
            // finds its views.
            initView(itemView);
        }

        private void initView(View itemView) {
            mTvDate = itemView.findViewById(R.id.tv_date);
        }
    }

    public class TextViewHolder extends MyViewHolder {

        private ImageView mIvHead;

        private TextView mTvTitle;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {

            mIvHead = itemView.findViewById(R.id.iv_head);

            mTvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    public class ImageViewHolder extends MyViewHolder {

        private ImageView mIvHead;

        private ImageView mIvDetail;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {

            mIvHead = itemView.findViewById(R.id.iv_head);

            mIvDetail = itemView.findViewById(R.id.iv_detail);

        }
    }

    public class WebViewHolder extends MyViewHolder {

        private TextView mTvTitle;

        private ImageView mIvTitle;

        private TextView mTvDetail;

        public WebViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {

            mTvTitle = itemView.findViewById(R.id.tv_title);

            mIvTitle = itemView.findViewById(R.id.iv_title);

            mTvDetail = itemView.findViewById(R.id.tv_detail);
        }
    }

    public class NativeViewHolder extends MyViewHolder {

        private TextView mTvTitle;
        private TextView mTvContent;

        public NativeViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {

            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvContent = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Stores the reference without copying it and redraws every row, which is how a page-1 refresh
     * resets the list.
     */
    public void setmList(List<MessageDetailBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void addList(List<MessageDetailBean> list) {
        // Needs a list already set by setmList. It appends into that list in place and redraws
        // every row.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so indexes taken from it match the rows on screen.
     */
    public List<MessageDetailBean> getmList() {
        return mList;
    }
}
