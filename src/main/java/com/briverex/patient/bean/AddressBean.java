/*
 * Three levels of empty nested classes, with no fields or methods.
 */
package com.briverex.patient.bean;

public class AddressBean {

    public static class ChildrenBeanXX {

        public static class ChildrenBeanXXX {

            public static class ChildrenBeanXXXX {
            }
        }
    }
}
