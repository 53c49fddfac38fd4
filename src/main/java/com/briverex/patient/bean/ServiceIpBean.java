/*
 * Declares a public class with no fields or methods of its own.
 */
package com.briverex.patient.bean;

public class ServiceIpBean {
}
