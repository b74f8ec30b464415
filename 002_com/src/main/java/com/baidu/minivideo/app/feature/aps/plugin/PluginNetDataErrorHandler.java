/*
 * Supplies fallback plugin data when server plugin data fails validation. A single shared instance
 * is created by init and fetched with getInstance, which returns null until init runs.
 * processError loads the backup from the asset "aps-backup.json" on demand and checks it with
 * validate. It then returns either the whole backup or a one-entry collection for the requested
 * package. Validation is gated by the static sSwitch; while it is false, validate returns true and
 * processError returns null.
 */
package com.baidu.minivideo.app.feature.aps.plugin;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.minivideo.app.feature.aps.ApsConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

@Deprecated
public class PluginNetDataErrorHandler {
    private Context mContext;
    /**
     * Cached backup data: null until loaded, and set back to null when reading the asset throws.
     */
    private PluginCollection mBackupPluginCollection = null;

    /**
     * Validation switch; while false, validate reports that no handling is needed.
     */
    private static boolean sSwitch = false;
    private static PluginNetDataErrorHandler sInstance;

    public static void init(Context context) {
        context = context.getApplicationContext();
        // Each call replaces the previous instance, dropping any cached backup.
        PluginNetDataErrorHandler.sInstance = new PluginNetDataErrorHandler(context);
    }

    @Nullable
    public static PluginNetDataErrorHandler getInstance() {
        return sInstance;
    }

    public PluginNetDataErrorHandler(Context context) {
        mContext = context;
    }

    /**
     * 处理服务端数据问题
     *
     * @param pkg 可空，为 null 的时候返回全部备份数据；非 null 则只返回该 pkg 的数据
     * @return 返回为 null 的时候，则不处理
     */
    @Nullable
    public PluginCollection processError(@Nullable String pkg) {
        // The load is retried on every call for as long as the cache is still null.
        if (mBackupPluginCollection == null) {
            readBackupFile();
        }

        // True means the data needs no handling, so null tells the caller to do nothing.
        if (validate(mBackupPluginCollection, pkg)) {
            return null;
        }

        if (pkg == null) {
            return mBackupPluginCollection;
        }
        // find can return null here, so the one-entry list may hold null; the new collection's
        // version is 0.
        PluginEntry entry = find(mBackupPluginCollection, pkg);
        PluginCollection one = new PluginCollection(0);
        one.setPluginList(Collections.singletonList(entry));

        return one;
    }

    /**
     * 校验数据
     *
     * @param collection 所有数据
     * @param pkg        为null的时候验证所有数据，不为null则只验证此列表
     * @return true--不需要处理，false--需要处理
     */
    public boolean validate(PluginCollection collection, @Nullable String pkg) {
        if (!sSwitch) {
            return true;
        }

        // A single package passes only when the collection has exactly one entry and it matches
        // pkg; for example, two entries that include pkg fail.
        if (pkg != null) {
            PluginEntry one = find(collection, pkg);
            return one != null
                    && collection.getPluginList().size() == 1
                    && TextUtils.equals(one.getPackageName(), pkg);
        }

        // With no pkg, every package in ApsConstants.PLUGIN_LIST must have an entry; extra entries
        // do not affect the result.
        for (String packageName : ApsConstants.PLUGIN_LIST) {
            PluginEntry one = find(collection, packageName);
            if (one == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * 在 collection 中按包名查找插件。
     */
    private PluginEntry find(PluginCollection collection, String pkg) {
        List<PluginEntry> pluginList = collection.getPluginList();
        // A null or empty list yields null, the same as no match.
        if (pluginList == null || pluginList.size() == 0) {
            return null;
        }

        for (PluginEntry entry : pluginList) {
            if (TextUtils.equals(entry.getPackageName(), pkg)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * 读取备份的文件。
     */
    private void readBackupFile() {
        try {
            InputStream inputStream = mContext.getAssets().open("aps-backup.json");
            // The buffer is sized from available() and filled with a single read call.
            int len = inputStream.available();
            byte[] buffer = new byte[len];
            inputStream.read(buffer);
            inputStream.close();
        } catch (IOException e) {
            // On failure the cache stays null, so the next processError call tries again.
            mBackupPluginCollection = null;
        }
    }
}
