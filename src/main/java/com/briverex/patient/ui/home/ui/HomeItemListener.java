/*
 * Callback for home sections to report a click as an integer type code.
 */
package com.briverex.patient.ui.home.ui;

/**
 * 列表点击
 */
public interface HomeItemListener {
    void onItemTypeClick(int type);
}
