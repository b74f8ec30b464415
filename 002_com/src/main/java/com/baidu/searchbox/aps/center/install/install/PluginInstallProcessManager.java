/*
 * Turns a downloaded plugin into an install request for MAPackageManager, after checking the file
 * against the MD5 values stored for the plugin group. installPlugin refuses plugins that have been
 * opened, then reads the cached download info. A patch download (downloadType 2) is checked,
 * merged into a full APK by PluginIncrementalInstallUtils and checked again on a background
 * thread; a full download is checked on the caller's thread. Each failed check records a
 * statistic. INSTALL_RESULT_START means the install was dispatched; the outcome arrives in an
 * IInstallCallBack and is forwarded to PluginInstallAction as install-over or install-error.
 */
package com.baidu.searchbox.aps.center.install.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.megapp.install.IInstallCallBack;
import com.baidu.megapp.pm.MAPackageManager;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.manager.PluginStatisticManager;
import com.baidu.searchbox.aps.base.utils.ApsThreadUtils;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.init.manager.PluginSilentInstallManager;
import com.baidu.searchbox.aps.center.install.download.PluginDownloadManager;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallAction;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallParams;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallStateGroupManager;
import com.baidu.searchbox.aps.center.install.utils.PluginIncrementalInstallUtils;
import com.baidu.searchbox.aps.center.invoke.manager.PluginInvokeManager;

import java.io.File;

/**
 * 插件安装管理器
 * 注：此处的管理器已经屏蔽了是哪种类型的插件包
 * 只有一点最终要拿到插件的下载信息
 */
public final class PluginInstallProcessManager {

    private static final String TAG = "PInstallProcessM";

    /**
     * 重启安装
     */
    public static final int INSTALL_RESULT_NEED_RESTART = -1;

    /**
     * 暂不支持此版本安装
     */
    public static final int INSTALL_RESULT_NOT_SUPPORT = -2;

    /**
     * 获取下载信息失败
     */
    public static final int INSTALL_RESULT_DOWNLOAD_INFO_ERROR = -3;

    /**
     * 从数据库获取插件配置信息失败
     */
    public static final int INSTALL_RESULT_DB_ERROR = -4;

    /**
     * 安装下载的插件包失败
     */
    public static final int INSTALL_RESULT_INSTAL_APK_ERROR = -5;

    /**
     * 下载到的是一个hotfix文件格式
     */
    public static final int INSTALL_RESULT_IS_HOTFIX_FILE = -6;

    /**
     * 开始安装
     */
    public static final int INSTALL_RESULT_START = 1;

    private static PluginInstallProcessManager sInstance = null;
    private Context mAppContext = null;

    /**
     * Double-checked lazy creation. The context from the first creating call is kept, and later
     * arguments are ignored.
     */
    public static PluginInstallProcessManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PluginInstallProcessManager.class) {
                if (sInstance == null) {
                    sInstance = new PluginInstallProcessManager(context);
                }
            }
        }

        return sInstance;
    }

    private PluginInstallProcessManager(Context context) {
        mAppContext = context.getApplicationContext();
    }

    private boolean hasOpenPlugin(String packageName) {
        return PluginInvokeManager.getInstance(mAppContext).hasOpen(packageName);
    }

    /**
     * 安装下载的插件
     * 1. 是否打开过，如果是打开的，返回重启
     * 2. 从内存中拿下载的信息
     * 3. 下载的是不是patch包
     * 4. 安装
     * @param packageName
     * @return 安装结果码
     */
    public int installPlugin(String packageName, PluginInstallParams params) {
        // This check runs first, so an opened plugin never has its download info read, validated
        // or cleared.
        if (hasOpenPlugin(packageName)) {
            return PluginInstallProcessManager.INSTALL_RESULT_NEED_RESTART;
        }

        return handleDownloadPluginInstall(packageName, params);
    }

    private int handleDownloadPluginInstall(final String packageName, final PluginInstallParams params) {
        // 首先拿下载的信息
        final PluginDownloadManager.DownloadInfo info = PluginDownloadManager.getInstance(mAppContext).getCacheDownloadInfo(packageName);
        // Result codes from here on: -3 when no download info is cached, -4 when the group has no
        // downloadPlugin record, -5 when a full APK fails its checks, and otherwise the dispatch
        // result. For patches, START is returned at once, and later failures are reported only
        // through handleDownloadPatchError.
        if (info == null) {
            return PluginInstallProcessManager.INSTALL_RESULT_DOWNLOAD_INFO_ERROR;
        }

        // 插件组配置
        final PluginGroupManager.PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, packageName);
        if (group.downloadPlugin == null) {
            return PluginInstallProcessManager.INSTALL_RESULT_DB_ERROR;
        }

        // patch包
        if (info.downloadType == 2) {
            ApsThreadUtils.executeThread(new Runnable() {
                @Override
                public void run() {
                    // 先校验下patch文件是否正确
                    boolean canPatchInstall = (
                            !TextUtils.isEmpty(group.downloadPlugin.patchMd5)
                                    && !TextUtils.isEmpty(info.filePath)
                                    && checkPatchMd5(new File(info.filePath),
                                    group.downloadPlugin.patchMd5)
                    );
                    // All three conditions must hold, so a missing stored patch MD5 or a missing
                    // file path counts as a bad patch, the same as a checksum mismatch. It is
                    // recorded as statistic code 4 with an empty name and -1 version, because no
                    // APK has been parsed yet.
                    if (!canPatchInstall) {
                        if (BaseConfiger.isDebug()) {
                            Log.d(TAG, "handleDownloadPluginInstall: patch file error!");
                        }

                        // patch包出错
                        PluginStatisticManager.getInstance(mAppContext).addCheckDownloadApkStatistic(
                                4, packageName, "", -1L);

                        handleDownloadPatchError(packageName, info, params.needRestart);
                        return;
                    }

                    // Builds a full APK from the verified patch. A null result means no APK was
                    // produced, and it is handled like a bad patch.
                    File apkFile = PluginIncrementalInstallUtils.incrementalUpgrade(mAppContext, group.downloadPlugin, info);
                    if (apkFile == null) {
                        if (BaseConfiger.isDebug()) {
                            Log.d(TAG, "handleDownloadPluginInstall: patch file == null");
                        }
                        handleDownloadPatchError(packageName, info, params.needRestart);
                        return;
                    }

                    // downloadInfo filePath need change to apkFile
                    String apkFilePath = apkFile.getAbsolutePath();
                    // megappInstallDownloadPlugin installs whatever info.filePath names, so the
                    // path must point at the merged APK, not the patch, before that call.
                    info.filePath = apkFilePath;

                    // The merged APK gets only the existence, parse and package-name checks; this
                    // path makes no full-APK MD5 comparison.
                    if (!checkApkForInstall(packageName, apkFile)) {
                        handleDownloadPatchError(packageName, info, params.needRestart);
                        return;
                    }

                    // 安装
                    PluginStatisticManager.getInstance(mAppContext).addCheckDownloadApkStatistic(
                            0, packageName, "", -1L);

                    // The return value is dropped because the caller has already received
                    // INSTALL_RESULT_START.
                    megappInstallDownloadPlugin(packageName, info);
                }
            }, "patchInstallDownloadPlugin");
            return PluginInstallProcessManager.INSTALL_RESULT_START;
        } else {
            // 下载的是完整的包
            boolean canFullInstall = checkApkForInstall(packageName, new File(info.filePath), group.downloadPlugin.fullApkMd5);

            // Full downloads run every check synchronously: file exists, archive parses, package
            // name matches, then the stored full-APK MD5.
            if (!canFullInstall) {
                if (BaseConfiger.isDebug()) {
                    Log.i(TAG, "check Apk is wrong: checkApkForInstall!");
                }

                return PluginInstallProcessManager.INSTALL_RESULT_INSTAL_APK_ERROR;
            }

            // 安装
            PluginStatisticManager.getInstance(mAppContext).addCheckDownloadApkStatistic(
                    0, packageName, "", -1L);

            // Statistic code 0 is recorded only after every check has passed, on both the patch
            // path and the full path.
            return megappInstallDownloadPlugin(packageName, info);
        }
    }

    /**
     * 校验整包的MD5是否正确
     * @param apkFile apk文件
     * @param fullApkMd5 文件md5值
     * @return
     */
    private boolean checkFullMd5(String packageName, File apkFile, String fullApkMd5) {
        // Returns whether the MD5 matches. On a mismatch it also parses the archive so that
        // statistic code 3 carries the real package name and version, or an empty name and -1 if
        // parsing fails.
        boolean isMatch = PluginIncrementalInstallUtils.isMd5Correct(apkFile, fullApkMd5);
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "checkFullMd5 isMatch=" + isMatch);
        }

        if (!isMatch) {
            PackageInfo packageInfo = mAppContext.getPackageManager().
                    getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);

            if (packageInfo == null) {
                // 全量包MD5错误，且解析错误
                PluginStatisticManager.getInstance(mAppContext).addCheckDownloadApkStatistic(
                        3, packageName, "", -1L);
            } else {
                // 全量包MD5错误
                PluginStatisticManager.getInstance(mAppContext).addCheckDownloadApkStatistic(
                        3, packageName, packageInfo.packageName, packageInfo.versionCode);
            }
        }
        return isMatch;
    }

    /**
     * 校验PATCH包的MD5
     * @param apkFile
     * @param patchMd5
     * @return
     */
    private boolean checkPatchMd5(File apkFile, String patchMd5) {
        return PluginIncrementalInstallUtils.isMd5Correct(apkFile, patchMd5);
    }

    /**
     * Clears the cached download first. With needRestart set, it reports a hard install error,
     * adding the patch_error statistic only while install params are still cached; otherwise it
     * calls executeIncrementalInstallFail.
     */
    private void handleDownloadPatchError(final String packageName, final PluginDownloadManager.DownloadInfo info,
                                     final boolean needRestart) {
        if (info != null) {
            PluginDownloadManager.getInstance(mAppContext).clearDownload(info);
        }

        if (needRestart) {
            // 需要重启时，如果有安装参数，则记录日志
            PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext)
                    .getInstallParams(packageName);
            if (params != null) {
                PluginStatisticManager.getInstance(mAppContext).addInstallStatistic(2,
                        packageName, "patch_error");
            }

            handleInstallFail(packageName, info);
        } else {
            PluginInstallAction.getInstance(mAppContext).executeIncrementalInstallFail(packageName);
        }
    }

    /**
     * 校验安装包是否合法
     * @param packageName
     * @param file
     * @return
     */
    private boolean checkApkForInstall(String packageName, File file) {
        // Cheap checks come first. An empty name, a null file or a missing file returns false with
        // no statistic; only a parse failure (code 1) and a name mismatch (code 2) are recorded.
        // For example, expecting a.b while the archive declares a.c records code 2 with a.c and
        // its version code.
        if (TextUtils.isEmpty(packageName) || file == null) {
            return false;
        }

        // 文件不存在
        if (!file.exists()) {
            return false;
        }

        PackageInfo packageInfo = mAppContext.getPackageManager().
                getPackageArchiveInfo(file.getAbsolutePath(), 0);

        // 非法插件包，未解析成功
        if (packageInfo == null) {
            PluginStatisticManager.getInstance(mAppContext).addCheckDownloadApkStatistic(
                    1, packageName, "", -1L);
            return false;
        }

        if (!TextUtils.equals(packageName, packageInfo.packageName)) {
            PluginStatisticManager.getInstance(mAppContext).addCheckDownloadApkStatistic(
                    2, packageName, packageInfo.packageName, packageInfo.versionCode);
            return false;
        }

        return true;
    }

    /**
     * 全量包安装前的校验（包名及MD5）
     * @param packageName
     * @param file
     * @param fullApkMd5
     * @return
     */
    private boolean checkApkForInstall(String packageName, File file, String fullApkMd5) {
        // The name check runs before the MD5 check, so an unparseable or wrong-package file is
        // rejected with its own statistic and never also records code 3 in checkFullMd5.
        boolean apkForInstall = checkApkForInstall(packageName, file);
        if (!apkForInstall) {
            return false;
        }

        if (!checkFullMd5(packageName, file, fullApkMd5)) {
            return false;
        }

        return true;
    }

    /**
     * Registers a callback and starts the install through MAPackageManager, returning
     * INSTALL_RESULT_START as soon as installApkFile returns; success or failure is delivered
     * later to the callback.
     */
    private int megappInstallDownloadPlugin(final String packageName,
                                         final PluginDownloadManager.DownloadInfo info) {
        // The callback's packageName parameter shadows the outer one, so statistics and forwarding
        // use the name that MAPackageManager reports.
        IInstallCallBack installCallBack = new IInstallCallBack() {
            @Override
            public void onPackageInstallFail(String packageName, String version, String failCause) {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "megappInstallDownloadPlugin onPackageInstallFail: packageName=" + packageName);
                }
                // 安装统计
                PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(packageName);
                // Without cached params no statistic is written, but failure handling still runs.
                // If a cleanup uninstall is cached, the text is prefixed with the count, e.g.
                // "Extro Info: cleanup count= 2 |Install Type: ... | cause", and is recorded as
                // code 2.
                if (params != null) {
                    String extroInfo = "";
                    if (PluginSilentInstallManager.getInstance(mAppContext).hasCacheCleanupUninstall(packageName)) {
                        extroInfo = "Extro Info: cleanup count= " + PluginSilentInstallManager.getInstance(mAppContext).getCacheCleanupCount(packageName) + " |";
                    }
                    PluginStatisticManager.getInstance(mAppContext).addInstallStatistic(
                            2, packageName, extroInfo + "Install Type: " + params.installType + " | " + failCause);
                }

                handleInstallFail(packageName, info);
            }

            @Override
            public void onPacakgeInstalled(String packageName) {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "megappInstallDownloadPlugin onPacakgeInstalled: packageName=" + packageName);
                }
                // 安装统计
                PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(packageName);
                if (params != null) {
                    String extroInfo = "";
                    if (PluginSilentInstallManager.getInstance(mAppContext).hasCacheCleanupUninstall(packageName)) {
                        extroInfo = "Extro Info: cleanup count= " + PluginSilentInstallManager.getInstance(mAppContext).getCacheCleanupCount(packageName) + " |";
                    }
                    // Same detail text as the failure case but without a cause, recorded under
                    // statistic code 1.
                    PluginStatisticManager.getInstance(mAppContext).addInstallStatistic(
                            1, packageName, extroInfo + "Install Type: " + params.installType);
                }

                handleInstallInstalled(packageName, info);
            }
        };
        MAPackageManager.getInstance(mAppContext).installApkFile(packageName, info.filePath, installCallBack);
        return PluginInstallProcessManager.INSTALL_RESULT_START;
    }

    private void handleInstallInstalled(String packageName, PluginDownloadManager.DownloadInfo info) {
        // 安装完成
        PluginInstallAction.getInstance(mAppContext).executeInstallOver(packageName);
    }

    private void handleInstallFail(String packageName, PluginDownloadManager.DownloadInfo info) {
        // 安装失败
        PluginInstallAction.getInstance(mAppContext).executeInstallError(packageName);
    }

}
