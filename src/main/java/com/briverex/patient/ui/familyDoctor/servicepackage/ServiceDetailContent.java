/*
 * A child row of the expandable package-detail list that holds one text and reports TYPE_LEVEL_1,
 * so ServicePackageDetailAdapter treats it as the child view type.
 */
package com.briverex.patient.ui.familyDoctor.servicepackage;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Body text under a ServiceDetailTitle.
 */
public class ServiceDetailContent implements MultiItemEntity {

    private final String content;

    public ServiceDetailContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return ServicePackageDetailAdapter.TYPE_LEVEL_1;
    }
}
