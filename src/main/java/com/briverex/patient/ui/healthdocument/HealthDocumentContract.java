/*
 * Pairs the screen's callback that receives the person list with the presenter request that
 * fetches it for a request path.
 */
package com.briverex.patient.ui.healthdocument;

import com.briverex.patient.base.BaseInterface;
import com.briverex.patient.base.BasePresenter;
import com.briverex.patient.bean.NewPersonTypeBean;

public interface HealthDocumentContract {

    interface HealthDocumenInterface extends BaseInterface {

        void getPersonList(NewPersonTypeBean bean);

    }

    interface Presenter extends BasePresenter {

        void queryPersonList(String requestPath);
    }
}
