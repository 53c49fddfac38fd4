// Stand-in for jzxiang TimePickerDialog: which fields the picker offers.
package com.jzxiang.pickerview.data;

public enum Type {
    /** Year and month. */
    YEAR_MONTH
}
