/*
 * Builds a small apk and a library patch in a temp folder and runs
 * LibPatchInstaller.installLibPatch on them. The apk holds the old library at
 * "lib/x86/libdemo.so". The patch zip holds a JSON meta entry and a bsdiff from old to new at the
 * same path; the entry gives the library's name, path, expected MD5, the patch's MD5 and the CRC32
 * of the apk copy. The good patch returns 0 and writes the new bytes under the lib folder; the bad
 * one expects the old bytes' MD5, returns -12 and leaves no file.
 */
package com.baidu.titan.pm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.baidu.titan.pm.lib.LibPatchInstaller;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A library patch rebuilds a library from the apk's copy and a bsdiff, checked by MD5;
 * a wrong expected MD5 fails (-12) and leaves no file behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibPatchInstallerTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The try block closes the compressor before toByteArray, which writes the end of the stream,
     * so bos holds a complete bzip2 stream.
     */
    private static byte[] bz(byte[] data) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (BZip2CompressorOutputStream out = new BZip2CompressorOutputStream(bos)) {
            out.write(data);
        }
        return bos.toByteArray();
    }

    /**
     * Eight bytes, lowest first: 17 becomes 0x11 followed by seven zero bytes. Only non-negative
     * values are written here, which bsdiff encodes the same way.
     */
    private static byte[] offt(long v) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (v >> (8 * i));
        }
        return b;
    }

    /** A BSDIFF40 patch with one control step: add every byte (new = old + diff). */
    private static byte[] bsdiff(byte[] oldData, byte[] newData) throws Exception {
        // Needs oldData at least as long as newData; both strings here are 17 bytes. Byte
        // subtraction wraps modulo 256, and patching adds it back modulo 256.
        byte[] diff = new byte[newData.length];
        for (int i = 0; i < newData.length; i++) {
            diff[i] = (byte) (newData[i] - oldData[i]);
        }
        ByteArrayOutputStream ctrl = new ByteArrayOutputStream();
        // One control triple: add newData.length bytes from the diff block, copy 0 extra bytes,
        // seek 0 in the old file.
        ctrl.write(offt(newData.length));
        ctrl.write(offt(0));
        ctrl.write(offt(0));
        byte[] ctrlBz = bz(ctrl.toByteArray());
        byte[] diffBz = bz(diff);
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        // Header: the magic, then the compressed control length, the compressed diff length and
        // the new file's size, followed by the control, diff and extra blocks; the extra block is
        // an empty bzip2 stream.
        patch.write("BSDIFF40".getBytes("US-ASCII"));
        patch.write(offt(ctrlBz.length));
        patch.write(offt(diffBz.length));
        patch.write(offt(newData.length));
        patch.write(ctrlBz);
        patch.write(diffBz);
        patch.write(bz(new byte[0]));
        return patch.toByteArray();
    }

    private static String md5(byte[] data) throws Exception {
        // BigInteger drops leading zero digits, so %032x pads the hash back to 32 hex characters.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    /**
     * Entry names and contents are paired by index, so both arrays must have the same length.
     */
    private File zip(String name, String[] entries, byte[][] data) throws Exception {
        File f = tmp.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            for (int i = 0; i < entries.length; i++) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(data[i]);
                out.closeEntry();
            }
        }
        return f;
    }

    @Test
    public void rebuildsLibraryFromBsdiff() throws Exception {
        byte[] oldLib = "old library bytes".getBytes("UTF-8");
        byte[] newLib = "new library BYTES".getBytes("UTF-8");
        CRC32 crc = new CRC32();
        crc.update(oldLib);
        File apk = zip("app.apk", new String[]{"lib/x86/libdemo.so"}, new byte[][]{oldLib});
        Application app = RuntimeEnvironment.getApplication();
        // sourceDir points at the temp apk, where the installer finds the old library.
        app.getApplicationInfo().sourceDir = apk.getPath();
        File libDir = tmp.newFolder("libs");

        // The %s is filled with the expected MD5 of the rebuilt library. patchMd5 is taken from a
        // fresh bsdiff call; it matches the patch stored in the zip because the same input gives
        // the same bytes. apkCrc is written in decimal from crc.getValue().
        String meta = "{\"so\":[{\"name\":\"libdemo.so\",\"path\":\"lib/x86\",\"md5\":\"%s\","
                + "\"patchMd5\":\"" + md5(bsdiff(oldLib, newLib)) + "\",\"apkCrc\":\"" + crc.getValue() + "\"}]}";
        File good = zip("good.zip", new String[]{"assets/titan_res_so_meta.json", "lib/x86/libdemo.so"},
                new byte[][]{String.format(meta, md5(newLib)).getBytes("UTF-8"), bsdiff(oldLib, newLib)});
        assertEquals(0, LibPatchInstaller.installLibPatch(app, libDir.getPath(), good));
        File out = new File(libDir, "lib/x86/libdemo.so");
        assertArrayEquals(newLib, Files.readAllBytes(out.toPath()));

        // The good run's output is deleted so that the final assertFalse only sees what the bad
        // run left.
        out.delete();
        File bad = zip("bad.zip", new String[]{"assets/titan_res_so_meta.json", "lib/x86/libdemo.so"},
                new byte[][]{String.format(meta, md5(oldLib)).getBytes("UTF-8"), bsdiff(oldLib, newLib)});
        assertEquals(-12, LibPatchInstaller.installLibPatch(app, libDir.getPath(), bad));
        assertFalse(out.exists());
    }
}
