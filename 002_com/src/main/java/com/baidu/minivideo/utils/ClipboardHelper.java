package com.baidu.minivideo.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.task.Application;

/**
 * Links passed through the clipboard: an app scheme (bdyinbo://...) copied there, for instance by
 * a web page or before a plugin install, is opened when the app comes up, and its tab, tag and
 * source name where the user came from. A passphrase from a scheme is put on the clipboard.
 */
public class ClipboardHelper {
    private static final String SCHEME = "bdyinbo://";
    private static final ClipboardHelper INSTANCE = new ClipboardHelper();

    private String scheme;
    private String tab;
    private String tag;
    private String source;

    public static ClipboardHelper getInstance() {
        return INSTANCE;
    }

    public static void handlePassphrase(Context context, String passphrase, boolean open) {
        copy(context, passphrase);
        if (open) {
            getInstance().checkClipboard();
        }
    }

    /** Reads the clipboard again. */
    public synchronized void refresh() {
        prepare();
        CharSequence text = read(Application.getInstance());
        if (text == null || !text.toString().trim().startsWith(SCHEME)) {
            return;
        }
        scheme = text.toString().trim();
        Uri uri = Uri.parse(scheme);
        tab = uri.getQueryParameter("tab");
        tag = uri.getQueryParameter("tag");
        source = uri.getQueryParameter("source");
    }

    public synchronized boolean hasContent() {
        return scheme != null;
    }

    public synchronized boolean isDataAvailable() {
        return hasContent() && !TextUtils.isEmpty(tab);
    }

    public synchronized String getTab() {
        return tab;
    }

    public synchronized String getTag() {
        return tag;
    }

    public synchronized String getSource() {
        return source;
    }

    /** Forgets what was read. */
    public synchronized void prepare() {
        scheme = null;
        tab = null;
        tag = null;
        source = null;
    }

    /** Keeps a scheme on the clipboard, to be opened by a later check. */
    public void setScheme(String scheme) {
        copy(Application.getInstance(), scheme);
    }

    /** Opens a scheme found on the clipboard, once: the clipboard is cleared. */
    public void checkClipboard() {
        refresh();
        String found;
        synchronized (this) {
            found = scheme;
        }
        if (found != null) {
            copy(Application.getInstance(), "");
            new SchemeBuilder(found).open(Application.getInstance());
        }
    }

    private static CharSequence read(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager == null ? null : manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        return clip.getItemAt(0).getText();
    }

    private static void copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("scheme", text));
        }
    }
}
