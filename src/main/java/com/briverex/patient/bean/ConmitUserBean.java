/*
 * Two strings, result and message, each behind a getter and setter.
 */
package com.briverex.patient.bean;

public class ConmitUserBean {

    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
