package com.briverex.patient.utils;

public class PatchUtils {

    static {
        // Loaded when the class is first used; if the library is missing, that first use fails.
        System.loadLibrary("update-lib");
    }

    /**
     * @param oldapkPath 源文件apk
     * @param patch 补丁文件
     * @param newapkPath 目标文件
     */
    public static native void patch(String oldapkPath, String patch, String newapkPath);
}
