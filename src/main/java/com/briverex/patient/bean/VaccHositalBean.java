/*
 * Extends BaseBean without adding any fields, constructors or methods.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

public class VaccHositalBean extends BaseBean {
}
