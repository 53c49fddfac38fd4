/*
 * Drives the doctor-advisory list screen. Each of the three methods takes an observable from the
 * model singleton, subscribes with a MyObserve bound to the view, and forwards a successful bean
 * to the matching view callback. The doctor-list and filter requests also answer errors with a
 * freshly built empty bean, so the view gets a callback whether the request succeeds or fails. The
 * doctor-and-problem request adds nothing to the base error handling. No state is kept between
 * calls.
 */
package com.briverex.patient.ui.healthyadvisory.presenter;

import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseCommonPresenter;
import com.briverex.patient.bean.AdvisoryDoctorBean;
import com.briverex.patient.bean.AdvisoryDoctorFilterBean;
import com.briverex.patient.bean.AdvisoryDoctotAndProblemBean;
import com.briverex.patient.module.AdvisoryModellml;
import com.briverex.patient.ui.healthyadvisory.contract.AdvisoryContract;

public class AdvisoryPresenter extends BaseCommonPresenter<AdvisoryContract.AdvisoryInterface> implements AdvisoryContract.Presenter {

    public AdvisoryPresenter(AdvisoryContract.AdvisoryInterface advisoryInterface) {
        super(advisoryInterface);
    }

    @Override
    public void queryDoctorAndProblemList() {
        AdvisoryModellml.getInstance()
                .getAdvisoryDoctorAndProblemList()
                .subscribe(new MyObserve<AdvisoryDoctotAndProblemBean>(view) {
                    @Override
                    protected void onSuccess(final AdvisoryDoctotAndProblemBean bean) {
                        view.getDoctorAndProblemList(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the base handling runs here, so getDoctorAndProblemList is not
                        // called when the request fails.
                        super.onError(e);
                    }
                });
    }

    @Override
    public void queryDoctorList(int pageIndex,String fixDoc_id,
                                String levelParam,String dept_stand,String docName,
                                String dept_id, String majorDisease, String flag_Paidan_lin, String defect_id) {
        AdvisoryModellml.getInstance()
                .queryDoctorList(pageIndex + "",fixDoc_id,
                         levelParam,dept_stand,docName,
                        dept_id, majorDisease,flag_Paidan_lin,defect_id)
                .subscribe(new MyObserve<AdvisoryDoctorBean>(view) {
                    @Override
                    protected void onSuccess(final AdvisoryDoctorBean bean) {
                        view.getDoctorList(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An empty bean lets the view finish a failed page load through the same
                        // callback it uses on success.
                        view.getDoctorList(new AdvisoryDoctorBean());
                    }
                });
    }
    @Override
    public void doctorFilter() {
        AdvisoryModellml.getInstance()
                .doctorFilter()
                .subscribe(new MyObserve<AdvisoryDoctorFilterBean>(view) {
                    @Override
                    protected void onSuccess(final AdvisoryDoctorFilterBean bean) {
                        view.doctorFilter(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Same pattern as above: after a failed filter request, the view receives
                        // an empty filter bean.
                        view.doctorFilter(new AdvisoryDoctorFilterBean());
                    }
                });
    }

}
