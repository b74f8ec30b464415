package com.baidu.minivideo.plugin.prefetch;

import com.baidu.minivideo.app.feature.aps.plugin.PluginPrefetch;
import com.baidu.minivideo.task.Application;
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

    private final PrefetchProvider provider = new PluginPrefetch();
    private final List<PackageInfo> pending = new ArrayList<>();

    public static PluginPrefetchManager getInstance() {
        return INSTANCE;
    }

    public synchronized void processPackageInfo(PackageInfo packageInfo) {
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
        File dir = provider.getPrefetchDir(Application.getInstance());
        for (PackageInfo info : round) {
            if (new File(dir, info.packageName + ".apk").isFile()) {
                listener.onInstalled(info);
            }
        }
        provider.onStat(round);
        listener.onFinish();
    }
}
