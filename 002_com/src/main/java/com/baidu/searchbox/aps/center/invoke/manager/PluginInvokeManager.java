/*
 * Keeps an in-memory record, for the life of this object, of package names reported as opened. It
 * merges that record with the plugins that ProxyEnvironment reports as loading or loaded.
 */
package com.baidu.searchbox.aps.center.invoke.manager;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.megapp.ProxyEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PluginInvokeManager {
    private static PluginInvokeManager sInstance;

    /**
     * Lazily creates the single instance. It is synchronized so concurrent first calls cannot
     * build two, and later calls ignore their context argument.
     */
    public synchronized static PluginInvokeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginInvokeManager(context);
        }
        return sInstance;
    }

    private Context mAppContext;

    /**
     * Only grows, since no code here removes entries.
     */
    private Set<String> mOpenRecord;

    private PluginInvokeManager(Context context) {
        this.mAppContext = context.getApplicationContext();
        mOpenRecord = new HashSet<>();
    }

    public synchronized void recordOpen(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        mOpenRecord.add(packageName);
    }

    public synchronized boolean hasOpen(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return mOpenRecord.contains(packageName);
    }

    /**
     * Returns a new list on each call, with loading and loaded plugins first and then recorded
     * names. Nothing is de-duplicated, so a package in both sources appears twice.
     */
    public synchronized List<String> getOpenList() {
        List<String> list = new ArrayList<>();

        List<String> allLoadedList = ProxyEnvironment.getLoadingAndLoadedPlugins();
        List<String> openList = new ArrayList<>(mOpenRecord);
        list.addAll(allLoadedList);
        list.addAll(openList);

        return list;
    }
}
