/*
 * Wraps a result and message pair with a list of DataBean rows. Each row gives one measured item:
 * its code, name, result, reference range, unit and hint. All values are Strings behind plain
 * accessors, and nothing is parsed or checked, so data stays null until set.
 */
package com.briverex.patient.bean;

import java.io.Serializable;
import java.util.List;

public class DatailsBean {

    private List<DataBean> data;
    private String message;
    private String result;

    /**
     * Returns the stored list itself, so a caller who edits it changes this object's rows.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Static, so rows can be built without an outer instance. Only DataBean implements
     * Serializable: a row can be serialized alone, but the envelope cannot.
     */
    public static class DataBean implements Serializable {
        /**
         * checkoutresult : B
         * hint : one
         * itemmxcode : K1
         * itemmxname : hemoglobin
         * referencerange : A,C
         * unit : g
         */

        private String checkoutresult;
        private String hint;
        private String itemmxcode;
        private String itemmxname;
        /**
         * Kept as raw text, exactly as received.
         */
        private String referencerange;
        private String unit;

        public String getCheckoutresult() {
            return checkoutresult;
        }

        public void setCheckoutresult(String checkoutresult) {
            this.checkoutresult = checkoutresult;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public String getItemmxcode() {
            return itemmxcode;
        }

        public void setItemmxcode(String itemmxcode) {
            this.itemmxcode = itemmxcode;
        }

        public String getItemmxname() {
            return itemmxname;
        }

        public void setItemmxname(String itemmxname) {
            this.itemmxname = itemmxname;
        }

        public String getReferencerange() {
            return referencerange;
        }

        public void setReferencerange(String referencerange) {
            this.referencerange = referencerange;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
