package com.baidu.minivideo.union.socket;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The union service's local HTTP server, on this device only (127.0.0.1): a page of another app
 * calls GET /?type=T&title=A&msg=M, and the listener hears (T, A, M) ("open" with a package
 * name in msg opens that app). One server per process.
 */
public final class HttpdManager {
    public interface HttpdMngListener {
        void onCallback(String type, String title, String msg);
    }

    private static HttpdManager sInstance;

    private final HttpdMngListener listener;
    private ServerSocket server;

    private HttpdManager(HttpdMngListener listener) {
        this.listener = listener;
    }

    public static synchronized HttpdManager getInstance(Context context, HttpdMngListener listener) {
        if (sInstance == null) {
            sInstance = new HttpdManager(listener);
        }
        return sInstance;
    }

    /** Starts serving on a free local port; a second call while it serves does nothing. */
    public synchronized void startServer(Context context) {
        if (server != null) {
            return;
        }
        try {
            server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            server = null;
            return;
        }
        final ServerSocket serving = server;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serving.isClosed()) {
                    try (Socket socket = serving.accept()) {
                        answer(socket);
                    } catch (IOException e) {
                        // closed, or the caller went away: take the next one
                    }
                }
            }
        }, "union-httpd");
        thread.setDaemon(true);
        thread.start();
    }

    private void answer(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String line = in.readLine();
        String[] parts = line == null ? new String[0] : line.split(" ");
        int status = 400;
        if (parts.length >= 2 && "GET".equals(parts[0])) {
            Uri uri = Uri.parse("http://127.0.0.1" + parts[1]);
            String type = uri.getQueryParameter("type");
            if (type != null) {
                listener.onCallback(type, uri.getQueryParameter("title"), uri.getQueryParameter("msg"));
                status = 200;
            }
        }
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.0 " + status + (status == 200 ? " OK" : " Bad Request")
                + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }
}
