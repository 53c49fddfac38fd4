// Stand-in for Baidu OCR CameraNativeHelper: the native quality-check library's lifecycle; the stand-in camera loads none, so there is nothing to free.
package com.baidu.ocr.ui.camera;

public class CameraNativeHelper {
    public static void release() {
    }
}
