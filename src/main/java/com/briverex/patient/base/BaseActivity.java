/*
 * Gives every screen one title bar, one set of page states, a shared loading dialog, a
 * subscription container, and toast, login and navigation helpers. Which title bar exists depends
 * on the setup path: the head fields are set only when onSetLayoutId returns a layout, and mNavbar
 * only when setContentView(int) runs. Each screen registers with ActivityPageManager on create.
 * onDestroy then closes the dialog, unsubscribes the presenter, disposes subscriptions and
 * unregisters, in that order, before the platform teardown.
 */
package com.briverex.patient.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.briverex.patient.R;
import com.briverex.patient.common.ActivityPageManager;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.utils.LoginUtil;
import com.briverex.patient.view.dialog.LoadingDialog;
import com.briverex.patient.widget.Navbar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of every screen. Two styles share it:
 * new screens return their layout from onSetLayoutId(); onCreate puts it under the title bar
 * (head, tvTitle, tvRight …) and calls initView() then bindEvent().
 * Old screens call setContentView(layout) in their own onCreate; the layout is put under the
 * Navbar title bar and initView() then initData() run.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseInterface, View.OnClickListener {

    /**
     * These are set only on the onSetLayoutId path and stay null on screens built with
     * setContentView(int).
     */
    protected View head;
    protected TextView tvTitle;
    protected TextView tvRight;
    protected ImageView ivAvatar;
    protected TextView tvName;
    protected TextView tvDelete;

    /**
     * Given by createPresenter; onDestroy unsubscribes it when one was set.
     */
    protected P presenter;

    /**
     * One container per screen, disposed in onDestroy; in RxJava, a disposable added after that is
     * disposed at once.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private LoadingDialog mLoadingDialog;
    /**
     * Set only by setContentView(int). The Navbar helpers below read it without a null check, so
     * that path must have run first.
     */
    private Navbar mNavbar;

    /** The view whose area shows the page states, and the state view standing in for it. */
    private View mLoadingContentView;
    private TextView mStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPageManager.getInstance().addActivity(this);
        int layoutId = onSetLayoutId();
        if (layoutId != 0) {
            // The base class's setContentView is called to skip this class's override, which would
            // wrap the page in the Navbar layout and also run initView and initData.
            super.setContentView(R.layout.base_activity);
            LayoutInflater.from(this).inflate(layoutId, (ViewGroup) findViewById(R.id.base_content), true);
            head = findViewById(R.id.base_head);
            tvTitle = (TextView) head.findViewById(R.id.base_tv_title);
            tvRight = (TextView) head.findViewById(R.id.tv_right);
            ivAvatar = (ImageView) head.findViewById(R.id.iv_family_avatar);
            tvName = (TextView) head.findViewById(R.id.tv_name);
            tvDelete = (TextView) head.findViewById(R.id.tv_delete);
            head.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // initView runs before bindEvent so the views exist when events are bound; initData is
            // not called on this path.
            initView();
            bindEvent();
        }
    }

    /**
     * Old screens: the layout goes under the Navbar, then initView() and initData() run.
     */
    @Override
    public void setContentView(int layoutResID) {
        // This is the same bypass as in onCreate, since calling this override again would recurse.
        super.setContentView(R.layout.base_activity_navbar);
        LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) findViewById(R.id.base_content), true);
        mNavbar = (Navbar) findViewById(R.id.base_navbar);
        // The default close listener is set before initView and initData, so a screen that sets
        // its own left button listener in those methods replaces it.
        initTitleView();
        initView();
        initData();
    }

    /**
     * New screens return their layout here; 0 means the screen sets its content itself.
     */
    protected int onSetLayoutId() {
        return 0;
    }

    protected abstract void initView();

    protected void bindEvent() {
    }

    public void initData() {
    }

    /**
     * Title bar of old screens: the left button closes the screen until the screen sets its own
     * listener.
     */
    protected void initTitleView() {
        if (mNavbar != null && mNavbar.getNavbarLeftBtn() != null) {
            mNavbar.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Screens that pass this as the Navbar's left button listener and call super.onClick close.
     */
    @Override
    public void onClick(View v) {
        // Only the Navbar's left button closes the screen; any other view falls through for the
        // subclass to handle.
        if (mNavbar != null && v != null && v == mNavbar.getNavbarLeftBtn()) {
            finish();
        }
    }

    public void hideTitle() {
        // Old screens have no head, so this does nothing there.
        if (head != null) {
            head.setVisibility(View.GONE);
        }
    }

    public void createPresenter(P presenter) {
        this.presenter = presenter;
    }

    // ---- Navbar (old screens) ----

    public Navbar getRelativeNavbar() {
        return mNavbar;
    }

    public RelativeLayout getNavbarLeftBtn() {
        return mNavbar.getNavbarLeftBtn();
    }

    public TextView getTitleBarText() {
        return mNavbar.getTvTitleBarText();
    }

    public void setTitleBarText(String text) {
        getTitleBarText().setText(text);
    }

    public void setTitleBarTextColor(int colorRes) {
        getTitleBarText().setTextColor(ContextCompat.getColor(this, colorRes));
    }

    public void setTvTitleBarTextSize(int sp) {
        // The size is taken in sp, so it scales with the user's font setting.
        getTitleBarText().setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * The title moves to the right end of the bar, as a link beside the right image.
     */
    public void setTvTitleBarTextgravity() {
        getTitleBarText().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    public void setIvNavbarRightImg(int drawableRes) {
        // Setting an image also makes the view visible.
        ImageView iv = mNavbar.getIvNavbarRightImg();
        iv.setImageResource(drawableRes);
        iv.setVisibility(View.VISIBLE);
    }

    public TextView getTvNavbarRightText() {
        return mNavbar.getTvNavbarRightText();
    }

    public void setTvNavbarRightText(String text) {
        TextView tv = getTvNavbarRightText();
        tv.setText(text);
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * Old screens: the content shows the empty state.
     */
    public void showNon() {
        showState(R.string.base_no_data);
    }

    // ---- page states ----

    /**
     * The page states (loading, no data, errors) are shown in this view's place.
     */
    public void setLoadingContentView(View contentView) {
        // The state view is a sibling placed right after contentView with the same layout params,
        // so it takes that view's place when shown; e.g. content at index 2 of its parent puts the
        // state view at index 3. contentView must already have a parent.
        mLoadingContentView = contentView;
        ViewGroup parent = (ViewGroup) contentView.getParent();
        mStateView = (TextView) LayoutInflater.from(this).inflate(R.layout.base_state, parent, false);
        parent.addView(mStateView, parent.indexOfChild(contentView) + 1, contentView.getLayoutParams());
    }

    private void showState(int textRes) {
        // With no registered content view, the state view is created on first use over the whole
        // base_content area; a window without base_content shows nothing.
        if (mStateView == null) {
            ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
            if (content == null) {
                return;
            }
            mStateView = (TextView) LayoutInflater.from(this).inflate(R.layout.base_state, content, false);
            content.addView(mStateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mStateView.setText(textRes);
        mStateView.setVisibility(View.VISIBLE);
        // With no registered content view, nothing is hidden here.
        if (mLoadingContentView != null) {
            mLoadingContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPage() {
        // Reverses showState: the state text is hidden and the registered content is shown.
        if (mStateView != null) {
            mStateView.setVisibility(View.GONE);
        }
        if (mLoadingContentView != null) {
            mLoadingContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadingPage() {
        showState(R.string.base_loading);
    }

    @Override
    public void showNoData() {
        showState(R.string.base_no_data);
    }

    @Override
    public void showNetError() {
        showState(R.string.base_net_error);
    }

    @Override
    public void showServiceError() {
        showState(R.string.base_service_error);
    }

    @Override
    public void showError(Throwable throwable) {
        // The throwable is not inspected, so every error shows the service error text.
        showState(R.string.base_service_error);
    }

    // ---- BaseInterface ----

    @Override
    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }

    @Override
    public void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog(getString(R.string.base_loading));
    }

    @Override
    public void showLoadingDialog(String msg) {
        // No dialog is shown for a finishing screen, because it could outlive the screen's window.
        if (isFinishing()) {
            return;
        }
        // One dialog is created lazily and reused; a call while it is showing only changes its
        // message.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage(msg);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Without a token the login screen opens (as a visitor: back returns here) and false is
     * returned.
     */
    @Override
    public boolean isLogin() {
        // Being logged in means only that the stored token is non-empty; the server is not asked.
        if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken())) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromVisitor", true);
            startActivity(LoginUtil.getLoginActivity(), bundle);
            return false;
        }
        return true;
    }

    /**
     * The server asked for a new login: the stored login is dropped and the login screen opens.
     */
    @Override
    public void toLogin(String msg) {
        showToast(msg);
        // The message is shown first, then the stored login is dropped and the login screen
        // opened; this screen stays open.
        SharedPreferencesUtils.getInstance().logout();
        startActivity(LoginUtil.getLoginActivity());
    }

    // ---- navigation ----

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        // Every start overload ends in startActivity(Intent, Class, Bundle), which sets the target
        // class and copies a non-null bundle into the extras.
        startActivity(new Intent(), cls, bundle);
    }

    public void startActivity(Class<?> cls, Bundle bundle, int flags) {
        Intent intent = new Intent();
        // Flags are added to a fresh intent, so only the ones given are set.
        intent.addFlags(flags);
        startActivity(intent, cls, bundle);
    }

    public void startActivity(Intent intent, Class<?> cls) {
        startActivity(intent, cls, null);
    }

    public void startActivity(Intent intent, Class<?> cls, Bundle bundle) {
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, null, requestCode);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        // The result comes back through the platform's onActivityResult with this requestCode.
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed while the window still exists, and subscriptions end before
        // super.onDestroy so later results are not delivered to a destroyed screen.
        hideLoadingDialog();
        if (presenter != null) {
            presenter.unsubscribe();
        }
        mCompositeDisposable.dispose();
        ActivityPageManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
