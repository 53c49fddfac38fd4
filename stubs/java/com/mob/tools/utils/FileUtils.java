// Stand-in for MobSDK's com.mob.tools.utils.FileUtils: the file helper the app calls.
package com.mob.tools.utils;

import java.io.File;

public class FileUtils {
    /** The File for a path, or null for a blank path. */
    public static File getFileByPath(String filePath) {
        if (filePath == null || filePath.trim().isEmpty()) {
            return null;
        }
        return new File(filePath);
    }
}
