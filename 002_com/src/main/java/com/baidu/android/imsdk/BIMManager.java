package com.baidu.android.imsdk;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Entry point of the IM SDK. The session lists are cached per conversation category.
 */
public class BIMManager {

    /**
     * Conversation categories the session lists are grouped by.
     */
    public enum CATEGORY {
        ALL,
        SINGLEPERSON,
        GROUP,
        STUDIO
    }

    private static final int TIMEOUT_MS = 15000;
    private static volatile String sServer = "";

    /** The IM server's base address, such as "http://host:port/". */
    public static void setServer(String server) {
        sServer = server;
    }

    /** The conversation with contact id in a category. */
    public static BIMConversation getConversation(Context context, String id, CATEGORY category,
                                                  String name, int chatType) {
        return new BIMConversation(id, category);
    }

    /** Posts a form to the IM server; its JSON answer, or null when the server can't be reached. */
    static JSONObject post(String path, String form) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(sServer + path).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
