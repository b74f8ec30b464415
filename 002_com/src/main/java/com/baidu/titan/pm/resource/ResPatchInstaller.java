/*
 * Builds a resources.apk in the patch output directory by merging resource entries from the
 * installed APK with entries shipped in a patch zip. install opens the running app's APK and
 * parses the patch's resource meta into patchInfo. It then writes entries into one ZipOutputStream
 * in a fixed order: the retained old resources (mode 1 only), the old manifest, then added,
 * modified, diff-rebuilt and unchanged entries. Large modified files are first rebuilt with
 * BsPatch into a tmp directory and MD5-checked, and later steps read them through
 * patchInfo.largeModMap, so patchLargeMods must run before extractPatchRes.
 */
package com.baidu.titan.pm.resource;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.titan.patch.PatchConfig;
import com.baidu.titan.patch.ResPatchInfo;
import com.baidu.titan.patch.ResPatchInfo.ResFileInfo;
import com.baidu.titan.util.BsPatch;
import com.baidu.titan.util.FileUtils2;
import com.baidu.titan.util.FileUtils3;
import com.baidu.titan.util.IoUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ResPatchInstaller {

	/**
	 * Supplies the output and work directories and is set once in the constructor.
	 */
	private PatchConfig patchConfig;

	/**
	 * Filled by install from the patch zip's meta JSON. The helper methods read it, so they are
	 * only usable after install has parsed it.
	 */
	private ResPatchInfo patchInfo;

	public ResPatchInstaller(PatchConfig config) {
		this.patchConfig = config;
	}

	/**
	 * Returns 0 on success or a negative code: -8 when the installed APK can't be opened, -9 for a
	 * null patch zip, -10 when the meta is missing or invalid, -11 on an MD5 mismatch, and -3 for
	 * directory, entry and IO errors.
	 */
	public int install(Context context, ZipFile patchFile) {
		Log.d("Titan.ResPatchInstaller", "start install Resource");

		ZipOutputStream out = null;

		ZipFile oldApk = getOldApkFile(context);
		if (oldApk == null) {
			Log.d("Titan.ResPatchInstaller", "can not read old apk");
			return -8;
		}

		if (patchFile == null) {
			Log.d("Titan.ResPatchInstaller", "patch zip = null");
			return -9;
		}

		patchInfo = parseResPatchInfo(patchFile);

		if (patchInfo == null || !patchInfo.isValid()) {
			Log.d("Titan.ResPatchInstaller", "no valid res patch");
			return -10;
		}

		File outDir = patchConfig.getOutputDir();
		if(outDir == null) {
			return -3;
		}
		outDir.mkdirs();

		File targetZip = new File(outDir, "resources.apk");

		// 创建工作目录
		File workDir = patchConfig.getWorkDir();
		File tmpDir = new File(workDir, "tmp");
		tmpDir.mkdirs();
		// patchLargeMods writes its rebuilt files here, and isInsideDir checks names against this
		// directory.
		patchInfo.tmpDir = tmpDir;

		int retCode = 0;
		try {
			if (targetZip.exists()) {
				targetZip.delete();
			}
			Log.d("Titan.ResPatchInstaller",
					"targetzip : " + targetZip.getAbsolutePath());
			out = new ZipOutputStream(new FileOutputStream(targetZip));

			// In mode 1 the old APK's resources are carried over wholesale, minus removed and
			// changed ones. Otherwise only the entries listed in the meta are written.
			if (patchInfo.patchMode == 1) {
				if ((retCode = extractOldApkRes(oldApk, out)) != 0) {
					Log.d("Titan.ResPatchInstaller",
							"extractOldApkRes error");
					return retCode;
				}
			}

			ZipEntry manifestZipEntry = oldApk
					.getEntry("AndroidManifest.xml");
			if (manifestZipEntry == null) {
				Log.d("Titan.ResPatchInstaller",
						"manifestZipEntry is null");
				return -3;
			}
			// The manifest always comes from the old APK. extractOldApkRes skips it so the archive
			// never receives the same entry twice, which ZipOutputStream rejects.
			FileUtils2.copyEntry(oldApk, manifestZipEntry, out);
			// Must run before extractPatchRes, because it sets ResFileInfo.file for the entries
			// that extractPatchRes later writes from disk.
			if ((retCode = patchLargeMods(oldApk, patchFile, out)) != 0) {
				Log.d("Titan.ResPatchInstaller",
						"patchLargeModFile error");
				return retCode;
			}

			if ((retCode = extractPatchRes(oldApk, patchFile, out)) != 0) {
				Log.d("Titan.ResPatchInstaller",
						"extractPatchRes error");
			}
			Log.d("Titan.ResPatchInstaller",
					"extractPatchRes success");
			FileUtils2.deleteFile(patchInfo.tmpDir);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return -3;
		} catch (IOException e) {
			e.printStackTrace();
			return -3;
		} finally {
			IoUtils2.closeQuietly(out);
			// A failure code left in retCode deletes the whole output directory, so no partial
			// resources.apk survives.
			if (retCode != 0) {
				FileUtils2.deleteFile(outDir);
			}
		}

		return retCode;
	}

	/**
	 * For each name in largeModFiles, applies the patch entry as a binary diff against the
	 * same-named entry of the old APK and writes the result under tmpDir. The rebuilt file is
	 * accepted only when its MD5 matches the one recorded in largeModMap, ignoring case. A missing
	 * entry, a path outside tmpDir or an IO error stops the loop with a negative code.
	 */
	private int patchLargeMods(ZipFile oldApk, ZipFile patchFile,
			ZipOutputStream out) {
		for (String largeFile : patchInfo.largeModFiles) {
			ZipEntry largeZipEntry = patchFile.getEntry(largeFile);
			ZipEntry oldApkZipEntry = oldApk.getEntry(largeFile);
			if (largeZipEntry == null || oldApkZipEntry == null) {
				return -3;
			}
			try {
				InputStream patchIn = patchFile.getInputStream(largeZipEntry);
				InputStream oldApkIn = oldApk.getInputStream(oldApkZipEntry);
				File newFile = new File(patchInfo.tmpDir, largeFile);
				// Names come from the patch meta, so a name such as "../x" could resolve outside
				// tmpDir. Such entries are refused before anything is written.
				if (!isInsideDir(patchInfo.tmpDir, newFile)) {
					Log.d("Titan.ResPatchInstaller",
							"large mod file out of tmp dir " + largeFile);
					return -3;
				}
				Log.d("Titan.ResPatchInstaller",
						"begin bs patch new File = " + newFile.getAbsolutePath());
				BsPatch.patch(oldApkIn, patchIn, newFile);
				Log.d("Titan.ResPatchInstaller", "end bs patch");

				ResFileInfo resFileInfo = patchInfo.largeModMap.get(largeFile);
				String md5 = FileUtils3.toMd5(newFile, false);
				if (!TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(resFileInfo.md5)) {
					resFileInfo.file = newFile;
				} else {
					Log.d("Titan.ResPatchInstaller",
							"bs patch md5 not equals");
					return -11;
				}
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("Titan.ResPatchInstaller",
						"patchLargeModFile IO error");
				return -3;
			}
		}

		return 0;
	}

	/**
	 * Compares canonical paths, so "." and ".." parts are resolved first. With dir "/w/tmp", the
	 * file "/w/tmp/../x" becomes "/w/x" and fails. The added trailing separator also stops
	 * "/w/tmpx/a" from matching "/w/tmp".
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		return filePath.startsWith(dirPath);
	}

	/**
	 * Writes the four lists in order. The first three are read from the patch zip, and unchanged
	 * resources are read from the old APK. The first nonzero code skips the remaining lists.
	 */
	private int extractPatchRes(ZipFile oldApk, ZipFile patchFile,
			ZipOutputStream out) {
		int retCode = 0;
		if ((retCode = extractResByList(patchInfo.addResList, patchFile, out)) != 0) {
			Log.d("Titan.ResPatchInstaller",
					"extractPatchResByList addRes error");
			return retCode;
		}
		if ((retCode = extractResByList(patchInfo.modResList, patchFile, out)) != 0) {
			Log.d("Titan.ResPatchInstaller",
					"extractPatchResByList modRes error");
			return retCode;
		}
		// file from patch diff
		if ((retCode = extractResByList(patchInfo.largeModFiles, patchFile, out)) != 0) {
			Log.d("Titan.ResPatchInstaller",
					"extractPatchResByList largeModRes error");
			return retCode;
		}
		// file from old apk
		if ((retCode = extractResByList(patchInfo.unchangeResList, oldApk, out)) != 0) {
			Log.d("Titan.ResPatchInstaller",
					"extractPatchResByList unchangeRes error");
			return retCode;
		}
		return retCode;
	}

	/**
	 * Each name must exist in readFile, otherwise the method returns -3. Names in largeModMap are
	 * written from their rebuilt tmp file with the recorded CRC, and other names not in
	 * storeResMap are copied as they are.
	 */
	private int extractResByList(ArrayList<String> fileList, ZipFile readFile, ZipOutputStream out) {
		for (String entryName : fileList) {
			ZipEntry modZipEntry = readFile.getEntry(entryName);
			if (modZipEntry == null) {
				Log.d("Titan.ResPatchInstaller",
						"modZipEntry = null");
				return -3;
			}
			try {
				// storeResMap is checked first, so a name that appears in both maps takes this
				// branch and is written with the entry's own CRC.
				if(patchInfo.storeResMap.containsKey(entryName)) {
					Log.d("Titan.ResPatchInstaller", "extractPatchResByList store res " + entryName);
					FileUtils2.writeStoredEntry(modZipEntry, patchInfo.storeResMap.get(entryName) , modZipEntry.getCrc(), out);
				} else if(patchInfo.largeModMap.containsKey(entryName)) {
					Log.d("Titan.ResPatchInstaller", "extractPatchResByList largeModMap" + entryName);
					ResFileInfo resFileinfo = patchInfo.largeModMap.get(entryName);
					FileUtils2.writeStoredEntry(modZipEntry, resFileinfo.file, resFileinfo.crc, out);
				} else {
					Log.d("Titan.ResPatchInstaller", "extractPatchResByList normal " + entryName);
					FileUtils2.copyEntry(readFile, modZipEntry, out);
				}
				Log.d("Titan.ResPatchInstaller", "extractPatchResByList end extract " + entryName);
			} catch (IOException e) {
				Log.d("Titan.ResPatchInstaller", "extractPatchResByList IO Error");
				return -3;
			}
		}
		return 0;
	}

	// 不在modList和deletedList中的都需要写入out
	private int extractOldApkRes(ZipFile oldApk, ZipOutputStream out) {
		// Walks every entry of the installed APK. An entry is kept only when it matches resFilters
		// and is not removed, modified, large-modified or the manifest, which install writes
		// separately.
		Enumeration<?> entryEnum = oldApk.entries();
		if (entryEnum != null) {
			while (entryEnum.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entryEnum.nextElement();
				// A null entry aborts with -3 rather than throwing.
				if (entry == null) {
					Log.d("Titan.ResPatchInstaller",
							"extractOldApkRes entry = null");
					return -3;
				}
				final String entryName = entry.getName();
				// 在资源filter中并且不在删除列表中,不在改变的列表中，不在largeModFiles中, 就认为是要保留的
				if (!TextUtils.isEmpty(entryName)
						&& ResPatchInfo.matchesAny(patchInfo.resFilters,
						entryName)
						&& !patchInfo.removedResList.contains(entryName)
						&& !patchInfo.modResList.contains(entryName)
						&& !patchInfo.largeModFiles.contains(entryName)
						&& !entryName.equals("AndroidManifest.xml")) {
					// 不在需要更新的列表中
					try {
						FileUtils2.copyEntry(oldApk, entry, out);
					} catch (IOException e) {
						e.printStackTrace();
						Log.d("Titan.ResPatchInstaller",
								"extractOldApkRes IO error");
						return -3;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Reads assets/titan_res_so_meta.json from the patch zip as UTF-8 and fills a new ResPatchInfo
	 * through parseInto. Returns null when the entry is absent or unreadable, which install
	 * reports as -10.
	 */
	private ResPatchInfo parseResPatchInfo(ZipFile patchFile) {
		ZipEntry patchJsonZipEntry = patchFile
				.getEntry("assets/titan_res_so_meta.json");
		if (patchJsonZipEntry != null) {
			try {
				byte[] jzipdata = FileUtils2.readEntryBytes(patchJsonZipEntry,
						patchFile);
				final String content = new String(jzipdata, "UTF-8");
				ResPatchInfo patchInfo = new ResPatchInfo();
				Log.d("Titan.ResPatchInstaller",
						"parseAllResPatchInfo");
				ResPatchInfo.parseInto(content, patchInfo);
				return patchInfo;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * Opens the APK at the app's sourceDir. An empty path or a failed open yields null, which
	 * install reports as -8.
	 */
	private ZipFile getOldApkFile(Context context) {
		ApplicationInfo ai = context.getApplicationInfo();
		if (!TextUtils.isEmpty(ai.sourceDir)) {
			try {
				return new ZipFile(ai.sourceDir);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * Reports mode 1 until install has parsed the meta.
	 */
	public int getPatchMode() {
		if (patchInfo != null) {
			return patchInfo.patchMode;
		}
		return 1;
	}
}
