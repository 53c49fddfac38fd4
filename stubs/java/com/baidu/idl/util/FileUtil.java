// Stand-in for Baidu face SDK com.baidu.idl.util.FileUtil: creates a file and its folders.
package com.baidu.idl.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {
    /** Creates the file (and its parent folders) if missing; true when it exists afterwards. */
    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
