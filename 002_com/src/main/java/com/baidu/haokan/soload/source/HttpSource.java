/*
 * Downloads a so package over HTTP into a timestamped temp file, renames it onto the target, and
 * checks it against the expected md5 when one is given. An existing target whose md5 matches is
 * reused without a network request; a target that does not match is deleted first. All exceptions
 * are caught and reported as false, and the temp file and the connection are released on every
 * path.
 */
package com.baidu.haokan.soload.source;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.FileUtils;
import com.baidu.hao123.framework.utils.IoUtils;
import com.baidu.hao123.framework.utils.Md5;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络拉取so包壳子
 */
public class HttpSource implements SourceFetcher {

    @Override
    public boolean fetch(String url, File targetFile, String md5) {
        return downloadToFile(url, targetFile, md5);
    }

    private static boolean downloadToFile(String url, File targetFile, String md5) {
        File file = targetFile;
        // With an empty md5 an existing target cannot be verified, so it is downloaded again.
        if (file.exists() && !TextUtils.isEmpty(md5)) {
            String fileMd5 = Md5.getFileMD5(file.getAbsolutePath());
            if (md5.equalsIgnoreCase(fileMd5)) {
                return true;
            } else {
                FileUtils.delete(file);
            }
        }
        File tempFile = tempFileOf(file);
        HttpURLConnection connection = null;
        InputStream is = null;

        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            is = connection.getInputStream();
            connection.getContentLength();
            IoUtils.copyStream(is, tempFile);
            if (!tempFile.exists()) {
                if (!TextUtils.isEmpty(md5)) {
                    String fileMd5 = Md5.getFileMD5(file.getAbsolutePath());
                    if (md5.equalsIgnoreCase(fileMd5)) {
                        return true;
                    } else {
                        FileUtils.delete(file);
                    }
                }
                return false;
            } else {
                // The old target is removed so that the rename below does not collide with it.
                FileUtils.delete(file);
            }

            if (!tempFile.renameTo(file)) {
                return false;
            }
            // Without an md5, any completed download counts as success.
            if (TextUtils.isEmpty(md5)) {
                return true;
            } else {
                String fileMd5 = Md5.getFileMD5(file.getAbsolutePath());
                return md5.equalsIgnoreCase(fileMd5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(is);
            // This runs on every path, including after the rename has already moved the temp file
            // away.
            FileUtils.delete(tempFile);
            disconnect(connection);
        }
        return false;
    }

    public static File tempFileOf(File file) {
        // Adding the current millis as a suffix, so that res.zip becomes res.zip.tmp<millis>,
        // keeps repeated attempts from reusing a leftover partial file.
        return new File(file.getAbsolutePath() + ".tmp" + System.currentTimeMillis());
    }

    public static void disconnect(HttpURLConnection connection) {
        if (null != connection) {
            connection.disconnect();
        }
    }
}
