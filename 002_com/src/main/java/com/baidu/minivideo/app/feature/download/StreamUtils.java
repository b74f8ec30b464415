/*
 * Drains an input stream into a byte array in 8 KiB reads.
 */
package com.baidu.minivideo.app.feature.download;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads streams whole. */
public class StreamUtils {

    /** All bytes of the stream, which is closed afterwards; null for a null stream or a failed read. */
    public static byte[] loadDataFromStream(InputStream is) {
        if (is == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // Bytes read before the error are dropped, not returned in part.
            return null;
        } finally {
            // The stream is closed on success and on failure alike, and a failing close is
            // swallowed so it cannot replace the result.
            try {
                is.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
