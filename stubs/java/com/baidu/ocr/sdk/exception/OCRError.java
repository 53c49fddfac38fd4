// Stand-in for Baidu OCR OCRError: why a request failed.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    /** The access key or secret key is empty. */
    public static final int KEY_EMPTY = 1;
    /** recognizeIDCard was called before an access token was had. */
    public static final int TOKEN_MISSING = 2;
    /** The picture file is missing or unreadable. */
    public static final int IMAGE_ERROR = 3;
    /** The text recogniser could not be run. */
    public static final int RECOGNIZER_ERROR = 4;
    /** No ID card field was found in the picture. */
    public static final int NOT_RECOGNIZED = 5;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        this(errorCode, message, null);
    }

    public OCRError(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
