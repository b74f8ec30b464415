/*
 * Opens an input stream for an image address. Local files are read by path, and anything else goes
 * through HttpURLConnection with 15-second connect and read timeouts. The returned stream belongs
 * to the caller to close.
 */
package com.baidu.sumeru.implugin.util.download;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The IM plug-in's image downloader: web addresses over HTTP, "file://" addresses and plain paths
 * from the device.
 */
public class PluginImageDownloader implements ImageDownloader {
    private static final int TIMEOUT_MS = 15000;

    public PluginImageDownloader(Context context) {
    }

    @Override
    public InputStream getStream(String uri, Object extra) throws IOException {
        if (uri.startsWith("file://")) {
            return new FileInputStream(uri.substring("file://".length()));
        }
        if (uri.startsWith("/")) {
            return new FileInputStream(uri);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return conn.getInputStream();
    }
}
