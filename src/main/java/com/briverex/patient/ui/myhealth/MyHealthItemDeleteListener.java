/*
 * Declares a single no-argument callback, onItemDelete, that implementers receive.
 */
package com.briverex.patient.ui.myhealth;

public interface MyHealthItemDeleteListener {
    void onItemDelete();
}
