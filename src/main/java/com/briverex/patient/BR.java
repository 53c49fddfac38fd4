package com.briverex.patient;

/**
 * A generated class to hold constant values for layout files
 * in a module. The constants match the variable names declared
 * in layout files. These values are usually used when setting
 * values to the data binding variables.
 */
public class BR {
  /**
   * _all is 0; data binding uses this id to refresh every bound variable at once.
   */
  public static final int _all = 0;
}
