/*
 * Defines both halves of the doctor-advisory screen's presenter-view pairing. Each Presenter
 * method starts a request, and the result comes back through the matching AdvisoryInterface
 * callback: queryDoctorAndProblemList through getDoctorAndProblemList, queryDoctorList through
 * getDoctorList, and doctorFilter through the view's doctorFilter.
 */
package com.briverex.patient.ui.healthyadvisory.contract;

import com.briverex.patient.base.BaseInterface;
import com.briverex.patient.base.BasePresenter;
import com.briverex.patient.bean.AdvisoryDoctorBean;
import com.briverex.patient.bean.AdvisoryDoctorFilterBean;
import com.briverex.patient.bean.AdvisoryDoctotAndProblemBean;

public interface AdvisoryContract {

    interface Presenter extends BasePresenter{
        void queryDoctorAndProblemList();

        /**
         * Takes a page number and the filter values for one page of doctors; AdvisoryPresenter
         * passes them on to the model in this same order.
         */
        void queryDoctorList(int pageIndex,String fixDoc_id,
                             String levelParam,String dept_stand,String docName,
                             String dept_id, String majorDisease, String flag_Paidan_lin, String defect_id);

        void doctorFilter();
    }


    interface AdvisoryInterface extends BaseInterface {

        void getDoctorAndProblemList(AdvisoryDoctotAndProblemBean bean);

        void getDoctorList(AdvisoryDoctorBean bean);

        void doctorFilter(AdvisoryDoctorFilterBean bean);
    }


}
