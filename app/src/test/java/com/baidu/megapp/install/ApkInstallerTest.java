/*
 * Drives ApkInstaller through a file install and two built-in installs in one test. The apk is a
 * minimal zip with one entry; the test compares only its bytes with the installed copy.
 * installApkFile returns before the install ends, so the test checks its callback and then polls
 * isInstalling before reading the installed file. The built-in calls then use p.a, installed just
 * before, and p.b, never installed.
 */
package com.baidu.megapp.install;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * An apk file installs into the plug-in folder and is recorded; a built-in (asset) install of
 * a plug-in that is not installed starts (1), one whose asset cannot be compared keeps the
 * installed apk (-1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkInstallerTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Polls every 10 ms, up to 3000 times (about 30 seconds); on timeout it returns quietly, and
     * the byte comparison below then fails.
     */
    private static void awaitInstalled(String pkg) throws InterruptedException {
        for (int i = 0; i < 3000 && ApkInstaller.isInstalling(pkg); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void installsFileAndStartsBuiltinInstall() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = tmp.newFile("plugin.apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        // A one-element array lets the lambda count its calls.
        final int[] before = {0};
        assertTrue(ApkInstaller.installApkFile(context, "p.a", apk.getPath(), () -> before[0]++));
        // The callback must have run exactly once by the time installApkFile returns.
        assertEquals(1, before[0]);
        awaitInstalled("p.a");
        File installed = ApkInstaller.getInstalledApkFile(context, "p.a");
        // The installed copy must match the source byte for byte.
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(installed.toPath()));

        // p.a was installed above and is expected to give -1; p.b was never installed and is
        // expected to give 1.
        assertEquals(-1, ApkInstaller.installBuildinApp(context, "p.a", "megapp/p.a.apk", null));
        assertEquals(1, ApkInstaller.installBuildinApp(context, "p.b", "megapp/p.b.apk", null));
    }
}
