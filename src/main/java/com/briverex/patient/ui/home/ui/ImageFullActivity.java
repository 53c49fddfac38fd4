/*
 * Shows a full-screen pager of images whose addresses arrive in the launching intent under imgs,
 * opening at the index under page, or 0 when absent. initView finds the pager and wires the back
 * image to close the screen; bindEvent then hands the pager a holder factory and the address list,
 * so it depends on initView having run first. Each holder builds one centred image view that fills
 * the page and loads its page's address into it.
 */
package com.briverex.patient.ui.home.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.GlideApp;
import com.briverex.widget.banner.ConvenientBanner;
import com.briverex.widget.banner.holder.CBViewHolderCreator;
import com.briverex.widget.banner.holder.Holder;

/**
 * 放大图片
 */
public class ImageFullActivity extends BaseActivity {
    private ConvenientBanner mGuideViewpager;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_full_img;
    }

    @Override
    public void initView() {
        hideTitle();
        mGuideViewpager = (ConvenientBanner) findViewById(R.id.guide_viewpager);
        findViewById(R.id.imageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void bindEvent() {
        mGuideViewpager.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, getIntent().getStringArrayListExtra("imgs"));
        // The start index is applied after the pages are set, so the pager already holds the list
        // it refers to.
        mGuideViewpager.setcurrentitem(getIntent().getIntExtra("page", 0));
    }

    @Override
    public void onClick(View mView) {

    }

    /**
     * For each holder createView runs before UpdateUI, so imageView exists by the time an address
     * is loaded into it.
     */
    class LocalImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            GlideApp.with(ImageFullActivity.this)
                   .load(data)
                   .into(imageView);
        }
    }
}
