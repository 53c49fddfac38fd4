/*
 * Holds one public key as a static, mutable string whose encoded text is joined from several lines
 * separated by newline characters.
 */
package com.briverex.patient.utils;

/**
 * key的工具类，存放需要的key
 */
public class KeyUtil {

    public static String PUCLIC_KEY ="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+iRXVDOsZikPvaIwzTDhcKx3r\n" +
            "SZNbB/H/MrdUj/GkiSgDL7bTXjyb0cAwefD+/JxXBy6EMuPzBMt7flTWNXGBUNvw\n" +
            "HpaUPicdVAH4h8V0PvUiQKG/pS6oynMvARjZIHWBg8VEqaTcBdpuq+1jhtDxhuBM\n" +
            "SFpt7b8gpWo//BG0ZQIDAQAB";
}
