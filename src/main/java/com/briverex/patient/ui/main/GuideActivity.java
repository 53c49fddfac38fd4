/*
 * Shows a three-image pager as a first-run guide and then hands over to MainHomeActivity.
 * bindEvent first stores the current version code under "version_code", which MainActivity later
 * passes to WelcomePresenter.validateFirst to choose between guide and home. A page change
 * listener shows the login text only while the banner reports position 2. A tap on any page and a
 * tap on that text both go through toNextPage, which starts the home screen and finishes this one.
 */
package com.briverex.patient.ui.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.GlideApp;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.utils.CommonUtils;
import com.briverex.widget.banner.ConvenientBanner;
import com.briverex.widget.banner.holder.CBViewHolderCreator;
import com.briverex.widget.banner.holder.Holder;
import com.briverex.widget.banner.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * 引导页
 **/
public class GuideActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    /**
     * Banner filled in bindEvent from mAdList, with one LocalImageHolderView per page.
     */
    private ConvenientBanner guideViewpager;
    /**
     * Drawable resource ids in page order; its three entries make index 2 the last page.
     */
    private ArrayList<Integer> mAdList;
    /**
     * Entry text, hidden unless the banner is on position 2; its click is handled in onClick.
     */
    private TextView guideLogin;

    @Override
    public void initView() {
        hideTitle();
        guideViewpager = (ConvenientBanner) findViewById(R.id.guide_viewpager);
        guideLogin = (TextView) findViewById(R.id.guide_login);
        guideLogin.setOnClickListener(this);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_guide;
    }

    @Override
    public void bindEvent() {
        // This write runs before the pages are built, so just reaching the guide marks this
        // version as seen. On the next launch the saved value equals the current version code and
        // validateFirst does not call toGuide.
        SharedPreferencesUtils.getInstance().putInt("version_code", CommonUtils.getVersionCode());
        mAdList = new ArrayList<Integer>();
        mAdList.add(R.drawable.pic_guide1);
        mAdList.add(R.drawable.pic_guide2);
        mAdList.add(R.drawable.pic_guide3);

        // Each setter returns the banner, so the indicator, item click and page change listeners
        // all attach to the same banner in one chain.
        guideViewpager.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, mAdList)
                .setPageIndicator(new int[]{R.drawable.img_circle_point_unchecked, R.drawable.img_circle_point_checked})
                .setOnItemClickListener(this)
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // The banner calls this repeatedly during a drag with its own position
                        // value; 2 (the third of the three images) shows the text, and any other
                        // value hides it again.
                        if (position == 2) {
                            guideLogin.setVisibility(View.VISIBLE);
                        } else {
                            guideLogin.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_login) {
            toNextPage();
        }
    }

    @Override
    public void onItemClick(int position) {
        // The clicked position is ignored: a tap on any guide image skips straight to home.
        toNextPage();
    }

    /**
     * finish removes the guide from the back stack once home is started.
     */
    private void toNextPage() {
        startActivity(MainHomeActivity.class);
        finish();
    }


    /**
     * Banner holder: createView makes one bare ImageView, and UpdateUI loads that page's drawable
     * id into it, so createView must run before UpdateUI.
     */
    class LocalImageHolderView implements Holder<Integer> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            // Loads the resource id with a center crop; with both memory and disk cache skipped,
            // each bind decodes the drawable again and nothing stays cached between pages.
            GlideApp.with(context)
                    .load(data)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the guide ends the whole application through BaseApplication, not just this
        // screen.
        BaseApplication.getInstance().exit();
        // After the application exit call, super still finishes this activity as usual.
        super.onBackPressed();
    }
}
