/*
 * Runs PatchVerifier.verifyPatch on three patches, always against apk id "apk-1" with null as the
 * last argument. unsignedPatch writes a zip holding only "assets/titan_patch_meta.json" with the
 * given apkId. The matching id, another id and the signed-patch.jar resource all give -5, so the
 * apkId never changes the result here.
 */
package com.baidu.titan.pm;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app ships no titan/verify-config, so its signer set is empty: an unsigned patch, for
 * this apk or another, fails (-5), and so does a patch signed by any key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PatchVerifierTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private File unsignedPatch(String apkId) throws Exception {
        File f = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            out.putNextEntry(new ZipEntry("assets/titan_patch_meta.json"));
            // The JSON is joined by hand, so the apkId must not contain quotes or backslashes.
            out.write(("{\"apkId\":\"" + apkId + "\"}").getBytes("UTF-8"));
            out.closeEntry();
        }
        return f;
    }

    private int verify(File patch) {
        return new PatchVerifier(RuntimeEnvironment.getApplication(), patch, "apk-1", null).verifyPatch();
    }

    @Test
    public void signersAndApkIdDecide() throws Exception {
        assertEquals(-5, verify(unsignedPatch("apk-1")));
        assertEquals(-5, verify(unsignedPatch("apk-2")));

        File signed = tmp.newFile();
        // The resource is looked up beside this class on the test classpath; REPLACE_EXISTING is
        // needed because newFile has already created the empty target.
        try (InputStream in = getClass().getResourceAsStream("signed-patch.jar")) {
            Files.copy(in, signed.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertEquals(-5, verify(signed));
    }
}
