package com.baidu.minivideo.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.HostApp.await;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.os.Environment;
import android.os.SystemClock;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.haokan.soload.SoRequest;
import com.baidu.haokan.soload.loader.SoLoader;
import com.baidu.minivideo.app.config.ApiHost;
import com.baidu.minivideo.app.feature.comment.ApkCommentManager;
import com.baidu.minivideo.external.login.LoginController;
import com.baidu.minivideo.listener.NetworkParamsImpl;
import com.baidu.minivideo.plugin.capture.CaptureProvided;
import com.baidu.minivideo.plugin.capture.MusicLinkManager;
import com.baidu.minivideo.plugin.live.LivePluginProvided;
import com.baidu.minivideo.privacy.PrivacyManager;
import com.baidu.minivideo.widget.likebutton.praise.resource.PraiseResourceManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.tieba.ala.controller.AlaRedPktSendController;
import com.baidu.tieba.ala.data.RedPktSendRequestMessage;

import common.lbs.LocationManager;
import common.lbs.location.LocationInfoModel;
import common.lbs.location.LocationSearchManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.Backend;
import dalvik.system.PathClassLoader;
import testing.BackendRule;

/**
 * Jobs as a user meets them after the start (the manifest's Application, consent given
 * as PrivacyCheckActivity records it, PrivacyManager.agree), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
// The start sets up process-wide singletons (the API client is set once); a config of its own
// gives this class a sandbox of its own.
@Config(application = Application.class, instrumentedPackages = "com.baidu.minivideo.task.startup")
public class StartedAppTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    private final Context app = RuntimeEnvironment.getApplication();

    /** The user agrees to the privacy notice: the startup tasks run. */
    private static void start() {
        PrivacyManager.INSTANCE.agree();
        // Idling the main looper runs the work the agree step posted there.
        ShadowLooper.idleMainLooper();
    }

    /** A refused red packet shows the server's reason. */
    @Test
    public void refusalShowsTheServersText() throws Exception {
        start();
        // The red packet route answers with error code 1 and a text; the toast must show that text
        // unchanged.
        backend.backend().route("/liveserver/redpacket/send", call -> Backend.error(1, "余额不足"));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AlaRedPktSendController controller = new AlaRedPktSendController(page, "7");
        RedPktSendRequestMessage message = new RedPktSendRequestMessage();
        message.setRedTNum(500);
        controller.sendRedPkt(message);
        // Waits until any toast has been shown, then compares HostApp's latest toast text with the
        // server's.
        assertEquals("余额不足", await(() -> ShadowToast.getLatestToast() == null ? null : testing.HostApp.latestToast()));
        controller.onDestroy();
    }

    /** The place search reaches the legacy API. */
    @Test
    public void locationSearchAsksTheApi() throws Exception {
        start();
        // The place list is seeded after the start, before the search is sent.
        backend.backend().list("places").add(new JSONObject().put("name", "咖啡馆").put("city", "北京"));
        final Object[] result = new Object[1];
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new LocationSearchManager(new LocationSearchManager.OnLoadListener() {
            @Override
            public void onResult(String keyword, List<LocationInfoModel> list, boolean hasNext) {
                result[0] = list;
            }

            @Override
            public void onFail() {
                result[0] = "failed";
            }
        }, page, "").request("咖啡");
        // The result is either the list or "failed"; on failure the cast below throws instead of a
        // clean assertion.
        Object places = await(() -> result[0]);
        assertEquals("咖啡馆", ((LocationInfoModel) ((List<?>) places).get(0)).getName());
    }

    /** A package that NativeLibInstaller installed joins the native path at the next start. */
    @Test
    public void installedNativeLibrariesAreFoundAtTheStart() throws Exception {
        String url = backend.url("files/libs.zip");
        // The folder is derived from the provider and the request URL, as the installer would
        // place the package.
        File res = SoLoader.resDir(new com.baidu.haokan.soload.DefaultSoDirProvider(app), new SoRequest(url));
        res.mkdirs();
        // An empty libdemo.so is enough, since only its presence on the native path is checked.
        new FileOutputStream(new File(res, "libdemo.so")).close();
        // the app's own loader, as on a device (Robolectric's has no native path list)
        final ClassLoader loader = new PathClassLoader("", getClass().getClassLoader());
        // The app's base context is swapped through reflection for one whose class loader is a
        // PathClassLoader; this has to happen before the start so the startup tasks see that
        // loader.
        java.lang.reflect.Field base = ContextWrapper.class.getDeclaredField("mBase");
        base.setAccessible(true);
        base.set(app, new ContextWrapper(((ContextWrapper) app).getBaseContext()) {
            @Override
            public ClassLoader getClassLoader() {
                return loader;
            }
        });

        start();
        // findLibrary("demo") looks for libdemo.so, so a non-null answer shows the folder joined
        // the loader's native path.
        await(() -> ((PathClassLoader) loader).findLibrary("demo") != null ? true : null);
    }

    /** The visit that the APK's comment carries is posted once, also when asked again while under way. */
    @Test
    public void apkCommentVisitIsPostedOnce() throws Exception {
        File apk = new File(app.getCacheDir(), "app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            // The zip comment holds a JSON with a deep link whose ext parameter carries the
            // channel "store", as the last assertion expects.
            zip.setComment(new JSONObject().put("uri", "bdminivideo://video/details?ext=%7B%22channel%22%3A%22store%22%7D").toString());
        }
        // Pointing sourceDir at this file makes the app read the comment from it.
        app.getApplicationInfo().sourceDir = apk.getPath();
        List<JSONObject> visits = backend.backend().list("host.visits");
        CountDownLatch answer = new CountDownLatch(1);
        // Each upload is recorded, then blocks for up to 10 s on the latch, so the first upload is
        // still under way when the visit is asked for again.
        backend.backend().api("uploaddynamicvisit", call -> {
            visits.add(new JSONObject(call.params));
            answer.await(10, TimeUnit.SECONDS);
            return new JSONObject().put("status", 0);
        });
        start();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Waits until the start's own upload has been recorded.
        await(() -> visits.isEmpty() ? null : true);
        // A second request while the first is blocked; the 500 ms sleep gives it time to reach the
        // backend if it were going to.
        ApkCommentManager.uploadVisitIfNeeded(app);
        Thread.sleep(500);
        // Releasing the latch lets the blocked upload answer; exactly one visit must have been
        // recorded.
        answer.countDown();
        assertEquals(1, visits.size());
        assertEquals("store", visits.get(0).optString("channel"));
    }

    /** A music link is answered from the stored links. */
    @Test
    public void musicLinkIsAnswered() throws Exception {
        start();
        // A stored link with tid t1, looked up by that tid below.
        backend.backend().list("music.links").add(new JSONObject().put("tid", "t1").put("name", "夏天"));
        final Object[] answer = new Object[1];
        // On success the answer is the link's data; on failure it is "failed " plus the tid, which
        // would make the cast below throw.
        new MusicLinkManager((success, tid, data) -> answer[0] = success ? data : "failed " + tid).request("t1");
        assertEquals("夏天", ((JSONObject) await(() -> answer[0])).optString("name"));
    }

    /** The like-animation package with its right md5 is installed under files/praise. */
    @Test
    public void praiseResourceIsInstalled() throws Exception {
        // the device's free space (Robolectric's file system reports none, and the downloader
        // refuses a file that does not fit)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        start();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("anim/1.png"));
            out.write(new byte[]{1, 2, 3});
        }
        // The package is served from the shared file map at files/praise.zip.
        files().put("praise.zip", zip.toByteArray());
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip.toByteArray())));
        String name = "com.baidu.haokan.praise.v2";
        // The config enables version 3 with the package's URL and its md5, so the download is
        // accepted.
        new PraiseResourceManager(name).updateConfig(new JSONObject().put("enable", 1).put("version", 3)
                .put("url", backend.url("files/praise.zip")).put("md5", md5).toString());
        // The install path holds the resource name and the version, 3.
        File png = new File(app.getFilesDir(), "praise/" + name + "/3/anim/1.png");
        await(() -> png.exists() ? true : null);
        // A finished install also leaves praise_status set to true.
        assertTrue(PreferenceUtils.getBoolean("praise_status", false));
    }

    @SuppressWarnings("unchecked")
    private Map<String, byte[]> files() {
        // The backend store holds untyped values; the "files" map is created on first use and
        // shared by every download in the class.
        return (Map<String, byte[]>) backend.backend().store().computeIfAbsent("files", k -> new ConcurrentHashMap<String, byte[]>());
    }

    /** The capture plug-in's services and the version answer the app's own values. */
    @Test
    public void captureServicesAndVersionAnswerTheAppsValues() throws Exception {
        start();
        // The login page's form is filled in and submitted, so a user id exists for getUserId.
        SapiWebView form = Robolectric.buildActivity(com.baidu.sapi2.activity.LoginActivity.class).setup().get().getWebView();
        form.getAccountView().setText("anna");
        form.getPasswordView().setText("secret");
        form.getLoginButton().performClick();
        // A network fix at 39.9, 116.4, stamped with the current wall and elapsed times, is fed to
        // the shadow location service.
        Location fix = new Location("network");
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        // The callback does nothing; the fix is read back later through the capture provider's
        // location JSON.
        LocationManager.get(app).fetchLocation(new LocationManager.LocationCallback() {
            @Override
            public void onSuccess(common.lbs.LocationEntity entity) {
            }

            @Override
            public void onFail(String msg) {
            }
        });

        CaptureProvided provided = CaptureProvided.instance();
        assertEquals(ApiHost.getApiBase(), provided.getApiBase());
        assertTrue(provided.getApiBase().startsWith(backend.url("api?")));
        assertTrue(provided.getLocationJson().contains("39.9"));
        assertEquals(LoginController.getUID(), provided.getUserId());
        assertNotNull(provided.getUserId());
        // The live plug-in's version answer and the network params agree on the same version
        // string.
        assertEquals("1.2.0.10", LivePluginProvided.process(Collections.<String, Object>singletonMap("getVersionName", "")).get("getVersionName"));
        assertEquals("1.2.0.10", new NetworkParamsImpl().getAppVersion());
    }
}
