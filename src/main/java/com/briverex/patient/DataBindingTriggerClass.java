/*
 * Empty class with no fields or methods, present only as a type in this package.
 */
package com.briverex.patient;

public class DataBindingTriggerClass {
}
