/*
 * Keeps, per package name, the last group of plug-in records read through PluginGroupManager, and
 * answers version, broken, silent-install, invoke-method and dependence questions from it. Readers
 * go through getGroup, which fills the cache on first use. After a write, PluginControl calls
 * clear, which drops the group and bumps a generation counter. The counter lets a read that
 * started before a clear finish without storing stale data. Every answer reads the cached group
 * except getDBInstallVersion, which goes to the database each time.
 */
package com.baidu.searchbox.aps.base.db;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A package's plug-in records as last read from the database (one cache per package); PluginControl
 * drops it when it writes them. A record marked for removal counts as absent.
 */
public class PluginCache {

    /**
     * One cache per package for the life of the process; entries are added here and never removed.
     */
    private static final Map<String, PluginCache> sCaches = new HashMap<String, PluginCache>();

    private final String mPackageName;
    private PluginGroupManager.PluginGroup mGroup;
    /**
     * Bumped by every clear, so a database read begun before a clear can tell its result is out of
     * date.
     */
    private int mGeneration;

    /**
     * Class-level lock, so two threads asking for a new package get the same instance.
     */
    public static synchronized PluginCache getInstance(String packageName) {
        PluginCache cache = sCaches.get(packageName);
        if (cache == null) {
            cache = new PluginCache(packageName);
            sCaches.put(packageName, cache);
        }
        return cache;
    }

    private PluginCache(String packageName) {
        mPackageName = packageName;
    }

    public synchronized void clear() {
        // Only the group is dropped; the next getGroup reads the database again.
        mGroup = null;
        mGeneration++;
    }

    /**
     * The database is read without this cache's lock (PluginControl holds its own lock while it
     * clears caches); a read that a write overtook is used once but not kept.
     */
    private PluginGroupManager.PluginGroup getGroup(Context context) {
        int generation;
        synchronized (this) {
            if (mGroup != null) {
                return mGroup;
            }
            generation = mGeneration;
        }
        PluginGroupManager.PluginGroup group = PluginGroupManager.getPluginGroup(context, mPackageName);
        synchronized (this) {
            // Example: a read starts at generation 4 and clear runs meanwhile, making it 5. The
            // read's group is still returned to this caller, but mGroup stays null and the next
            // call reads again.
            if (generation == mGeneration) {
                mGroup = group;
            }
        }
        return group;
    }

    private static long versionOf(Plugin plugin) {
        // Folds an absent record and one marked for removal into -1, so callers compare one
        // number. getGroup always yields a group; only its slots may be null.
        return plugin == null || plugin.needRemove ? -1 : plugin.version;
    }

    /** The installed version, -1 when none is installed. */
    public long getInstallVersion(Context context) {
        return versionOf(getGroup(context).installPlugin);
    }

    /** The version downloaded and waiting to be installed, -1 when none. */
    public long getDownloadVersion(Context context) {
        return versionOf(getGroup(context).downloadPlugin);
    }

    /** The version the server offers as an update, -1 when none. */
    public long getUpdateVersion(Context context) {
        return versionOf(getGroup(context).updatePlugin);
    }

    /** Whether the installed plug-in declares the method among its invoke methods (a JSON array of names). */
    public boolean isInstallInvokeMethod(Context context, String methodName) {
        Plugin plugin = getGroup(context).installPlugin;
        // A missing plug-in, an empty name or an empty list all answer false before any parsing.
        if (plugin == null || TextUtils.isEmpty(methodName) || TextUtils.isEmpty(plugin.invokeMethods)) {
            return false;
        }
        try {
            JSONArray methods = new JSONArray(plugin.invokeMethods);
            for (int i = 0; i < methods.length(); i++) {
                if (methodName.equals(methods.optString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is treated as not declaring the method.
            return false;
        }
        return false;
    }

    /** Whether the installed plug-in is marked broken. */
    public boolean isInstallBroken(Context context) {
        Plugin plugin = getGroup(context).installPlugin;
        return plugin != null && plugin.broken;
    }

    /**
     * Whether the version on offer (the update, else the download) may be installed silently: its
     * behavior JSON says "issilence" 1.
     */
    public boolean isSilentEnable(Context context) {
        PluginGroupManager.PluginGroup group = getGroup(context);
        // The update row wins over the download row when both exist.
        Plugin plugin = group.updatePlugin != null ? group.updatePlugin : group.downloadPlugin;
        if (plugin == null || TextUtils.isEmpty(plugin.behavior)) {
            return false;
        }
        try {
            return "1".equals(new JSONObject(plugin.behavior).optString("issilence"));
        } catch (JSONException e) {
            return false;
        }
    }

    /** The installed version as the database holds it now (not cached), -1 when none is installed. */
    public long getDBInstallVersion(Context context) {
        // Skips getGroup, so it also sees writes made with refreshCache false.
        return versionOf(PluginGroupManager.getPluginGroup(context, mPackageName).installPlugin);
    }

    /**
     * The plug-ins the version on offer (the update, else the download, else the installed one)
     * needs first: its dependence JSON, [{"package_name": P, "version": V}, ...]; null when none.
     */
    public List<Dependence> getDependence(Context context) {
        PluginGroupManager.PluginGroup group = getGroup(context);
        Plugin plugin = group.updatePlugin != null ? group.updatePlugin
                : group.downloadPlugin != null ? group.downloadPlugin : group.installPlugin;
        if (plugin == null || TextUtils.isEmpty(plugin.dependence)) {
            return null;
        }
        List<Dependence> list = new ArrayList<Dependence>();
        try {
            JSONArray array = new JSONArray(plugin.dependence);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Dependence dependence = new Dependence();
                // getString throws on a missing package_name, which makes the whole list null,
                // while a missing version falls back to -1.
                dependence.packageName = item.getString("package_name");
                dependence.version = item.optLong("version", -1);
                list.add(dependence);
            }
        } catch (JSONException e) {
            return null;
        }
        return list;
    }

    /** A plug-in another one needs, at a version (-1 any). */
    public static class Dependence {
        public String packageName;
        public long version = -1;
    }
}
