/*
 * Presenter contract: collect request disposables and cancel them on unsubscribe.
 */
package com.briverex.patient.base;

import io.reactivex.disposables.Disposable;

public interface BasePresenter {

    void unsubscribe();
    void addDisposable(Disposable disposable);
}
