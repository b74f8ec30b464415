/*
 * pending is shared between callers and guarded by this object's lock. prefetch swaps it out under
 * the lock and then works on its own copy, so packages that arrive meanwhile wait for the next
 * round.
 */
package com.baidu.minivideo.plugin.prefetch;

import com.baidu.minivideo.app.feature.aps.plugin.PluginPrefetch_Factory;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.pms.bean.PackageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Plugin prefetch: the plugin list hands every package here; at the end of preset init the
 * packages whose files were already prefetched (PACKAGE.apk in the prefetch folder) are reported
 * installed, then the round ends.
 */
public class PluginPrefetchManager {
    private static final PluginPrefetchManager INSTANCE = new PluginPrefetchManager();

    public interface InstallListener {
        void onInstalled(PackageInfo packageInfo);

        void onFinish();
    }

    private final PrefetchProvider provider = PluginPrefetch_Factory.get();
    private final List<PackageInfo> pending = new ArrayList<>();

    public static PluginPrefetchManager getInstance() {
        return INSTANCE;
    }

    public synchronized void processPackageInfo(PackageInfo packageInfo) {
        // Entries without a package name are dropped, because the file check needs that name.
        if (packageInfo != null && packageInfo.packageName != null) {
            pending.add(packageInfo);
        }
    }

    public void prefetch(InstallListener listener) {
        List<PackageInfo> round;
        synchronized (this) {
            round = new ArrayList<>(pending);
            pending.clear();
        }
        File dir = provider.getPrefetchDir(PluginManager.getAppContext());
        for (PackageInfo info : round) {
            // Only a regular file named after the package counts, for example com.x.y.apk in the
            // prefetch folder, and not a folder with that name.
            if (new File(dir, info.packageName + ".apk").isFile()) {
                listener.onInstalled(info);
            }
        }
        // The statistics get the whole round, installed or not, and onFinish is called even when
        // the round was empty.
        provider.onStat(round);
        listener.onFinish();
    }
}
