// Stand-in for OkGo (com.lzy.okgo): stream helpers, handed on to Okio (OkHttp's I/O library).
package com.lzy.okgo.utils;

import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSource;
import okio.Okio;

public class IOUtils {
    /** Reads the stream to its end and closes it. */
    public static byte[] toByteArray(InputStream input) throws IOException {
        try (BufferedSource source = Okio.buffer(Okio.source(input))) {
            return source.readByteArray();
        }
    }
}
