/*
 * Closes streams and zips while swallowing IOException, so cleanup in a finally block never
 * replaces an exception already in flight; a null argument is ignored.
 */
package com.baidu.titan.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipFile;

/**
 * Closing without throwing.
 */
public class IoUtils2 {

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    public static void closeZipQuietly(ZipFile zip) {
        closeQuietly(zip);
    }

    /** Flushes, then closes. */
    public static void closeOutputQuietly(OutputStream out) {
        if (out != null) {
            try {
                // A flush failure is swallowed so that close still runs.
                out.flush();
            } catch (IOException e) {
                // closed below
            }
            closeQuietly(out);
        }
    }
}
