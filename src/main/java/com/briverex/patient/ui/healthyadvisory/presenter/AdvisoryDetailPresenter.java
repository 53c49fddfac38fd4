/*
 * Loads one doctor's detail for the view. queryDoctorDetailInfo subscribes to the model
 * singleton's getDoctorDetail observable, and on success it stores the bean in a public field
 * before handing it to the view.
 */
package com.briverex.patient.ui.healthyadvisory.presenter;

import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseCommonPresenter;
import com.briverex.patient.bean.AdvisoryDoctorDetailBean;
import com.briverex.patient.module.AdvisoryModellml;
import com.briverex.patient.ui.healthyadvisory.contract.AdvisoryDetailContract;

public class AdvisoryDetailPresenter extends BaseCommonPresenter<AdvisoryDetailContract.AdvisoryDetailInterface> implements AdvisoryDetailContract.Presenter{

    /**
     * Holds the last detail bean received; it is null until the first successful load and is
     * replaced on each later success.
     */
    public AdvisoryDoctorDetailBean mAdvisoryDoctorDetailBean;

    public AdvisoryDetailPresenter(AdvisoryDetailContract.AdvisoryDetailInterface advisoryDetailInterface) {
        super(advisoryDetailInterface);
    }

    @Override
    public void queryDoctorDetailInfo(String id) {
        AdvisoryModellml.getInstance()
                .getDoctorDetail(id)
                .subscribe(new MyObserve<AdvisoryDoctorDetailBean>(view) {
                    @Override
                    protected void onSuccess(final AdvisoryDoctorDetailBean mAdvisoryDoctorDetailBean) {
                        // The field is set before the view callback, so code run from
                        // getDoctorDetailInfo can already read it from the presenter.
                        AdvisoryDetailPresenter.this.mAdvisoryDoctorDetailBean = mAdvisoryDoctorDetailBean;
                        view.getDoctorDetailInfo(mAdvisoryDoctorDetailBean);
                    }
                });

    }
}
