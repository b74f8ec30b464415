package com.baidu.megapp.install;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.megapp.ProxyEnvironment;
import com.baidu.megapp.pm.MAPackageInfo;
import com.baidu.megapp.pm.MAPackageManager;
import com.baidu.megapp.util.MegUtils;
import com.baidu.megapp.util.SimpleDateTime;
import com.baidu.megapp.util.Util;
import com.baidu.searchbox.aps.base.utils.ApsThreadUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ApkInstaller {
    public static final String TAG = "ApkInstaller";
    public static final String PLUGIN_PATH = "megapp";
    public static final String ASSETS_PATH = PLUGIN_PATH;
    public static final String ICON_PATH = PLUGIN_PATH + "_icon";
    public static final String NATIVE_LIB_PATH = "lib";
    public static final String SHARED_PREFERENCE_NAME = "megapp";
    public static final String APK_SUFFIX = ".apk";
    //sInstallList是正在安装的插件apk列表。
    private static LinkedList<String> sInstallList = new LinkedList<String>();

    /**
     * 在data/data里创建存放插件apk的目录
     */
    public static File getMegappRootPath(Context context) {
        File dir = context.getDir(PLUGIN_PATH, Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * Both directories come from getDir, so they sit side by side in the app's private data area
     * rather than the icon directory being nested inside the plugin one.
     */
    public static File getMegappIconPath(Context context) {
        File dir = context.getDir(ICON_PATH, Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * 从assets里安装插件，策略：正在安装时返回0；已经安装了的插件，如果assets里面没有更新，或读取失败，返回-1
     * 将pakeageName与assets路径进行关联后，传递给ApkInstallerRunnable线程，在线程中将安装插件assets路径之下的插件apk。
     */
    public static synchronized int installBuildinApp(final Context context, String packageName, String srcApk, InstallPro pro) {
        // This method and add2InstallList lock the same class, so this check and the later add
        // happen as one step for asset installs.
        if (isInstalling(packageName)) {
            return 0;
        }
        MAPackageInfo packageInfo = MAPackageManager.getInstance(context).getPackageInfo(packageName);
        if (packageInfo != null) {
            File srcApkFile = new File(packageInfo.srcApkPath);
            if (srcApkFile.exists()) {
                // The compare runs only for a non-empty regular file. A record whose APK is
                // missing or empty falls through and is reinstalled from assets.
                if (srcApkFile.isFile() && srcApkFile.length() > 0) {
                    FileInputStream fisExisitingApk = null;
                    InputStream assetInstream = null;
                    try {
                        fisExisitingApk = new FileInputStream(srcApkFile);
                        SimpleDateTime existingApkModifyTime = Util.readApkModifyTime(fisExisitingApk);
                        assetInstream = context.getAssets().open(srcApk);
                        SimpleDateTime assetApkModifyTime = Util.readApkModifyTime(assetInstream);
                        //现有插件的更新时间大于或等于assets文件夹下的插件，则返回-1，安装失败
                        if (existingApkModifyTime.compareTo(assetApkModifyTime) >= 0) {
                            return -1;
                        }
                    } catch (Exception e) {
                        if (MegUtils.isDebug()) {
                            e.printStackTrace();
                        }
                        // Any read failure returns -1 without queuing an install, whether it is a
                        // missing asset or an unreadable installed APK.
                        return -1;
                    } finally {
                        if (fisExisitingApk != null) {
                            try {
                                fisExisitingApk.close();
                            } catch (IOException e) {
                                if (MegUtils.isDebug()) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (assetInstream != null) {
                            try {
                                assetInstream.close();
                            } catch (IOException e) {
                                if (MegUtils.isDebug()) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        // Returns 1 once the task is queued. Here -1 comes back only when startInstall refuses a
        // null packageName.
        if (startInstall(context, packageName, "assets://" + srcApk, pro)) {
            return 1;
        }
        return -1;
    }

    private static boolean startInstall(final Context context, String packageName, String apkFilePath, InstallPro pro) {
        // add packageName into install list first.
        // 先将包名（插件名）添加到正在安装的插件列表
        if (packageName != null) {
            // The name is added before the callback and before the task is queued, so isInstalling
            // already reports true while the task waits to run. A null packageName queues nothing
            // and returns false.
            add2InstallList(packageName);
            if (pro != null) {
                pro.onBeforeServiceStart();
            }
            // 新起线程安装将packageName与apkFilePath关联后的插件apk文件
            ApsThreadUtils.executeForInstall(new ApkInstallerRunnable(context, packageName, apkFilePath), TAG);
            return true;
        }
        return false;
    }

    /**
     * 安装指定路径下的插件apk文件
     */
    public static boolean installApkFile(final Context context, String packageName, String apkFilePath, InstallPro pro) {
        // This entry point is not synchronized and skips the isInstalling and modify-time checks.
        // A duplicate name is kept once in the list, but a second task is still queued.
        return startInstall(context, packageName, "file://" + apkFilePath, pro);

    }

    /**
     * 已安装的插件列表
     */
    @Deprecated
    public static ArrayList<File> getInstalledApps(Context context) {
        List<MAPackageInfo> packages = MAPackageManager.getInstance(context).getInstalledApps();
        ArrayList<File> apkFiles = new ArrayList<File>();
        for (MAPackageInfo packageInfo : packages) {
            String apkPath = packageInfo.srcApkPath;
            apkFiles.add(new File(apkPath));
        }
        return apkFiles;
    }

    /**
     * 已安装的apk文件
     */
    public static File getInstalledApkFile(Context context, String packageName) {
        MAPackageInfo packageInfo = MAPackageManager.getInstance(context).getPackageInfo(packageName);
        // A null or empty path gives null, and deletePackage then skips the APK deletion.
        if (packageInfo != null && packageInfo.srcApkPath != null && packageInfo.srcApkPath.length() > 0) {
            return new File(packageInfo.srcApkPath);
        }
        return null;
    }

    private static synchronized void add2InstallList(String platesName) {
        // The list holds each name at most once, so a single remove clears it.
        if (sInstallList.contains(platesName)) {
            return;
        }
        sInstallList.add(platesName);
    }

    public static synchronized void handleInstallSuccess(Context context, String packageName) {
        // A null context or an empty name leaves the list unchanged. The name then stays marked as
        // installing.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        sInstallList.remove(packageName);
    }

    public static synchronized void handleInstallFailed(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        sInstallList.remove(packageName);
    }

    /**
     * 删除已安装的插件apk文件及其数据目录
     */
    public static void deletePackage(Context context, String packageName) {
        File installedApkFile = getInstalledApkFile(context, packageName);
        if (installedApkFile != null) {
            // The result of delete is ignored. The data directory below is removed whether or not
            // the APK file went away.
            installedApkFile.delete();
        }
        File dataDir = ProxyEnvironment.getDataDir(context, packageName);
        if (dataDir != null) {
            try {
                Util.deleteDirectory(dataDir);
            } catch (IOException e) {
                if (MegUtils.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除宿主databases和shared_prefs目录下以包名开头的文件
     */
    public static void deleteData(Context context, final String packageName) {
        String dataDir = context.getApplicationInfo().dataDir;
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Matching is a plain name prefix. For package com.a, the files com.a.db and
                // com.ab.xml would both match.
                return file.getName().startsWith(packageName);
            }
        };
        // listFiles returns null when the directory is absent, hence the null checks. Matching
        // subdirectories are left in place because only regular files are deleted.
        File[] databaseFiles = new File(dataDir, "databases").listFiles(filter);
        if (databaseFiles != null) {
            for (File file : databaseFiles) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
        File[] prefsFiles = new File(dataDir, "shared_prefs").listFiles(filter);
        if (prefsFiles != null) {
            for (File file : prefsFiles) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    public static synchronized boolean isInstalling(String packageName) {
        return sInstallList.contains(packageName);
    }

    /**
     * The callback runs on the caller's thread, inside startInstall, before the install task is
     * handed to the executor.
     */
    public interface InstallPro {
        void onBeforeServiceStart();
    }

}
