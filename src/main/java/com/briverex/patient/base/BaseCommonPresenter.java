/*
 * Base presenter that holds its view and shares the view's CompositeDisposable, so subscriptions
 * it adds are disposed together with the view's own. The constructor needs a non-null view.
 */
package com.briverex.patient.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * presenter基类
 *
 */
public class BaseCommonPresenter<T extends BaseInterface> {
    public T view;

    /**
     * 管理所有的观察者
     **/
    protected CompositeDisposable mCompositedDisposable;

    public BaseCommonPresenter(T view) {
        this.view = view;
        mCompositedDisposable = view.getCompositeDisposable();
    }

    public void addDisposable(Disposable d) {
        if(mCompositedDisposable != null) {
            mCompositedDisposable.add(d);
        }
    }


    /**
     * Disposing the shared composite also cancels the view's subscriptions, and anything added to
     * it later is disposed at once; view is null afterwards.
     */
    public void unsubscribe() {//用于取消订阅
        if(mCompositedDisposable != null) {
            mCompositedDisposable.dispose();
        }
        view = null;
    }
}
