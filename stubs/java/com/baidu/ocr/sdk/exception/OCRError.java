// Stand-in for Baidu OCR OCRError: why a request failed.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    public OCRError(String message) {
        this(message, null);
    }

    public OCRError(String message, Throwable cause) {
        super(message, cause);
    }
}
