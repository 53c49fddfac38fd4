// Stand-in for Baidu face liveness FileUtils: writes bytes to a file.
package com.baidu.idl.face.platform.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /** Writes data over the file; false when it could not be written. */
    public static boolean writeToFile(File file, byte[] data) {
        if (file == null || data == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
