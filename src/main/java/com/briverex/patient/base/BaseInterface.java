/*
 * Contract a screen implements so presenters and MyObserve can drive it. It covers the loading
 * dialog, toasts, the login check and jump, and page states for loading, content, network error,
 * service error and empty data. The screen also owns the composite that collects the disposables
 * of its requests.
 */
package com.briverex.patient.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public interface BaseInterface {
    /**
     * 获取compdiste
     * @return
     */
    CompositeDisposable getCompositeDisposable();

    /**
     * 展示loadingDialog
     */
    void showLoadingDialog();
    /**
     * 展示loadingDialog
     */
    void showLoadingDialog(String msg);
    /**
     * 隐藏loadingdialog
     */

    void hideLoadingDialog();

    /**
     * toast
     * @param msg
     */

    void showToast(String msg);

    /**
     * 检查当前是否登录
     * @return
     */

    boolean isLogin();

    /**
     * 去登录页
     * @param msg
     */
    void toLogin(String msg);

    /**
     * 加载网络错误
     */
    void showNetError();

    /**
     * 加载业务错误
     */
    void showServiceError();

    /**
     * 加载网络
     */
    void showLoadingPage();

    /**
     * 展示页面
     */
    void showPage();

    /**
     * 加载数据异常
     */
    void showError(Throwable throwable);

    /**
     * 加载数据为空
     */
    void showNoData();


    /**
     * MyObserve calls this from onSubscribe with each request's disposable.
     */
    void addDisposable(Disposable disposable) ;

}
