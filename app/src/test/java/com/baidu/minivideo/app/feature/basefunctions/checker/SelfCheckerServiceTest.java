/*
 * Replaces the app's recorded signing certificate with a different one, starts SelfCheckerService,
 * and reads the report it writes to learn which checker failed first. The native loader is
 * shadowed so checks that load native libraries succeed without native code. The report appears
 * asynchronously, so the test polls for the file and then drains the main looper before reading
 * the file and the stored status.
 */
package com.baidu.minivideo.app.feature.basefunctions.checker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.util.Base64;

import com.facebook.soloader.nativeloader.NativeLoader;
import com.facebook.soloader.nativeloader.NativeLoaderDelegate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The install self-check writes the first failing checker to files/report.json. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = SelfCheckerServiceTest.ShadowNativeLoader.class)
public class SelfCheckerServiceTest {
    /** A self-signed certificate that is not the app's signer. */
    private static final String OTHER_CERT = "MIIBbjCCAROgAwIBAgIUfppX9l7LdWKbBNKs0mHfhHK0S8kwCgYIKoZIzj0EAwIwDDEKMAgGA1UEAwwBcjAeFw0yNjEyMTQwMTQ3MDhaFw0zNjEyMTEwMTQ3MDhaMAwxCjAIBgNVBAMMAXIwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAARER8puzOJoBDCHZzswt+1FhyKXotG+k99a7pZlGiHfD5/xFS1ALcGOQQ8kt3QB6B2GOFx5J5Uc6upjTb4px983o1MwUTAdBgNVHQ4EFgQUiMOwx6F1gQnw0/3qdpr/jrdR37wwHwYDVR0jBBgwFoAUiMOwx6F1gQnw0/3qdpr/jrdR37wwDwYDVR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNJADBGAiEAgy/J6cRY7h9j+a3fKbCGwndHoKNj5I9IbZkH0F+24nsCIQDB03C3D6m35kACuj5VpM39ubFjeKJKpKsWkQLIRzu7Rg==";

    /** The device's native webp library counts as loaded (no native code runs under Robolectric). */
    @Implements(value = NativeLoader.class, isInAndroidSdk = false)
    public static class ShadowNativeLoader {
        @Implementation
        protected static void init(NativeLoaderDelegate delegate) {
        }

        @Implementation
        protected static boolean loadLibrary(String name) {
            // Every library name reports success, whatever is asked for.
            return true;
        }
    }

    @Test
    public void reSignedApkReportsSignatureMismatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Editing the package manager's mutable PackageInfo means later signature lookups for this
        // package return only this certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(Base64.decode(OTHER_CERT, Base64.DEFAULT))};

        // Only create runs; the service starts its checks from there without a start command.
        Robolectric.buildService(SelfCheckerService.class).create();
        File report = CheckReport.getReportFile(app);
        // Waits at most 600 rounds of 50 ms, about 30 s. If the file never appears, readAllBytes
        // throws and the test fails.
        for (int i = 0; i < 600 && !report.exists(); i++) {
            Thread.sleep(50);
        }
        // Idling lets any main-thread work posted by the service run before the stored status is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject json = new JSONObject(new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8));
        // The report names the first failing check by code and class, and readStatus gives the
        // overall result kept for the app.
        assertEquals(-102, json.getInt("code"));
        assertEquals(SignatureChecker.class.getName(), json.getString("class"));
        assertEquals(-1, CheckReport.readStatus(app));
    }
}
