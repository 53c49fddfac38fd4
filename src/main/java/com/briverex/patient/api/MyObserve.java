/*
 * Base RxJava observer for ApiWrapper requests that ties each subscription to a screen through
 * BaseInterface. It registers the disposable with the screen and hides the loading dialog on data
 * or error. Data is passed to onSuccess, and failures become toasts or a jump to login. Subclasses
 * implement onSuccess and may override onComplete.
 */
package com.briverex.patient.api;

import com.lzy.okgo.exception.HttpException;
import com.briverex.patient.base.BaseInterface;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class MyObserve<T> implements Observer<T> {
    /**
     * Weak, so a pending request does not keep a closed screen alive; each use checks for null
     * first.
     */
    private WeakReference<BaseInterface> baseInterface;
    public MyObserve(BaseInterface baseInterface) {
        this.baseInterface = new WeakReference<>(baseInterface);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if(baseInterface.get() != null) {
            baseInterface.get().addDisposable(d);
        }
    }

    @Override
    public void onNext(T t) {
        if(baseInterface.get() != null) {
            baseInterface.get().hideLoadingDialog();
        }
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // onComplete runs first on every error, even when the screen is gone, so an override also
        // runs on failure.
        onComplete();
        if(baseInterface.get() == null) {
            return;
        }
        baseInterface.get().hideLoadingDialog();
        // Exceptions of types not listed here, including HttpException, only hide the dialog
        // without a message.
        if(e instanceof UnknownHostException || e instanceof ConnectException) {
            baseInterface.get().showToast("无法连接到网络");
        } else if(e instanceof SocketTimeoutException) {
            baseInterface.get().showToast("网络连接超时");
        } else if(e instanceof NullPointerException) {
            baseInterface.get().showToast("服务器异常，请稍后再试");
        } else if(e instanceof ServiceException) {
            ServiceException serviceException = ((ServiceException) e);
            // 010000 means login is needed, 020000 stays silent, and any other service code gets
            // the generic server-error toast.
            if(serviceException.code.equals("010000")) {
                baseInterface.get().toLogin("");
            } else if(!serviceException.code.equals("020000")) {
                baseInterface.get().showToast("服务器异常，请稍后再试");
            }
        } else if(e instanceof APIException) {
            baseInterface.get().showToast(e.getMessage());
        } else if(e instanceof HttpException){
            // HTTP errors are not reported to the user
        }
    }

    @Override
    public void onComplete() {

    }

    protected abstract void onSuccess(T info);


}
