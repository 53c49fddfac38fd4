package com.briverex.widget.other;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briverex.widget.R;

/**
 * 导航栏类
 *
 */
public class Navbar extends FrameLayout {

    /**
     * Each view field is filled on first use by its getter and then cached. A null lookup result
     * is retried on the next call.
     */
    private RelativeLayout relativeNabarView = null;// 导航栏
    private RelativeLayout navbarBackGround = null;// 导航栏背景
    private RelativeLayout relativeNavbarLeftBtn = null;// 导航栏左边按钮
    private RelativeLayout relativeNavbarRightBtn = null;// 导航栏右边按钮
    private TextView tvNavbarLeftText = null;// 导航栏左边按钮文字
    private TextView tvNavbarRightText = null;// 导航栏右边按钮文字
    private TextView tvTitleBarText = null;// 导航栏 titel 文字
    private View lineBarView = null;// 导航栏线条
    private ImageView ivNavbarRightImg = null;// 导航栏右边按钮图片
    private TextView tvNavbarRightTextTwo = null;// 导航栏右边按钮文字Two

    public Navbar(Context context) {
        super(context);
        Log.e("", "-- Navbar test1 --");
        initUI();
    }

    /**
     * Only this constructor looks up the background view eagerly.
     */
    public Navbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.e("", "-- Navbar test2 --");
        initUI();
        getNavbarBackGround();
    }

    public Navbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.e("", "-- Navbar test3 --");
        initUI();
    }

    /**
     * 初始化视图 方法
     *
     */
    private void initUI() {
        addView(getNavbar());// 添加导航栏
    }

    /**
     * 获取导航栏 方法
     * @return RelativeLayout
     *
     */
    public RelativeLayout getNavbar() {
        if (relativeNabarView == null) {
            // Inflated without a parent, so the root's layout_* attributes are dropped. addView
            // then gives it FrameLayout's default params.
            relativeNabarView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.navbar_view, null);
        }
        return relativeNabarView;
    }

    /**
     * 获取整个导航栏状态栏背景颜色 方法
     * @return RelativeLayout
     *
     */
    public RelativeLayout getNavbarBackGround() {
        if (navbarBackGround == null) {
            navbarBackGround =  getNavbar().findViewById(R.id.navbar);//导航栏背景
        }
        return navbarBackGround;
    }

    /**
     * 获取导航栏左侧按钮 方法
     * @return RelativeLayout
     *
     */
    public RelativeLayout getNavbarLeftBtn() {
        if (relativeNavbarLeftBtn == null) {
            relativeNavbarLeftBtn = getNavbar().findViewById(R.id.relative_navbar_leftBtn);//导航栏左侧按钮
        }
        return relativeNavbarLeftBtn;
    }

    /**
     * 获取导航栏右侧按钮 方法
     * @return RelativeLayout
     *
     */
    public RelativeLayout getNavbarRightBtn() {
        if (relativeNavbarRightBtn == null) {
            relativeNavbarRightBtn =  getNavbar().findViewById(R.id.relative_navbar_rightBtn);//导航栏右侧按钮
        }
        return relativeNavbarRightBtn;
    }

    /**
     * 获取导航栏左侧按钮文字 方法
     * @return TextView
     *
     */
    public TextView getTvNavbarLeftText() {
        if (tvNavbarLeftText == null) {
            tvNavbarLeftText = getNavbar().findViewById(R.id.tv_navbar_leftText);//导航栏左侧按钮文字
        }
        return tvNavbarLeftText;
    }

    /**
     * 获取导航栏右侧按钮文字 方法
     * @return TextView
     *
     */
    public TextView getTvNavbarRightText() {
        if (tvNavbarRightText == null) {
            tvNavbarRightText =  getNavbar().findViewById(R.id.tv_navbar_rightText);//导航栏右侧按钮文字
        }
        return tvNavbarRightText;
    }

    /**
     * 获取导航栏右侧按钮图片 方法
     * @return ImageView
     *
     */
    public ImageView getIvNavbarRightImg() {
        if (ivNavbarRightImg == null) {
            ivNavbarRightImg =  getNavbar().findViewById(R.id.iv_navbar_right);//导航栏右侧按钮图片
        }
        return ivNavbarRightImg;
    }

    /**
     * 获取导航栏 titel 文字 方法
     * @return TextView
     *
     */
    public TextView getTvTitleBarText() {
        if (tvTitleBarText == null) {
            tvTitleBarText = getNavbar().findViewById(R.id.tv_navbar_titleText);//导航栏 titel 文字
        }
        return tvTitleBarText;
    }

    /**
     * 获取导航栏左侧按钮文字 方法
     * @return TextView
     *
     */
    public TextView getTvLeftBarText() {
        // Shares the tvNavbarLeftText field with getTvNavbarLeftText, so both return the same
        // view.
        if (tvNavbarLeftText == null) {
            tvNavbarLeftText = getNavbar().findViewById(R.id.tv_navbar_leftText);//导航栏左侧按钮文字
        }
        return tvNavbarLeftText;
    }

    /**
     * 获取导航栏 线条 方法
     * @return View
     *
     */
    public View getLineBarView() {
        if (lineBarView == null) {
            lineBarView = getNavbar().findViewById(R.id.line_bar_view);//导航栏 线条
        }
        return lineBarView;
    }

    /**
     * 设置导航栏 titel 文字 方法
     *
     */
    public void setTvTitleBarText(TextView tv) {
        // Only replaces the cached reference; the view hierarchy is unchanged. Later
        // getTvTitleBarText calls return this view, even a null one, which then triggers a fresh
        // lookup.
        tvTitleBarText = tv;
    }

    /**
     * 设置导航栏 背景 方法
     *
     */
    public void setNavbarBackGround(int colorResInt) {
        // Looks up the background view if needed; does nothing if it is not found.
        if (getNavbarBackGround()!=null){
            navbarBackGround.setBackgroundResource(colorResInt);
        }

    }

}
