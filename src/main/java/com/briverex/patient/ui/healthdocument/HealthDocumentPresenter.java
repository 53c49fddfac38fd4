/*
 * Hands a health-document view to the shared base presenter and provides the contract's
 * person-list query that the activity calls with its path.
 */
package com.briverex.patient.ui.healthdocument;

import com.briverex.patient.base.BaseCommonPresenter;

public class HealthDocumentPresenter extends BaseCommonPresenter<HealthDocumentContract.HealthDocumenInterface> implements HealthDocumentContract.Presenter {

    public HealthDocumentPresenter(HealthDocumentContract.HealthDocumenInterface view) {
        super(view);
    }

    @Override
    public void queryPersonList(String requestPath) {
    }
}
