/*
 * Abstract base for a plugin entry: it holds an id, name and description, and declares the
 * install, download, URI, icon and version operations that subclasses implement. Shared constants
 * give space thresholds, a silent-install delay and preference names for callers. The static
 * getPluginsDir builds the directory path for plugin files, preferring the app's folder on
 * external storage and falling back to the internal cache directory when external storage is not
 * writable.
 */
package com.baidu.minivideo.app.feature.aps.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.minivideo.app.feature.aps.ApsUtils;

import java.io.File;

public abstract class PluginBaseEntry {
    public static final String DIR_PLUGINS = "plugins"; // 插件路径
    /**
     * 30 * 1024 * 1024 works out to 31,457,280 bytes.
     */
    public static final long SDCARD_NEED_SPACE = 30 * 1024 * 1024;   // 30M
    public static final long DATA_NEED_SPACE = 30 * 1024 * 1024;
    public static final long SILENT_DOWNLOAD_INSTALL_DELAY = 3000;
    public static final int SEARCH_COUNT_BEFORE_DOWNLOAD = 1;
    protected static final String PREFIX = "plugin_";
    /**
     * The preferences name reuses the plugins directory name, "plugins".
     */
    public static final String PREFS_NAME = DIR_PLUGINS;
    public static final String PAGECOUNT_SATISFY_DOWNLOAD =
            "pagecount_satisfy_download";
    protected final Context mContext;
    protected String mName;
    protected String mId;
    protected String mDescription;


    public PluginBaseEntry(Context context, String id, String name, String description) {
        // Keeping the application context means an entry never holds on to an Activity passed in
        // by the caller.
        mContext = context.getApplicationContext();
        mName = name;
        mId = id;
        mDescription = description;
    }

    public String getName() {
        return mName;
    }

    public String getId() {
        return mId;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getTip() {
        return null;
    }

    /**
     * The base version only logs; subclasses that hold views override it to release them.
     */
    public void releaseView() {
        LogUtils.d("haokan-plugin", "releaseView()");
    }

    /**
     * Entries are not forbidden unless a subclass overrides this.
     */
    public boolean isForbidden() {
        return false;
    }

    abstract public boolean isAvailable();

    abstract public boolean isDownloaded();

    abstract public void uninstallAsync();

    abstract public void installAsync(Uri uri, String appVersion);

    abstract public String getDownloadFile();

    abstract public String getDownloadName();

    abstract public Uri getUri();

    abstract public void setUri(Uri uri);

    abstract public Drawable getIcon();

    abstract public String getVersion();

    abstract public void setVersion(String version);

    /**
     * Example: with writable external storage the result is "<external
     * root>/Android/data/<package>/plugins/<dirName>", otherwise "<cacheDir>/plugins/<dirName>";
     * the path is only built here, and no directory is created.
     */
    public static String getPluginsDir(Context context, String dirName) {
        Context ctxBaidu = context.getApplicationContext();
        StringBuilder pluginPathBuilder = new StringBuilder();

        String targetPath = null;
        if (ApsUtils.isExternalStorageWriteable()) {
            pluginPathBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath())
                    .append("/Android/data/")
                    .append(ctxBaidu.getPackageName());
            targetPath = pluginPathBuilder.toString();
        } else {
            targetPath = ctxBaidu.getCacheDir().getAbsolutePath();
        }

        // Clearing the builder lets the same instance assemble the final path, since targetPath
        // already holds the prefix as its own string.
        pluginPathBuilder.setLength(0);
        pluginPathBuilder.append(targetPath).append(File.separator)
                .append(DIR_PLUGINS).append(File.separator).append(dirName);
        return pluginPathBuilder.toString();
    }
}
