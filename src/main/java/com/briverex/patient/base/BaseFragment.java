/*
 * Gives every tab page a shared lifecycle. onAttach keeps the context, and onCreateView inflates
 * the layout from onSetLayoutId and runs initView and then initData. Both onResume and
 * onHiddenChanged lead into onVisible. Loading dialogs, page states and login prompts are passed
 * to the hosting activity when it implements BaseInterface; otherwise they are dropped, except
 * toLogin, which then does the work itself. Rx subscriptions gathered through addDisposable live
 * until onDestroy, and the startActivity helpers build their Intents against the stored context.
 */
package com.briverex.patient.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.utils.LoginUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the tab pages. New pages return their layout from onSetLayoutId() and get initView(view)
 * then initData(); old pages build their view in their own onCreateView. onVisible() runs whenever
 * the page comes into sight (resumed while shown, or shown again after being hidden).
 */
public abstract class BaseFragment extends Fragment implements BaseInterface {

    /**
     * Null until onAttach has run, so showToast shows nothing before the page is attached; the
     * navigation helpers also rely on it.
     */
    protected Context mContext;

    /**
     * Created with the fragment and disposed only in onDestroy, so subscriptions added here
     * outlive view recreation but not the fragment itself.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A result of 0 leaves view creation to Fragment's own onCreateView, which older pages
        // override; in that case initView and initData are never called by the base.
        if (onSetLayoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(onSetLayoutId(), container, false);
        // Views are found before initData runs, so data loading can write straight into them.
        initView(view);
        initData();
        return view;
    }

    /**
     * New pages return their layout here; 0 means no view of the base's making.
     */
    protected int onSetLayoutId() {
        return 0;
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    protected void onVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page hidden with hide() still receives onResume when its activity resumes; this check
        // keeps an unseen tab from refreshing.
        if (!isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged can arrive when no view exists yet, and onVisible is only meant to run
        // once there is a view to update.
        if (!hidden && getView() != null) {
            onVisible();
        }
    }

    // ---- BaseInterface: dialogs and toasts go through the hosting screen ----

    private BaseInterface host() {
        // Null when the fragment is detached or its activity does not implement BaseInterface;
        // each forwarding method below then does nothing.
        return getActivity() instanceof BaseInterface ? (BaseInterface) getActivity() : null;
    }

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
        if (host() != null) {
            host().showLoadingDialog();
        }
    }

    @Override
    public void showLoadingDialog(String msg) {
        if (host() != null) {
            host().showLoadingDialog(msg);
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (host() != null) {
            host().hideLoadingDialog();
        }
    }

    @Override
    public void showToast(String msg) {
        // A null or empty message shows no toast.
        if (mContext != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Without a token the login screen opens (as a visitor) and false is returned.
     */
    @Override
    public boolean isLogin() {
        // A null or empty token counts as logged out. The login screen opens with fromVisitor set
        // to true, and the caller gets false so it can stop its action.
        if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken())) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromVisitor", true);
            startActivity(LoginUtil.getLoginActivity(), bundle);
            return false;
        }
        return true;
    }

    @Override
    public void toLogin(String msg) {
        // Without a host, the page shows the message, clears the stored session through logout,
        // and then opens the login screen itself.
        if (host() != null) {
            host().toLogin(msg);
        } else {
            showToast(msg);
            SharedPreferencesUtils.getInstance().logout();
            startActivity(LoginUtil.getLoginActivity());
        }
    }

    @Override
    public void showNetError() {
        if (host() != null) {
            host().showNetError();
        }
    }

    @Override
    public void showServiceError() {
        if (host() != null) {
            host().showServiceError();
        }
    }

    @Override
    public void showLoadingPage() {
        if (host() != null) {
            host().showLoadingPage();
        }
    }

    @Override
    public void showPage() {
        if (host() != null) {
            host().showPage();
        }
    }

    @Override
    public void showError(Throwable throwable) {
        if (host() != null) {
            host().showError(throwable);
        }
    }

    @Override
    public void showNoData() {
        if (host() != null) {
            host().showNoData();
        }
    }

    // ---- navigation ----

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, cls);
    }

    public void startActivity(Intent intent, Class<?> cls) {
        // Every startActivity overload ends here, so an Intent passed in keeps its extras and
        // action and gets only its target class set.
        intent.setClass(mContext, cls);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, null, requestCode);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDestroy() {
        // Disposed before super.onDestroy, so no subscription delivers into the page after this.
        // RxJava also disposes at once anything added to a CompositeDisposable that is already
        // disposed.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}
