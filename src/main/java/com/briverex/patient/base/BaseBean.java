/*
 * Empty serializable base class with a fixed serialVersionUID.
 */
package com.briverex.patient.base;

import java.io.Serializable;

public class BaseBean implements Serializable {
    private static final long serialVersionUID = 5213230387175987837L;
}
