/*
 * Walks one package's records through the plug-in database manager's lifecycle: server offer,
 * install start, install end, then a newer offer. After each step it reads the per-package
 * PluginCache versions and the state that PluginStateChangeManager reports. The manager, cache and
 * state manager are all fetched as singletons keyed by context or package, and they share the
 * records written in between. A value of -1 means no record of that kind.
 */
package com.baidu.searchbox.aps.center.db.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.center.install.dependence.PluginStateChangeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The plug-in records that preset init and install keep: a version the server offers
 * becomes the update record, starting the install makes it the download record, finishing it the
 * install record; a newer offer then shows as an update.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginDBManagerTest {

    /**
     * A single package name ties the database calls, the cache and the state lookups to the same
     * records.
     */
    private static final String PKG = "com.example.records";

    @Test
    public void offeredVersionMovesFromUpdateToDownloadToInstalled() {
        Context context = RuntimeEnvironment.getApplication();
        PluginDBManager db = PluginDBManager.getInstance(context);
        PluginCache cache = PluginCache.getInstance(PKG);
        PluginStateChangeManager states = PluginStateChangeManager.getInstance(context);

        // Offering version 2 creates only an update record; nothing is installed yet, so the state
        // is not-installed.
        db.handleNet(plugin(2));
        assertEquals(2, cache.getUpdateVersion(context));
        assertEquals(-1, cache.getInstallVersion(context));
        assertEquals(PluginStateChangeManager.STATE_CODE_NOT_INSTALL, states.getDatabaseState(PKG));

        // Starting the install moves version 2 from the update record to the download record.
        db.handleInstallStart(PKG);
        assertEquals(-1, cache.getUpdateVersion(context));
        assertEquals(2, cache.getDownloadVersion(context));

        // Finishing the install moves version 2 from the download record to the install record.
        // The "open" method from the offered plug-in's invoke list is then reported as installed.
        db.handleInstalled(PKG);
        assertEquals(2, cache.getInstallVersion(context));
        assertEquals(-1, cache.getDownloadVersion(context));
        assertEquals(PluginStateChangeManager.STATE_CODE_INSTALLED, states.getDatabaseState(PKG));
        assertTrue(cache.isInstallInvokeMethod(context, "open"));

        // Version 3 is above the installed version 2, so it becomes the update record and the
        // state turns to has-update.
        db.handleNet(plugin(3));
        assertEquals(3, cache.getUpdateVersion(context));
        assertEquals(PluginStateChangeManager.STATE_CODE_HAS_UPDATE, states.getDatabaseState(PKG));
    }

    /**
     * Builds an offered plug-in with the given version. Its invokeMethods field is a JSON array
     * string naming the single method "open".
     */
    private static Plugin plugin(long version) {
        Plugin plugin = new Plugin(PKG);
        plugin.version = version;
        plugin.invokeMethods = "[\"open\"]";
        return plugin;
    }
}
