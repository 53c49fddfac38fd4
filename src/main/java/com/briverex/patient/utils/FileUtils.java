package com.briverex.patient.utils;

import android.content.Context;

import java.io.File;

/**
 * The file the ID card camera writes its picture to and the screens read it back from.
 */
public class FileUtils {

    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
