/*
 * Runs UpdateChecker.checkUpdateAsync from a real host page against the test backend. Before each
 * check, offer() rewrites the backend's host.update entry. The callback stores its answer in
 * mResult[0], which starts null, so "not called" differs from false. Each await gets a supplier
 * that stays null until its result, toast, dialog or intent exists. The download test builds
 * UpdateService from the intent the dialog started. The backend's files map serves the APK bytes.
 */
package com.baidu.minivideo.external.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.HostApp.await;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.service.UpdateService;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.widget.dialog.UpdateDialog;
import com.baidu.yinbo.app.feature.my.ui.AnchorCenterActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import testing.BackendRule;

/** The update check asks the update server; offline it says so, a newer version opens the dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private AnchorCenterActivity mPage;
    /**
     * A one-element array so the lambda can write to it; null means the callback has not run yet.
     */
    private final Boolean[] mResult = {null};
    private final UpdateChecker.UpdateCallback mCallback = hasUpdate -> mResult[0] = hasUpdate;

    @Before
    public void openPage() {
        // A real host page is the context for the check, its dialogs and the started service.
        mPage = Robolectric.buildActivity(AnchorCenterActivity.class).setup().get();
    }

    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    /**
     * Replaces the whole host.update entry, so a second call in one test overrides the first.
     * force is sent as the string "1" or "0", and downurl points at files/new.apk on the backend.
     */
    private void offer(int vercode, String force) throws Exception {
        backend.backend().store().put("host.update", new JSONObject().put("vercode", vercode).put("vername", "9.1.0")
                .put("downurl", backend.url("files/new.apk")).put("changelog", "<b>faster</b> start")
                .put("isforceupdate", force));
    }

    private static String toast() {
        // Stays null until any toast exists, so await keeps polling; after that the text is read
        // through HostApp.
        return ShadowToast.getLatestToast() == null ? null : testing.HostApp.latestToast();
    }

    @Test
    public void offlineSaysTheNetworkIsDown() throws Exception {
        offer(100, "1");
        // No active network: the check must stop before it asks the backend.
        shadowOf((ConnectivityManager) mPage.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UpdateChecker.checkUpdateAsync(mPage, true, true, mCallback);
        assertEquals(mPage.getString(R.string.network_invalid), await(UpdateCheckerTest::toast));
        // Offline, the backend receives no call and the callback never runs.
        assertTrue(backend.backend().calls().isEmpty());
        assertEquals(null, mResult[0]);
    }

    /** An update on mobile data asks first; confirmed, the service downloads it and opens the installer. */
    @Test
    public void newerVersionOpensTheDialogAndTheDownload() throws Exception {
        offer(100, "1");
        UpdateChecker.checkUpdateAsync(mPage, true, false, mCallback);
        Dialog dialog = await(ShadowDialog::getLatestDialog);
        assertTrue(mResult[0]);
        assertTrue(UpdateChecker.hasNewVersion);
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        assertEquals("发现新版本 9.1.0", ((TextView) dialog.findViewById(R.id.update_version)).getText().toString());
        // HTML in the changelog is rendered, not shown: "<b>faster</b> start" reads "faster
        // start".
        assertEquals("faster start", ((TextView) dialog.findViewById(R.id.update_changelog)).getText().toString());
        assertEquals(1, UpdateChecker.getShownCount());

        dialog.findViewById(R.id.update_confirm).performClick();
        // Confirming does not start the download yet; a second dialog appears and asks first.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask != dialog && ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the start posted by the positive button run, so the service intent is recorded.
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(mPage).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());

        @SuppressWarnings("unchecked")
        Map<String, byte[]> files = (Map<String, byte[]>) backend.backend().store()
                .computeIfAbsent("files", k -> new ConcurrentHashMap<String, byte[]>());
        // The APK bytes go into the map that downurl names. computeIfAbsent creates it when the
        // backend has no files map yet.
        files.put("new.apk", "apk".getBytes("UTF-8"));
        // startCommand(0, 1) passes flags 0 and start id 1.
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
        Intent install = await(() -> shadowOf(service).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The file is named from vername: "9.1.0" becomes "9.1.0.apk".
        assertEquals("9.1.0.apk", apk.getName());
        assertEquals("apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    /** Not forced, the automatic check shows nothing; a second forced check the same day is not shown again. */
    @Test
    public void dialogRules() throws Exception {
        offer(100, "0");
        // With isforceupdate "0" the callback still answers, with false. before remembers the
        // latest dialog so the end of the test can show that nothing new appeared.
        UpdateChecker.checkUpdateAsync(mPage, false, false, mCallback);
        assertFalse(await(() -> mResult[0]));
        Dialog before = ShadowDialog.getLatestDialog();

        offer(100, "1");
        // A shown count of 1 and an "update" show time of now make the forced offer count as
        // already shown today.
        UpdateChecker.setShownCount(1);
        com.baidu.minivideo.external.push.PushNotificationUtils.saveShowTime("update", System.currentTimeMillis());
        // Cleared so await waits for this second answer and not the first.
        mResult[0] = null;
        UpdateChecker.checkUpdateAsync(mPage, true, false, mCallback);
        assertTrue(await(() -> mResult[0]));
        // Every thread with that name is joined before the looper is idled. Otherwise a dialog
        // posted late would slip past the sameness check below.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("ClientUpdater".equals(thread.getName())) {
                thread.join(); // the SDK's thread, which would post the dialog
            }
        }
        ShadowLooper.idleMainLooper();
        // The same dialog object as before means this check opened no dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** A manual check with no newer version says so. */
    @Test
    public void noNewerVersion() throws Exception {
        // vercode 0 is not newer than the installed build.
        offer(0, "0");
        UpdateChecker.checkUpdateAsync(mPage, true, true, mCallback);
        assertEquals(mPage.getString(R.string.no_new_version), await(UpdateCheckerTest::toast));
        // The callback gets true even here, so its value alone does not mean a newer version
        // exists.
        assertTrue(mResult[0]);
    }
}
