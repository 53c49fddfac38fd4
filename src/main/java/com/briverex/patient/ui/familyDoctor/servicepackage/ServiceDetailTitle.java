/*
 * A header row that stores its title and gathers ServiceDetailContent children through
 * AbstractExpandableItem, which the adapter expands beneath it.
 */
package com.briverex.patient.ui.familyDoctor.servicepackage;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Header row of the package detail list; its ServiceDetailContent children open under it.
 */
public class ServiceDetailTitle extends AbstractExpandableItem<ServiceDetailContent>
        implements MultiItemEntity {

    private final String title;

    public ServiceDetailTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return ServicePackageDetailAdapter.TYPE_LEVEL_0;
    }

    /**
     * The expansion level reuses the view-type constant, so the header is both view type and level
     * TYPE_LEVEL_0. Changing one constant changes both.
     */
    @Override
    public int getLevel() {
        return ServicePackageDetailAdapter.TYPE_LEVEL_0;
    }
}
