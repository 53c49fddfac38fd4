/*
 * Wraps the navbar_view layout in a FrameLayout. Each constructor inflates that layout once
 * through getNavbar and adds it as a child. Every other getter finds its view in that inflated
 * tree on the first call and caches it in a field. When an id is missing from the layout, the
 * getter returns null and repeats the lookup on every later call, because the field stays null.
 * Callers style the bar by changing the returned views, or set its background through
 * setNavbarBackGround.
 */
package com.briverex.patient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briverex.patient.R;

public class Navbar extends FrameLayout {

    /**
     * 导航条的容器View
     */
    private RelativeLayout relativeNabarView = null;

    private RelativeLayout navbarBackGround = null;
    /**
     * 左边按钮
     */
    private RelativeLayout relativeNavbarLeftBtn = null;
    /**
     * 右边按钮
     */
    private RelativeLayout relativeNavbarRightBtn = null;
    /**
     * 左边按钮文字
     */
    private TextView tvNavbarLeftText = null;
    /**
     * 右边按钮文字
     */
    private TextView tvNavbarRightText = null;

    /**
     * 标题
     */
    private TextView tvTitleBarText = null;

    /**
     *下划线
     */
    private View lineBarView=null;
    /**
     * 右边图片按钮
     */
    private ImageView ivNavbarRightImg = null;

    /**
     * 右边按钮文字2
     */
    private TextView tvNavbarRightTextTwo = null;

    /**
     * Used when the bar is created from code with no XML attributes, so the background view is not
     * looked up here.
     */
    public Navbar(Context context) {
        super(context);
        Log.e("","-- Navbar test1 --");
        initUI();
    }

    public Navbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.e("","-- Navbar test2 --");
        initUI();
        // Only this constructor looks up navbarBackGround eagerly.
        getNavbarBackGround();
    }


    public Navbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Log.e("","-- Navbar test3 --");
        initUI();
    }

    /**
     * initUI
     */
    private void initUI() {
        // No layout params are passed and the inflated view has none, so FrameLayout's defaults
        // apply and the bar fills this view in both directions.
        addView(getNavbar());
    }

    /**
     * 导航条的容器View
     */
    public RelativeLayout getNavbar() {
        // Every getter goes through here, so all of them search the same single inflated tree.
        // Inflating with a null parent means the layout_ attributes on the XML root are ignored.
        if (null == relativeNabarView) {
            relativeNabarView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.navbar_view, null);
        }
        return relativeNabarView;
    }

    public RelativeLayout getNavbarBackGround(){
        if(null==navbarBackGround){
            // The cast throws ClassCastException if the view with this id in navbar_view is not a
            // RelativeLayout; the same holds for the casts in the other getters.
            navbarBackGround = (RelativeLayout)getNavbar().findViewById(R.id.navbar);
        }
        return navbarBackGround;
    }

    /**
     * 左边按钮
     */
    public RelativeLayout getNavbarLeftBtn() {
        if (null == relativeNavbarLeftBtn) {
            relativeNavbarLeftBtn = (RelativeLayout) getNavbar().findViewById(
                    R.id.relative_navbar_leftBtn);
        }
        return relativeNavbarLeftBtn;
    }

    /**
     * 右边按钮
     */
    public RelativeLayout getNavbarRightBtn() {
        if (null == relativeNavbarRightBtn) {
            relativeNavbarRightBtn = (RelativeLayout) getNavbar().findViewById(
                    R.id.relative_navbar_rightBtn);
        }
        return relativeNavbarRightBtn;
    }

    /**
     * 左边按钮文字
     */
    public TextView getTvNavbarLeftText() {
        if (null == tvNavbarLeftText) {
            tvNavbarLeftText = (TextView) getNavbar().findViewById(R.id.tv_navbar_leftText);
        }
        return tvNavbarLeftText;
    }

    /**
     * 右边按钮文字
     */
    public TextView getTvNavbarRightText() {
        if (null == tvNavbarRightText) {
            tvNavbarRightText = (TextView) getNavbar().findViewById(R.id.tv_navbar_rightText);
        }
        return tvNavbarRightText;
    }

    /**
     * 右边按钮图片
     */
    public ImageView getIvNavbarRightImg() {
        if (null == ivNavbarRightImg) {
            ivNavbarRightImg = (ImageView) getNavbar().findViewById(R.id.iv_navbar_right);
        }
        return ivNavbarRightImg;
    }

    /**
     * 标题文字
     */
    public TextView getTvTitleBarText() {
        if (null == tvTitleBarText) {
            tvTitleBarText = (TextView) getNavbar().findViewById(R.id.tv_navbar_titleText);
        }
        return tvTitleBarText;
    }
    /**
     * Uses the same field and id as getTvNavbarLeftText, so both methods return the same TextView.
     */
    public TextView getTvLeftBarText() {
        if (null == tvNavbarLeftText) {
            tvNavbarLeftText = (TextView) getNavbar().findViewById(R.id.tv_navbar_leftText);
        }
        return tvNavbarLeftText;
    }

    /**
     * 下划线
     */
    public View getLineBarView() {
        if (null == lineBarView) {
            lineBarView = (View)getNavbar().findViewById(R.id.line_bar_view);
        }
        return lineBarView;
    }

    /**
     * Replaces only the cached reference; the title view inside the layout is not changed. Later
     * calls to getTvTitleBarText return the passed view, and passing null makes the next call look
     * the view up in the layout again.
     */
    public void setTvTitleBarText(TextView tvTitleBarText) {
        this.tvTitleBarText = tvTitleBarText;
    }
    /**
     * Looks up the background view if needed; does nothing if it is not found.
     */
    public void setNavbarBackGround(int res){
        if(null!=getNavbarBackGround()){
            // Reading the field directly is valid because the getNavbarBackGround call just above
            // has filled it.
            navbarBackGround.setBackgroundResource(res);
        }
    }
}
