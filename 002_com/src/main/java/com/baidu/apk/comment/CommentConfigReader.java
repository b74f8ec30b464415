/*
 * Opens the installed APK as a zip and returns the archive's trailing comment as raw text, without
 * parsing it.
 */
package com.baidu.apk.comment;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Reads the comment that a distribution channel writes into the installed APK's zip file (a JSON
 * text with the scheme "uri" to open and its attribution "ext"); null when the APK has none.
 */
public final class CommentConfigReader {
    private CommentConfigReader() {
    }

    public static String readComment(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        // Try-with-resources closes the zip even on return; an unreadable file yields null, the
        // same as an APK with no comment.
        try (ZipFile zip = new ZipFile(apk)) {
            return zip.getComment();
        } catch (IOException e) {
            return null;
        }
    }
}
