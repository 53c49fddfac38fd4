/*
 * Shows message details as a list of rows, where each item's type string picks one of five row
 * kinds: text with avatar, image with avatar, web card with picture, native card, and native card
 * with its next-view hidden. getItemViewType parses the type, onCreateViewHolder maps that number
 * to a holder subclass and layout, and onBindViewHolder fills the holder after checking its class.
 * Every holder gets a shared date view from the MyViewHolder base. mUrl is the avatar image for
 * text and image rows. It is set in the constructor or through setIcon. addList fills the list and
 * refreshes every row.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.bean.MessageDetailBean;

import java.util.List;

public class MessageDetailAdapter2 extends RecyclerView.Adapter<MessageDetailAdapter2.MyViewHolder> {
    private List<MessageDetailBean.DataBean> mList;
    private String mUrl;
    private Context mcontext;

    /**
     * Returns the adapter's own list. If a caller changes it, the adapter is not told.
     */
    public List<MessageDetailBean.DataBean> getmList() {
        return mList;
    }



    public MessageDetailAdapter2(Context context, String url) {
        mcontext = context;
        mUrl = url;
    }

    @Override
    public int getItemViewType(int position) {
        // Parses the type string. "3" gives 3. Both "abc" and null make valueOf throw
        // NumberFormatException, so they fall back to 1. A number outside 1 to 5, such as "7", is
        // returned as is and gets the default text layout when the row is created.
        MessageDetailBean.DataBean item = getItem(position);
        Integer type = 1;
        try {
            type = Integer.valueOf(item.getType());
        } catch (NumberFormatException e) {
            type = 1;
        }
        return type;
    }

    public MessageDetailBean.DataBean getItem(int position) {
        return mList.get(position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        MyViewHolder myViewHolder;
        // Cases 4 and 5 share a layout. Case 5 uses TextNativeViewHolder, whose bind hides
        // textViewNext.
        switch (viewType) {
            case 1:
                myViewHolder = new TextViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_details_text, viewGroup, false));
                break;
            case 2:
                myViewHolder = new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_details_image, viewGroup, false));
                break;
            case 3:
                myViewHolder = new WebViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_details_web, viewGroup, false));
                break;
            case 4:
                myViewHolder = new NativeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_details_native, viewGroup, false));
                break;
            case 5:
                myViewHolder = new TextNativeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_details_native, viewGroup, false));
                break;
            default:
                myViewHolder = new TextViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_details_text, viewGroup, false));
                break;
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        MessageDetailBean.DataBean dataBean = mList.get(i);
        // The date, like the other text fields below, is written only when it is non-empty. An
        // empty value leaves whatever a recycled holder showed before.
        if (!TextUtils.isEmpty(dataBean.getCreatedate())) {
            myViewHolder.mTvDate.setText(dataBean.getCreatedate());
        }
        // Each holder subclass extends MyViewHolder directly, so exactly one branch matches and
        // the order of the checks does not matter.
        if (myViewHolder instanceof TextViewHolder) {
            // Glide.with(view) ties the request to that view's lifecycle. Every text row shows the
            // same avatar from mUrl.
            Glide.with(((TextViewHolder) myViewHolder).mIvHead).load(mUrl).into(((TextViewHolder) myViewHolder).mIvHead);
            if (!TextUtils.isEmpty(dataBean.getContent())) {
                ((TextViewHolder) myViewHolder).mTvTitle.setText(dataBean.getContent());
            }
        } else if (myViewHolder instanceof ImageViewHolder) {
            Glide.with(((ImageViewHolder) myViewHolder).mIvHead).load(mUrl).into(((ImageViewHolder) myViewHolder).mIvHead);
            // The avatar comes from mUrl, and the message picture comes from this item's imgurl.
            Glide.with(((ImageViewHolder) myViewHolder).mIvDetail).load(dataBean.getImgurl()).into(((ImageViewHolder) myViewHolder).mIvDetail);
        } else if (myViewHolder instanceof WebViewHolder) {
            // Web cards show only the item's imgurl picture, with no avatar.
            Glide.with(((WebViewHolder) myViewHolder).mIvTitle).load(dataBean.getImgurl()).into(((WebViewHolder) myViewHolder).mIvTitle);
            if (!TextUtils.isEmpty(dataBean.getTitle())) {
                ((WebViewHolder) myViewHolder).mTvTitle.setText(dataBean.getTitle());
            }
            if (!TextUtils.isEmpty(dataBean.getContent())) {
                ((WebViewHolder) myViewHolder).mTvDetail.setText(dataBean.getContent());
            }
        } else if (myViewHolder instanceof NativeViewHolder) {
            if (!TextUtils.isEmpty(dataBean.getTitle())) {
                ((NativeViewHolder) myViewHolder).mTvTitle.setText(dataBean.getTitle());
            }
            if (!TextUtils.isEmpty(dataBean.getContent())) {
                ((NativeViewHolder) myViewHolder).mTvContent.setText(dataBean.getContent());
            }
        } else if (myViewHolder instanceof TextNativeViewHolder) {
            if (!TextUtils.isEmpty(dataBean.getTitle())) {
                ((TextNativeViewHolder) myViewHolder).mTvTitle.setText(dataBean.getTitle());
            }
            if (!TextUtils.isEmpty(dataBean.getContent())) {
                ((TextNativeViewHolder) myViewHolder).mTvContent.setText(dataBean.getContent());
            }
            ((TextNativeViewHolder) myViewHolder).mTextViewNext.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Zero until the first addList call with a non-null list.
        return mList == null ? 0 : mList.size();
    }

    /**
     * The base of all five row holders. It supplies the date view that onBindViewHolder fills for
     * every row kind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvDate;

        public MyViewHolder(View itemView) {
            super(itemView);
            // initView is private, so this call always runs the base version and finds only
            // tv_date. Each subclass then calls its own private initView after super returns, to
            // find its own views.
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mTvDate = itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * 仅文本
     */

    public class TextViewHolder extends MyViewHolder {
        private ImageView mIvHead;
        private TextView mTvTitle;

        /**
         * The base constructor has already found tv_date by this point. The initView called here
         * is this class's own private one.
         */
        public TextViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    public class ImageViewHolder extends MyViewHolder {
        private ImageView mIvHead;
        private ImageView mIvDetail;

        public ImageViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mIvHead = itemView.findViewById(R.id.iv_head);
            mIvDetail = itemView.findViewById(R.id.iv_detail);
        }
    }

    public class WebViewHolder extends MyViewHolder {
        private TextView mTvTitle;
        private ImageView mIvTitle;
        private TextView mTvDetail;

        public WebViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mIvTitle = itemView.findViewById(R.id.iv_title);
            mTvDetail = itemView.findViewById(R.id.tv_detail);
        }
    }

    public class NativeViewHolder extends MyViewHolder {
        private TextView mTvTitle;
        private TextView mTvContent;

        public NativeViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvContent = itemView.findViewById(R.id.tv_content);
        }
    }

    private class TextNativeViewHolder extends MyViewHolder {
        private TextView mTvTitle;
        private TextView mTvContent;
        private TextView mTextViewNext;//隐藏

        public TextNativeViewHolder(View view) {
            super(view);
            // itemView is the field that super(view) set, so it refers to the same view as the
            // parameter.
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvContent = itemView.findViewById(R.id.tv_content);
            // This view is hidden on every bind of a type 5 row.
            mTextViewNext = itemView.findViewById(R.id.textViewNext);
        }
    }

    /**
     * Does not refresh the list, so the new avatar appears only on rows bound after this call.
     */
    public void setIcon(String icon) {
        mUrl = icon;
    }

    /**
     * The first call adopts the caller's list object, so later calls append into that same list.
     * An empty list still triggers a full refresh. A first call with null leaves the count at
     * zero.
     */
    public void addList(List<MessageDetailBean.DataBean> list) {
        if (mList == null) {
            mList = list;
        } else {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }
}
