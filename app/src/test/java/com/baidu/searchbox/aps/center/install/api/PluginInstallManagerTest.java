package com.baidu.searchbox.aps.center.install.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.megapp.pm.MAPackageManager;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;
import com.baidu.searchbox.aps.center.install.install.PluginInstallStateController;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallStateGroupManager;
import com.baidu.searchbox.aps.center.install.type.PluginInstallType;
import com.baidu.searchbox.aps.center.net.manager.RequestNetTask;
import com.baidu.searchbox.aps.invoker.PluginJavascriptInterface;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import testing.BackendRule;

/**
 * Plug-in install: a front install asks the package server for the plug-in, downloads its
 * apk, checks it (package and MD5) and installs it: the install callback hears 1 and the records
 * hold the installed version. A download that is no package of that name is refused (2) and
 * nothing is installed; a page that asks for the install through the JavaScript interface hears
 * that result. A request after an ended install takes its own install type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginInstallManagerTest {

    @Rule public BackendRule backend = new BackendRule();

    private final Object[] mResult = new Object[1];
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        PluginManager.init(mApp, false);
        // the plug-in records outlive a test: start with the test package not installed
        PluginDBManager.getInstance(mApp).handleUninstalled("com.baidu.minivideo", true);
    }

    private void offer(String packageName, byte[] apk, int version) throws Exception {
        @SuppressWarnings("unchecked")
        Map<String, byte[]> files = (Map<String, byte[]>) backend.backend().store()
                .computeIfAbsent("files", k -> new java.util.concurrent.ConcurrentHashMap<String, byte[]>());
        files.put(packageName + ".apk", apk);
        File tmp = File.createTempFile("plugin", ".apk");
        Files.write(tmp.toPath(), apk);
        // the framework's channel, or the host's (its RequestParamsCallbackImpl, once built)
        for (String channel : new String[]{RequestNetTask.CHANNEL_ID_APS, "91"}) {
            backend.backend().list("pms.packages").add(new JSONObject().put("channel_id", channel)
                    .put("package_name", packageName).put("version", version).put("update_version", version)
                    .put("download_url", backend.url("files/" + packageName + ".apk"))
                    .put("md5", CommonUtils.toMd5(tmp, false)).put("size", apk.length));
        }
    }

    private int install(String packageName) throws InterruptedException {
        PluginInstallManager.getInstance(mApp).startInstall(packageName, new PluginInstallCallback() {
            @Override
            public void onResult(String name, int resultCode, String extraInfo) {
                mResult[0] = resultCode;
            }
        });
        awaitResult();
        return mResult[0] == null ? -1 : (Integer) mResult[0];
    }

    private void awaitResult() throws InterruptedException {
        for (int i = 0; i < 6000 && mResult[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void downloadsChecksAndInstallsThePlugin() throws Exception {
        // the app's own resource apk is a package named com.baidu.minivideo
        offer("com.baidu.minivideo", Files.readAllBytes(new File("target/app-res.apk").toPath()), 7);

        assertEquals(PluginInstallCallback.RESULT_CODE_SUCCESS, install("com.baidu.minivideo"));
        assertTrue(MAPackageManager.getInstance(mApp).isPackageInstalled("com.baidu.minivideo"));
        assertEquals(7, PluginCache.getInstance("com.baidu.minivideo").getInstallVersion(mApp));
    }

    @Test
    public void refusesADownloadThatIsNoSuchPackage() throws Exception {
        offer("com.test.fake", "not an apk".getBytes("UTF-8"), 3);

        assertEquals(PluginInstallCallback.RESULT_CODE_FAIL, install("com.test.fake"));
        assertFalse(MAPackageManager.getInstance(mApp).isPackageInstalled("com.test.fake"));
        assertTrue(PluginCache.getInstance("com.test.fake").getInstallVersion(mApp) < 0);
    }

    @Test
    public void aPageHearsTheResultOfTheInstallItAsksFor() throws Exception {
        offer("com.test.page", "not an apk".getBytes("UTF-8"), 3);
        new PluginJavascriptInterface() {
            @Override
            protected void onResultInHost(String callback, String result) {
                mResult[0] = callback + ":" + result;
            }

            @Override
            protected void onProgressInHost(String listener, String params) {
            }

            @Override
            protected Object[] parseInvokePluginOptionsInHost(String options) {
                return null;
            }
        }.installPlugin("{\"package_name\":\"com.test.page\"}", "onInstalled");
        awaitResult();
        assertEquals("onInstalled:" + PluginInstallCallback.RESULT_CODE_FAIL, mResult[0]);
    }

    @Test
    public void aRequestAfterAnEndedInstallTakesItsOwnInstallType() {
        PluginInstallOption option = new PluginInstallOption();
        PluginInstallStateController.getInstance(mApp).cancelInstall("com.test.type", option, null);
        // an ended install resets the package's cached params
        PluginInstallStateGroupManager.getInstance(mApp).resetPluginInstallParams("com.test.type");
        option.installType = PluginInstallType.FRONT_INSTALL_PLUGIN;
        PluginInstallStateController.getInstance(mApp).cancelInstall("com.test.type", option, null);
        assertEquals(PluginInstallType.FRONT_INSTALL_PLUGIN,
                PluginInstallStateGroupManager.getInstance(mApp).getInstallParams("com.test.type").installType);
    }
}
