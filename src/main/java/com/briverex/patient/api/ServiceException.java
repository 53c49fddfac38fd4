package com.briverex.patient.api;

/**
 * A reply with a failure result code; code is the server's result code (e.g. 010000: log in
 * again).
 */
public class ServiceException extends RuntimeException {

    public String code;

    public ServiceException(String code, String message) {
        super(message);
        this.code = code;
    }
}
