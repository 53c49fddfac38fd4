package com.briverex.patient.api;

/**
 * A reply the server marks as a message for the user (codes 040100–040999); MyObserve shows the
 * message.
 */
public class APIException extends RuntimeException {

    public APIException(String message) {
        super(message);
    }
}
