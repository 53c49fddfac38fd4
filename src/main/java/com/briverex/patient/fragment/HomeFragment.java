/*
 * Builds the home screen. onCreateView inflates the layout, asks for storage permission and binds
 * views and click handlers in initView. Only when BaseApplication holds a user bean does it send
 * three OkGo POST requests: banner images, hot news with videos, and news categories. It then
 * starts a seven-page highlight guide. Each request callback fills its own part of the screen when
 * its response arrives: the slider, the horizontal video list with the two-line ticker, and the
 * tab strip with one TuiJianFragment per category. onClick sends tile taps to other activities.
 */
package com.briverex.patient.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.patient.R;
import com.briverex.patient.activity.AdvisoryActivity;
import com.briverex.patient.activity.InspectionListActivity;
import com.briverex.patient.activity.NewHealthRecordsActivity;
import com.briverex.patient.activity.NewSingServicePackageActivity;
import com.briverex.patient.activity.SelSignedActivity;
import com.briverex.patient.activity.SimplePlayer;
import com.briverex.patient.ui.vaccine.VaccineHomePageActivity;
import com.briverex.patient.activity.VideoActivity;
import com.briverex.patient.activity.WalkActivity;
import com.briverex.patient.activity.WebViewActivity;
import com.briverex.patient.adapter.HomeTabLayoutAdapter;
import com.briverex.patient.adapter.MovieAdapter;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.BaseFragment;
import com.briverex.patient.bean.HomeKnowledgeBean;
import com.briverex.patient.bean.LoadImageBean;
import com.briverex.patient.bean.MovieHotNews;
import com.briverex.patient.bean.WeatherBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.SharedPreferenceUtil;
import com.briverex.patient.utils.StatusBarUtil;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUitl;
import com.briverex.patient.widget.CustomViewPager;
import com.briverex.patient.widget.UpView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that the single onClick switch serves every tile that
 * initView registers with setOnClickListener(this).
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rl_zxgh;
    private RelativeLayout rl_nhcz;
    private RelativeLayout rl_zlcx;
    private RelativeLayout rl_ymjz;
    private RelativeLayout rl_ybcx;
    private LinearLayout mSigningLl;
    private LinearLayout ll_walk;
    private LinearLayout ll_manbing;
    private LinearLayout ll_zhi_neng_yu_zhen;
    /**
     * Set from getActivity() in onCreateView before initView runs, because initView builds the
     * LinearLayoutManager with it; the adapters and ticker views are created with it too.
     */
    private Context mContext;
    private SliderLayout mSlider;
    private PagerIndicator mIndicatorCustom;
    private UpView upView;
    private RecyclerView mMovieRcycler;
    private TabLayout mTablayout;
    private CustomViewPager mViewpagerTab;
    private MovieAdapter movieAdapter;
    /**
     * Filled by the request() callback and read by setData; the ticker click listeners also index
     * into it at click time, so it must not be replaced by a shorter list after the ticker views
     * are built.
     */
    private List<MovieHotNews.DataBean.HotBean.BodyBean> mListHotNews;
    /**
     * Filled by request(); the adapter's item click listener looks positions up in this same list,
     * so it must stay the list the adapter was built with.
     */
    private List<MovieHotNews.DataBean.VideoBean.BodyBeanX> mListMovies;
    /**
     * Created empty in initView and appended to in the getNews callback, one TuiJianFragment per
     * category in server order; initView must run before that callback or the add fails.
     */
    private ArrayList<Fragment> mFragmentList;
    private HomeTabLayoutAdapter mAdapter;
    /**
     * Category list from the news response, passed to HomeTabLayoutAdapter together with
     * mFragmentList, so index i of both refers to the same category.
     */
    private List<HomeKnowledgeBean.DataBean.HeadBean> head;
    private TextView mMoreTv;
    private RelativeLayout mWealthTextRl;
    private TextView mWdTv;
    private TextView mTvAreaWeather;
    private AppCompatTextView mTqTv;
    private RelativeLayout rl_title_text;
    private RelativeLayout mRl_movie;
    private ImageView mSzIv;
    private AppCompatTextView mTvDn;
    private AppCompatTextView mTvZn;
    private AppCompatTextView mTvMB;
    private AppCompatTextView compatTextView;
    private TuiJianFragment tuiJianFragment;
    private LinearLayout linearLayout;
    /**
     * Request code sent with the storage permission request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private LinearLayout mMzblLl;
    private LinearLayout mZyblLl;
    private LinearLayout mTjbgLl;
    private LinearLayout mDzjkkLl;
    private ImageView mQyfwIv;
    private ImageView mTzbsIv;
    private ImageView mJkdaIv;
    private ImageView mJkzxIv;


    /**
     * Both permissions are requested together, although verifyStoragePermissions checks only the
     * write permission to decide whether to ask.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private ImageView mYbxqIv;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation; when write permission is already granted, no dialog
        // appears.
        verifyStoragePermissions(getActivity());
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        StatusBarUtil.transparentStatusBar(getActivity());
        initView(view);
        // With no user bean the screen keeps only its static layout: no banners, videos, news tabs
        // or guide.
        if (BaseApplication.getInstance().getUserInfoBean() != null) {
            initLoadImage();
            request();
            getNews();
            initViewGuide();
        }

        return view;

    }

    /**
     * Posts the weather request and writes the current temperature and condition into mWdTv and
     * mTqTv, with the fixed text prefixes set below.
     */
    private void initWeather() {
        OkGo.<WeatherBean>post(IpManager.getInstance().getIp(HttpConstant.GET_WEATHER))
                .tag(this)
                .execute(new JsonCallback<WeatherBean>(WeatherBean.class, getActivity()) {
                    @Override
                    public void onSuccess(Response<WeatherBean> response) {
                        Log.e("Test", response.body().toString());
                        // Only the first HeWeather6 entry is read; its "now" block supplies both
                        // values.
                        WeatherBean.DataBean.HeWeather6Bean allBean = response.body().getData().getHeWeather6().get(0);
                        String cond_txt = allBean.getNow().getCond_txt();
                        String tmp = allBean.getNow().getTmp();
                        mWdTv.setText("温度:" + tmp + "℃");
                        mTqTv.setText("天气状况:" + cond_txt);

                    }
                });
    }

    /**
     * Loads the hot-news and video lists in one request: page "1", length "10", type as the Base64
     * of an empty string, token Base64-encoded. isSpliceUrl(true) makes OkGo append these params
     * to the URL of the POST.
     */
    private void request() {
        OkGo.<MovieHotNews>post(IpManager.getInstance().getIp(HttpConstant.VIDEO_HOT_NEWS))
                .tag(this)
                .isSpliceUrl(true)
                .params("page", "1", new boolean[0])
                .params("type", Base64.encode(""), new boolean[0])
                .params("length", "10", new boolean[0])
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()), new boolean[0])
                .execute(new JsonCallback<MovieHotNews>(MovieHotNews.class, getActivity()) {
                    @Override
                    public void onSuccess(Response<MovieHotNews> response) {
                        // The section is shown first and then hidden again below if the video list
                        // is empty, so its final visibility depends only on the video list.
                        mRl_movie.setVisibility(View.VISIBLE);
                        mListHotNews = response.body().getData().getHot().getBody();
                        mListMovies = response.body().getData().getVideo().getBody();
                        // A null or empty video list hides the whole movie section; hot news is
                        // still passed to the ticker through setData below.
                        if (mListMovies == null || mListMovies.size() == 0) {
                            mRl_movie.setVisibility(View.GONE);
                        } else {
                            mRl_movie.setVisibility(View.VISIBLE);

                            // Each successful response builds a new adapter on the current list
                            // and replaces the previous one.
                            movieAdapter = new MovieAdapter(mContext, mListMovies);
                            mMovieRcycler.setAdapter(movieAdapter);
                            movieAdapter.setOnItemClickListener(new MovieAdapter.OnItemClickListener() {
                                @Override
                                public void OnItemClick(int postion) {

                                    MovieHotNews.DataBean.VideoBean.BodyBeanX bodyBeanX = mListMovies.get(postion);

                                    Intent intent = new Intent(mContext, SimplePlayer.class);
                                    // SimplePlayer receives the video URL under "playUrl" and its
                                    // name under "title".
                                    intent.putExtra("playUrl", bodyBeanX.getNurl());
                                    intent.putExtra("title", bodyBeanX.getNames());
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                                }
                            });
                        }

                        // Called on both branches, so the ticker fills even when there are no
                        // videos; on error it is never filled.
                        setData();
                    }

                    @Override
                    public void onError(Response<MovieHotNews> response) {
                        super.onError(response);
                        // A failed request leaves the movie section hidden and the ticker empty.
                        mRl_movie.setVisibility(View.GONE);
                    }
                });


    }

    /**
     * Configures the slider before the request, so the slides added in the callback use the
     * Accordion transformer, the DescriptionAnimation, the custom indicator and the 2000 ms
     * duration per slide.
     */
    private void initLoadImage() {
        mSlider.setCustomAnimation(new DescriptionAnimation());
        mSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mSlider.setDuration(2000);
        mSlider.setCustomIndicator(mIndicatorCustom);
        //获取轮播图
        OkGo.<LoadImageBean>post(IpManager.getInstance().getIp(HttpConstant.HRALTH_INQUIRY))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()), new boolean[0])
                .tag(this)
                .execute(new JsonCallback<LoadImageBean>(LoadImageBean.class, getActivity()) {
                    @Override
                    public void onSuccess(Response<LoadImageBean> response) {

                        // Adds one DefaultSliderView per index entry, in server order; an empty
                        // list leaves the slider with no slides.
                        List<LoadImageBean.DataBean.IndexBean> index = response.body().getData().getIndex();
                        for (int i = 0; i < index.size(); i++) {

                            DefaultSliderView tsv = new DefaultSliderView(getActivity());
                            // The image is set only when StringTools.hasNull does not flag the
                            // source, so a slide can exist without an image.
                            if (!StringTools.hasNull(index.get(i).getNsrc())) {
                                tsv.image(String.valueOf(index.get(i).getNsrc()));
                            }
                            // Copied into locals so that each slide's listener keeps its own URL
                            // and title rather than reading the list later.
                            String nurl = index.get(i).getNurl();
                            String title = index.get(i).getNames();
                            tsv.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                @Override
                                public void onSliderClick(BaseSliderView slider) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("mUrl", nurl);
                                    bundle.putString("mTitle", "详情展示");
                                    bundle.putString("mTvTitle", title);
                                    // A slide with an empty or null URL does nothing when tapped;
                                    // otherwise WebViewActivity opens with the banner name as its
                                    // title.
                                    if (!TextUtils.isEmpty(nurl)) {
                                        bundle.putString("mUrl", nurl);
                                        startActivity(WebViewActivity.class, bundle);
                                    }
                                }
                            });


                            mSlider.addSlider(tsv);
                        }
                    }
                });
    }

    /**
     * Static helper: checks only WRITE_EXTERNAL_STORAGE and, if it is not granted, requests both
     * permissions with request code REQUEST_EXTERNAL_STORAGE (1).
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat
                    .requestPermissions(activity, PERMISSIONS_STORAGE,
                            REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Binds views by id and registers this fragment as click listener for every tile onClick
     * handles. It also sets up the horizontal video list, the tab mode, the area label and the
     * pulsing icon.
     */
    protected void initView(View view) {
        rl_nhcz = (RelativeLayout) view.findViewById(R.id.rl_nhcz);
        mSigningLl = (LinearLayout) view.findViewById(R.id.ll_signing);
        ll_manbing = (LinearLayout) view.findViewById(R.id.ll_manbing);
        rl_zlcx = (RelativeLayout) view.findViewById(R.id.rl_zlcx);
        ll_walk = (LinearLayout) view.findViewById(R.id.ll_walk);
        rl_zxgh = (RelativeLayout) view.findViewById(R.id.rl_zxgh);
        rl_ymjz = (RelativeLayout) view.findViewById(R.id.rl_ymjz);
        ll_zhi_neng_yu_zhen = (LinearLayout) view.findViewById(R.id.ll_zhi_neng_yu_zhen);
        mYbxqIv = view.findViewById(R.id.iv_ybxq);
        linearLayout = (LinearLayout) view.findViewById(R.id.ll_three);
        rl_zxgh.setOnClickListener(this);
        mSigningLl.setOnClickListener(this);
        ll_manbing.setOnClickListener(this);
        rl_ymjz.setOnClickListener(this);
        ll_walk.setOnClickListener(this);
        rl_zlcx.setOnClickListener(this);
        rl_nhcz.setOnClickListener(this);
        ll_zhi_neng_yu_zhen.setOnClickListener(this);
        rl_ybcx = (RelativeLayout) view.findViewById(R.id.rl_ybcx);
        rl_ybcx.setOnClickListener(this);
        mIndicatorCustom = (PagerIndicator) view.findViewById(R.id.custom_indicator);
        mSlider = (SliderLayout) view.findViewById(R.id.slider1);
        upView = (UpView) view.findViewById(R.id.vf);
        // Horizontal orientation turns the video RecyclerView into a side-scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        //设置为横向布局
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        mMovieRcycler = (RecyclerView) view.findViewById(R.id.rcycler_movie);
        mMovieRcycler.setLayoutManager(layoutManager);
        mTablayout = (TabLayout) view.findViewById(R.id.tablayout);
        mViewpagerTab = (CustomViewPager) view.findViewById(R.id.tab_viewpager);
        mFragmentList = new ArrayList();
        // Scrollable mode lets any number of categories from getNews fit in one row of tabs.
        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mMoreTv = (TextView) view.findViewById(R.id.tv_more);
        mMoreTv.setOnClickListener(this);
        mWealthTextRl = (RelativeLayout) view.findViewById(R.id.rl_wealth_text);
        mWealthTextRl.setOnClickListener(this);
        mTvAreaWeather = (TextView) view.findViewById(R.id.tv_area_weather);
        mWdTv = (TextView) view.findViewById(R.id.tv_wd);
        mTqTv = (AppCompatTextView) view.findViewById(R.id.tv_tq);
        mRl_movie = (RelativeLayout) view.findViewById(R.id.rl_movie);
        mSzIv = (ImageView) view.findViewById(R.id.iv_sz);
        compatTextView = (AppCompatTextView) view.findViewById(R.id.aptv_ym);
        mTvMB = (AppCompatTextView) view.findViewById(R.id.tv_mb);
        // The stored "addressId" picks the area label: the two listed ids set fixed names, and any
        // other value leaves the layout's own text.
        String areaId = SharedPreferenceUtil.getString(getContext(), "addressId");
        switch (areaId) {
            case "619900000000":
                mTvAreaWeather.setText("西咸新区");
                break;
            case "610192000000":
                mTvAreaWeather.setText("港务区");
                break;
            default:
                break;
        }
        // Fades mSzIv from 40% to full opacity in 500 ms and back, repeating forever, so one full
        // pulse takes 1 second.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        mSzIv.setAnimation(alphaAnimation);
        alphaAnimation.start();
        mTvDn = (AppCompatTextView) view.findViewById(R.id.tv_dn);
        mTvZn = (AppCompatTextView) view.findViewById(R.id.tv_zn);
        mMzblLl = (LinearLayout) view.findViewById(R.id.ll_mzbl);
        mMzblLl.setOnClickListener(this);
        mZyblLl = (LinearLayout) view.findViewById(R.id.ll_zybl);
        mZyblLl.setOnClickListener(this);
        mTjbgLl = (LinearLayout) view.findViewById(R.id.ll_tjbg);
        mTjbgLl.setOnClickListener(this);
        mDzjkkLl = (LinearLayout) view.findViewById(R.id.ll_dzjkk);
        mDzjkkLl.setOnClickListener(this);
        // These four image views are only used as anchors for the guide pages in initViewGuide.
        mQyfwIv = (ImageView) view.findViewById(R.id.iv_qyfw);
        mTzbsIv = (ImageView) view.findViewById(R.id.iv_tzbs);
        mJkdaIv = (ImageView) view.findViewById(R.id.iv_jkda);
        mJkzxIv = (ImageView) view.findViewById(R.id.iv_jkzx);
    }

    /**
     * Loads the news categories (page "1", length "20", token Base64-encoded) and builds one tab
     * and one TuiJianFragment per category.
     */
    private void getNews() {
        OkGo.<HomeKnowledgeBean>post(IpManager.getInstance().getIp(HttpConstant.APP_NEWS))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()), new boolean[0])
                .params("page", "1", new boolean[0])
                .params("length", "20", new boolean[0])
                .tag(this)
                .execute(new JsonCallback<HomeKnowledgeBean>(HomeKnowledgeBean.class, getActivity()) {
                    @Override
                    public void onSuccess(Response<HomeKnowledgeBean> response) {
                        head = response.body().getData().getHead();
                        // Fragments are built first and tabs second, in the same index order, so
                        // tab i and fragment i belong to head.get(i).
                        for (int i = 0; i < head.size(); i++) {
                            String code_id = head.get(i).getCode_id();
                            mFragmentList.add(TuiJianFragment.newInstance(code_id));
                        }
                        for (int i = 0; i < head.size(); i++) {
                            mTablayout.addTab(mTablayout.newTab().setText(head.get(i).getCode_name()));
                        }
                        // The child fragment manager is used because these pages live inside this
                        // fragment rather than directly in the activity.
                        mAdapter = new HomeTabLayoutAdapter(getChildFragmentManager(), mFragmentList, head);
                        mViewpagerTab.setAdapter(mAdapter);
                        // setupWithViewPager links swipes and tab taps, and it repopulates the
                        // tabs from the adapter's pages, replacing the tabs added just above.
                        mTablayout.setupWithViewPager(mViewpagerTab);
                    }
                });


    }

    /**
     * Packs the hot-news list into ticker pages of two items each. With 5 items, i takes 0, 2 and
     * 4, giving 3 pages; the last page shows item 4 in tv1 and hides tv2 because 5 is not greater
     * than 5.
     */
    private void setData() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < mListHotNews.size(); i += 2) {
            // Copies the loop index into a final local so both listeners on this page read the
            // pair's first position.
            final int finalposition = i;
            View v = View.inflate(mContext, R.layout.item_srcollview_home, null);
            TextView tv1 = (TextView) v.findViewById(R.id.textview1);
            tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("mUrl", mListHotNews.get(finalposition).getNurl());
                    bundle.putString("mTitle", "新闻热点");
                    bundle.putString("mTvTitle", mListHotNews.get(finalposition).getNames());
                    startActivity(WebViewActivity.class, bundle);
                }
            });
            TextView tv2 = (TextView) v.findViewById(R.id.tv2);
            tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Reads the second item of the pair; tv2 is hidden whenever that item does not
                    // exist, so this listener is only reachable when finalposition + 1 is in
                    // range.
                    bundle.putString("mUrl", mListHotNews.get(finalposition + 1).getNurl());
                    bundle.putString("mTitle", "新闻热点");
                    bundle.putString("mTvTitle", mListHotNews.get(finalposition + 1).getNames());
                    startActivity(WebViewActivity.class, bundle);
                }
            });
            tv1.setText(mListHotNews.get(i).getNames());
            if (mListHotNews.size() > i + 1) {
                tv2.setText(mListHotNews.get(i + 1).getNames());

            } else {
                tv2.setVisibility(View.GONE);
            }
            views.add(v);
        }
        // Hands the finished pages to upView in pair order.
        upView.setViews(views);

    }

    /**
     * Routes each registered tile to its target screen. Ids that are not listed do nothing. The
     * bundle is only used by the ll_zhi_neng_yu_zhen case, which passes it empty.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_manbing:
                // The four tiles that open NewHealthRecordsActivity differ only in the int under
                // "00000": 0 for ll_walk, 1 here, 3 for ll_mzbl and 4 for ll_zybl.
                Intent intent = new Intent(getContext(), NewHealthRecordsActivity.class);
                //慢病处方
                intent.putExtra("00000", 1);
                startActivity(intent);
                break;
            case R.id.ll_signing:
                Intent intent1 = new Intent(getActivity(), NewSingServicePackageActivity.class);
                startActivity(intent1);
                getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                break;
            case R.id.rl_zxgh:
                // This tile opens nothing and only shows a short toast.
                ToastUitl.show("该功能正在建设当中,敬请期待!", Toast.LENGTH_SHORT);
                break;
            case R.id.ll_walk:
                Intent intent2 = new Intent(getContext(), NewHealthRecordsActivity.class);
                intent2.putExtra("00000", 0);
                startActivity(intent2);
                break;
            case R.id.rl_zlcx:
                Intent intent3 = new Intent(getActivity(), SelSignedActivity.class);
                // The two SelSignedActivity tiles differ only in the "tag" extra, "helath" here
                // and "payment" below; the value is passed exactly as written.
                intent3.putExtra("tag", "helath");//健康
                startActivity(intent3);
                getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                break;
            case R.id.rl_nhcz:
                Intent intent4 = new Intent(getActivity(), SelSignedActivity.class);//支付
                intent4.putExtra("tag", "payment");//支付
                startActivity(intent4);
                getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                break;
            case R.id.rl_ymjz:
                Intent intent5 = new Intent(getActivity(), VaccineHomePageActivity.class);
                startActivity(intent5);
                getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                break;
            case R.id.ll_zhi_neng_yu_zhen:
                startActivity(AdvisoryActivity.class, bundle);
                break;
            case R.id.tv_more:
                // The Class-only startActivity overloads come from BaseFragment; they open the
                // target with no extras and no custom transition.
                startActivity(VideoActivity.class);
                break;
            case R.id.ll_zybl:
                Intent intent6 = new Intent(getContext(), NewHealthRecordsActivity.class);
                //住院病例
                intent6.putExtra("00000", 4);
                startActivity(intent6);
                break;
            case R.id.ll_tjbg:
                startActivity(InspectionListActivity.class);
                break;
            case R.id.ll_dzjkk:
                startActivity(WalkActivity.class);
                break;
            case R.id.ll_mzbl:
                Intent intent8 = new Intent(getContext(), NewHealthRecordsActivity.class);
                //门诊病例
                intent8.putExtra("00000", 3);
                startActivity(intent8);
                break;
        }
    }

    /**
     * Builds a seven-page NewbieGuide tour over the home tiles. Each page highlights one anchor
     * view and attaches a RelativeGuide layout placed by gravity and a spacing value. Each layout
     * wires its image to controller.showPage(n), where n is the zero-based index of the next page,
     * and the last page's image calls controller.remove(). The offsetMargin overrides nudge a
     * layout away from its computed position.
     */
    private void initViewGuide() {
        HighlightOptions optionsqy = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.view_guide_qy, Gravity.RIGHT, 40) {
                    @Override
                    protected void onLayoutInflated(View view, final Controller controller) {
                        ImageView mViewIv = view.findViewById(R.id.iv_view_qy);
                        mViewIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The first page can go on to page index 1 or be closed at once
                                // with its back image.
                                controller.showPage(1);
                            }
                        });
                        View mBackView = view.findViewById(R.id.iv_back_qy);
                        mBackView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                controller.remove();
                            }
                        });

                    }
                }).build();
        HighlightOptions optionstzbs = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.view_guide_tzbs, Gravity.BOTTOM, 40) {
                    @Override
                    protected void onLayoutInflated(View view, final Controller controller) {
                        ImageView mViewIv = view.findViewById(R.id.iv_view_tab);
                        mViewIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                controller.showPage(2);
                            }
                        });

                    }

                    @Override
                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup container, View anchor) {
                        // Shifts the second page's layout 200 to the left of its computed
                        // position.
                        marginInfo.leftMargin -= 200;
                    }
                }).build();

        HighlightOptions optionsjkda = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.view_guide_jkda, Gravity.TOP, 20) {
                    @Override
                    protected void onLayoutInflated(View view, final Controller controller) {
                        ImageView mViewIv = view.findViewById(R.id.iv_view_jkda);
                        mViewIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                controller.showPage(3);
                            }
                        });

                    }

                    @Override
                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup container, View anchor) {
                        // Shifts the third page's layout 300 left and 240 down.
                        marginInfo.leftMargin -= 300;
                        marginInfo.topMargin += 240;
                    }
                }).build();
        HighlightOptions optionskzx = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.view_guide_jkzx, Gravity.TOP, 40) {
                    @Override
                    protected void onLayoutInflated(View view, final Controller controller) {
                        ImageView mViewIv = view.findViewById(R.id.iv_view_jkzx);
                        mViewIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                controller.showPage(4);
                            }
                        });

                    }

                    @Override
                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup container, View anchor) {
                        // Here, and in the later pages, super runs first, so these shifts are
                        // added to the base class's own offset: 500 left and 300 down.
                        super.offsetMargin(marginInfo, container, anchor);
                        marginInfo.leftMargin -= 500;
                        marginInfo.topMargin += 300;
                    }
                }).build();
        HighlightOptions optionsthree = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.view_guide_mzbl, Gravity.BOTTOM, 10) {
                    @Override
                    protected void onLayoutInflated(View view, final Controller controller) {
                        ImageView mViewIv = view.findViewById(R.id.iv_view_mzbl);
                        mViewIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                controller.showPage(5);
                            }
                        });

                    }

                    @Override
                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup container, View anchor) {
                        super.offsetMargin(marginInfo, container, anchor);
                        // Shifts the fifth page's layout 340 to the right.
                        marginInfo.leftMargin += 340;
                    }
                }).build();
        HighlightOptions optionsYbxq = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.view_guide_ybxq, Gravity.LEFT, 40) {
                    @Override
                    protected void onLayoutInflated(View view, final Controller controller) {
                        ImageView mViewIv = view.findViewById(R.id.iv_view_ybxq);
                        mViewIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                controller.showPage(6);
                            }
                        });

                    }

                    @Override
                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup container, View anchor) {
                        super.offsetMargin(marginInfo, container, anchor);
                        // Shifts the sixth page's layout 80 up.
                        marginInfo.topMargin -= 80;
                    }
                }).build();
        HighlightOptions optionsTab = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.view_guide_tab, Gravity.TOP, 40) {
                    @Override
                    protected void onLayoutInflated(View view, final Controller controller) {
                        ImageView mViewIv = view.findViewById(R.id.iv_back_wzdl);
                        mViewIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The seventh page is the last one, so its image closes the guide
                                // instead of advancing.
                                controller.remove();
                            }
                        });

                    }

                    @Override
                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup container, View anchor) {
                        super.offsetMargin(marginInfo, container, anchor);
                        // Shifts the last page's layout 100 to the right.
                        marginInfo.leftMargin += 100;
                    }
                }).build();

        // setEverywhereCancelable(false) stops taps outside from closing a page, so only the
        // images wired above move through or close the guide. Each highlight is a rounded
        // rectangle with corner 20 and padding 10; page5 uses padding 5.
        GuidePage page = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .addHighLightWithOptions(mQyfwIv, HighLight.Shape.ROUND_RECTANGLE, 20, 10, optionsqy);
        GuidePage page2 = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .addHighLightWithOptions(mTzbsIv, HighLight.Shape.ROUND_RECTANGLE, 20, 10, optionstzbs);
        GuidePage page3 = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .addHighLightWithOptions(mJkdaIv, HighLight.Shape.ROUND_RECTANGLE, 20, 10, optionsjkda);
        GuidePage page4 = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .addHighLightWithOptions(mJkzxIv, HighLight.Shape.ROUND_RECTANGLE, 20, 10, optionskzx);
        GuidePage page5 = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .addHighLightWithOptions(linearLayout, HighLight.Shape.ROUND_RECTANGLE, 20, 5, optionsthree);
        GuidePage page6 = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .addHighLightWithOptions(mYbxqIv, HighLight.Shape.ROUND_RECTANGLE, 20, 10, optionsYbxq);
        GuidePage page7 = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .addHighLightWithOptions(mTablayout, HighLight.Shape.ROUND_RECTANGLE, 20, 10, optionsTab);

        // Pages are added in the order that the showPage indices above expect. With label
        // "relative" and alwaysShow(false), NewbieGuide shows the guide only until it has been
        // shown once for that label, not on every view creation.
        NewbieGuide.with(getActivity())
                .setLabel("relative")
                .alwaysShow(false)
                .addGuidePage(page)
                .addGuidePage(page2)
                .addGuidePage(page3)
                .addGuidePage(page4)
                .addGuidePage(page5)
                .addGuidePage(page6)
                .addGuidePage(page7)
                .show();


    }

}
