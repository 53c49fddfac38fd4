/*
 * Declares a BaseBean subtype that adds no fields or methods of its own.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

public class ConfrimRegisterBean extends BaseBean {
}
