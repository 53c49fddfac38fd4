package com.briverex.widget.banner.holder;

/**
 * Makes a new page holder for every page of a ConvenientBanner.
 */
public interface CBViewHolderCreator<VH> {
    VH createHolder();
}
