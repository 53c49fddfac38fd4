/*
 * Child entry of the expandable service list. It wraps one header's detail rows and reports the
 * level-1 type, so SignServiceAdapter binds it to the nested-list layout.
 */
package com.briverex.patient.ui.familyDoctor.sign;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.briverex.patient.bean.SignServiceDetailBean;

import java.util.ArrayList;

public class SignServiceContent implements MultiItemEntity {

    /**
     * The list passed to the constructor is stored by reference, so here it is the same list
     * object as the parent title's details.
     */
    private ArrayList<SignServiceDetailBean> detailBeansList;

    public SignServiceContent(ArrayList<SignServiceDetailBean> detailBeansList) {
        this.detailBeansList = detailBeansList;
    }

    public ArrayList<SignServiceDetailBean> getDetailBeansList() {
        return detailBeansList;
    }

    public void setDetailBeansList(ArrayList<SignServiceDetailBean> detailBeansList) {
        this.detailBeansList = detailBeansList;
    }

    @Override
    public int getItemType() {
        return SignServiceAdapter.TYPE_LEVEL_1;
    }
}
