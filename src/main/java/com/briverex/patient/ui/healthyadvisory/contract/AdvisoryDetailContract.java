/*
 * Pairs one request, queryDoctorDetailInfo with a doctor id, with one callback,
 * getDoctorDetailInfo, which receives the loaded detail bean.
 */
package com.briverex.patient.ui.healthyadvisory.contract;

import com.briverex.patient.base.BaseInterface;
import com.briverex.patient.base.BasePresenter;
import com.briverex.patient.bean.AdvisoryDoctorDetailBean;

public interface AdvisoryDetailContract {

    interface Presenter extends BasePresenter{
        void queryDoctorDetailInfo(String id);
    }

    interface AdvisoryDetailInterface extends BaseInterface {
        void getDoctorDetailInfo(AdvisoryDoctorDetailBean bean);
    }
}
