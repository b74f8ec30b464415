/*
 * Installs native library files from a patch archive into a target directory, returning 0 on
 * success or a negative code. installLibPatch reads the entry list from the patch's
 * assets/titan_res_so_meta.json, then for each entry writes a file under nativeLibraryDir, either
 * copied out of the patch or rebuilt by applying a binary diff from the patch to the same-named
 * entry of the installed APK. Each written file is checked against the MD5 in the meta, and
 * existing files whose MD5 already matches are left alone. isInsideDir confines targets to the
 * directory, readMetaJson loads the meta, and extractEntry does the copy with a retry.
 */
package com.baidu.titan.pm.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.titan.patch.PatchEntry;
import com.baidu.titan.util.BsPatch;
import com.baidu.titan.util.FileUtils2;
import com.baidu.titan.util.IoUtils2;
import com.baidu.titan.util.Md5Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LibPatchInstaller {

    /**
     * Codes: -9 when the patch cannot be opened, -13 for no meta or no entries, -3 for a target
     * outside the directory, a missing patch entry or a failed copy, and -12 for a missing
     * ApplicationInfo, a missing or CRC-mismatched APK entry, an invalid patchMd5, a bad diff
     * result or any thrown error. Files written before a failure stay on disk.
     */
    public static int installLibPatch(Context context, String nativeLibraryDir, File patchFile) {
        ZipFile metaPatchZipFile = null;
        ZipFile apkFile = null;
        ZipFile patchZipFile = null;

        try {
            metaPatchZipFile = new ZipFile(patchFile);
        } catch (IOException e) {
            e.printStackTrace();
            return -9;
        }

        // 读取patch内的assets 下的json
        String patchMetaStr = readMetaJson(metaPatchZipFile);
        if (TextUtils.isEmpty(patchMetaStr)) {
            Log.w("Titan.LibPatchInstaller", "no valid res patch");
            return -13;
        }
        List<PatchEntry> patchEntries = new ArrayList<PatchEntry>();
        PatchEntry.parseEntries(patchMetaStr, patchEntries);
        if (patchEntries.isEmpty()) {
            Log.w("Titan.LibPatchInstaller", "no valid res patch");
            return -13;
        }

        File targetDir = new File(nativeLibraryDir);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        ApplicationInfo appInfo = context.getApplicationInfo();
        if (appInfo == null) {
            Log.w("Titan.LibPatchInstaller", "applicationInfo == null!!!!");
            return -12;
        }
        // The app's installed APK supplies the base files that diffs are applied to.
        String zipSourcePath = appInfo.sourceDir;
        try {
            apkFile = new ZipFile(zipSourcePath);
            patchZipFile = new ZipFile(patchFile);
            for (PatchEntry patchEntry : patchEntries) {
                // The source names the entry in both zips: path lib/arm64-v8a with name libx.so
                // gives lib/arm64-v8a/libx.so, while an empty path gives just libx.so.
                String source;
                if (patchEntry.path.equals("")) {
                    source = patchEntry.name;
                } else {
                    source = patchEntry.path + "/" + patchEntry.name;
                }
                // 提取文件

                String relativeTarget = "/" + patchEntry.path + "/" + patchEntry.name;
                File targetFile = new File(nativeLibraryDir + relativeTarget);
                // Canonical paths resolve .. segments, so a name such as ../x.so that lands
                // outside the directory returns -3 before anything is written; with an empty path
                // the doubled slash in the target still resolves inside.
                if (!isInsideDir(new File(nativeLibraryDir + "/"), targetFile)) {
                    Log.w("Titan.LibPatchInstaller", "patch entry outside lib dir. path:" + source);
                    return -3;
                }

                String extractedMd5 = patchEntry.md5;
                // A target whose MD5 already matches counts as installed, so a rerun skips
                // finished entries; a mismatching file is deleted so it gets rebuilt.
                boolean isExist = targetFile.exists();
                if (isExist) {
                    String targetFileMd5 = Md5Utils.getFileMd5(targetFile);
                    if (extractedMd5.equals(targetFileMd5)) {
                        Log.w("Titan.LibPatchInstaller", "bsdiff file is already exist, and md5 match, just continue");
                        continue;
                    } else {
                        Log.w("Titan.LibPatchInstaller", "have a mismatch corrupted lib " + targetFile.getPath());
                        targetFile.delete();
                    }
                } else {
                    // 创建父目录,　防止需要替换的文件的不存在
                    targetFile.getParentFile().mkdirs();
                }

                // 当前新apk 包内，即patch包内的md5
                String patchMd5 = patchEntry.patchMd5;
                // Looked up only after the skip check, so an already installed target never needs
                // its entry in the patch.
                ZipEntry targetEntry = patchZipFile.getEntry(source);
                if (targetEntry == null) {
                    Log.w("Titan.LibPatchInstaller", "patch entry is null. path:" + source);
                    return -3;
                }

                // 存在差分文件
                if (!patchMd5.equals("0")) {
                    // A patchMd5 other than "0" marks a diff entry; it only has to be a
                    // well-formed MD5 string and is not compared against any file.
                    if (Md5Utils.isMd5Valid(patchMd5)) {
                        ZipEntry compareEntry = apkFile.getEntry(source);
                        if (compareEntry == null) {
                            Log.w("Titan.LibPatchInstaller", "apk entry is null. path:" + source);
                            return -12;
                        }
                        String apkEntryCrcStr = patchEntry.apkCrc;
                        // getCrc is turned into a decimal string to compare with the meta's
                        // apkCrc; a different base entry would make the diff rebuild wrong bytes.
                        String targetEntryCrcStr = String.valueOf(compareEntry.getCrc());
                        if (!targetEntryCrcStr.equals(apkEntryCrcStr)) {
                            Log.e("Titan.LibPatchInstaller", "apk entry %s crc is not equal");
                            return -12;
                        }

                        InputStream targetIs = null;
                        InputStream compareIs = null;
                        try {
                            // Base bytes come from the APK entry and the diff from the patch
                            // entry; applyPatch writes the result to targetFile.
                            targetIs = apkFile.getInputStream(compareEntry);
                            compareIs = patchZipFile.getInputStream(targetEntry);
                            // 通过差分文件恢复目标文件
                            BsPatch.applyPatch(targetIs, compareIs, targetFile);
                        } finally {
                            IoUtils2.closeQuietly(targetIs);
                            IoUtils2.closeQuietly(compareIs);
                        }
                        // A rebuilt file with the wrong MD5 is deleted, so no mismatching file is
                        // left at the target.
                        boolean isMd5Ok = Md5Utils.verifyFileMd5(targetFile, extractedMd5);
                        if (isMd5Ok) {
                            Log.w("Titan.LibPatchInstaller", "success recover bsdiff file : " + targetFile.getPath());
                        } else {
                            Log.w("Titan.LibPatchInstaller", "Failed to recover diff file " + targetFile.getPath());
                            FileUtils2.safeDeleteFile(targetFile);
                            return -12;
                        }

                    } else {
                        Log.w("Titan.LibPatchInstaller", "meta file md5 mismatch");
                        return -12;
                    }
                } else {
                    // 全新文件
                    if (!extractEntry(patchZipFile, targetEntry, targetFile, extractedMd5, false)) {
                        Log.w("Titan.LibPatchInstaller", "Failed to extract file " + targetFile.getPath());
                        return -3;
                    }
                }

            }
        } catch (Throwable t) {
            Log.d("Titan.LibPatchInstaller", "lib patch  extract failed (" + t.getMessage() + ").");
            return -12;
        } finally {
            IoUtils2.closeZipQuietly(apkFile);
            IoUtils2.closeZipQuietly(patchZipFile);
        }
        return 0;
    }

    /**
     * The trailing separator stops a sibling sharing a prefix from passing: with dir /data/lib,
     * /data/lib2/x.so would pass a plain prefix test but fails against /data/lib/. A
     * getCanonicalPath failure propagates and the caller's catch turns it into -12.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Returns null when the entry is absent or cannot be read, which the caller reports as -13.
     */
    private static String readMetaJson(ZipFile patchFile) {
        ZipEntry jsonEntry = patchFile.getEntry("assets/titan_res_so_meta.json");
        if (jsonEntry != null) {
            try {
                byte[] bBuffer = FileUtils2.readEntryBytes(jsonEntry, patchFile);
                return new String(bBuffer, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Extracts a zip entry to a file and checks its MD5, trying at most twice.
     */
    public static boolean extractEntry(ZipFile apkFile, ZipEntry src, File extractedFile, String extractedMd5, boolean ignoreError) throws IOException {
        boolean isExtractionSuccessful = false;
        final int MAX_TRY_COUNT = 2;
        int numAttempts = 0;
        while (numAttempts < MAX_TRY_COUNT && !isExtractionSuccessful) {
            numAttempts++;

            // Each attempt reopens the entry and FileOutputStream truncates the target, so nothing
            // from an earlier attempt remains; an exception while opening or copying leaves the
            // method at once without another attempt.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(apkFile.getInputStream(src));
            FileOutputStream fileOutputStream = new FileOutputStream(extractedFile);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            Log.i("Titan.LibPatchInstaller", "try Extracting " + extractedFile.getPath());
            try {
                byte[] buffer = new byte[1024 * 16];
                int length = bufferedInputStream.read(buffer);
                while (length != -1) {
                    bufferedOutputStream.write(buffer, 0, length);
                    length = bufferedInputStream.read(buffer);
                }

            } finally {
                IoUtils2.closeOutputQuietly(bufferedOutputStream);
                IoUtils2.closeQuietly(bufferedInputStream);
            }
            // ignoreError selects Md5Utils.checkFileMd5 instead of verifyFileMd5.
            if (ignoreError) {
                isExtractionSuccessful = Md5Utils.checkFileMd5(extractedFile, extractedMd5);
            } else {
                isExtractionSuccessful = Md5Utils.verifyFileMd5(extractedFile, extractedMd5);
            }
            Log.i("Titan.LibPatchInstaller", "isExtractionSuccessful:" + isExtractionSuccessful);
            if (!isExtractionSuccessful) {
                // A failed copy is deleted, so a false return leaves no file at the target unless
                // the delete itself fails, which is logged.
                extractedFile.delete();
                if (extractedFile.exists()) {
                    Log.e("Titan.LibPatchInstaller", "Failed to delete corrupted dex " + extractedFile.getPath());
                }
            }
        }
        return isExtractionSuccessful;
    }

}
