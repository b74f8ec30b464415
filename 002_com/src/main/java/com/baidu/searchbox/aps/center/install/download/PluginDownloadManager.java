/*
 * Starts or resumes the download of a plugin's APK and reports the outcome as an int result code.
 * A request enters through downloadPlugin, which looks up the plugin group's download target and
 * then checks SharedPreferences for a JSON DownloadInfo record kept under the package name.
 * Without a record, handleNewDownload picks the URL and target file from the requested download
 * type, and doStartDownload saves a record before handing the job to DownloadManager. With a
 * record, the stored type overrides the request and handleContinueDownload acts on
 * DownloadManager's state for the stored URL. Per-package download listeners are shared through
 * PluginInstallStateGroupManager: the first call that needs one registers it, and later calls
 * reuse it.
 */
package com.baidu.searchbox.aps.center.install.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.Environment;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallParams;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallStateGroupManager;
import com.baidu.searchbox.aps.center.install.type.PluginDownloadType;
import com.baidu.searchbox.aps.center.install.type.PluginPauseType;
import com.baidu.searchbox.aps.center.install.type.PluginResumeType;
import com.baidu.searchbox.aps.download.DownloadCallback;
import com.baidu.searchbox.aps.download.DownloadManager;
import com.baidu.searchbox.aps.net.callback.NetCallbackManager;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: PluginDownloadManager
 *
 * @description: 下载管理器。
 */

public final class PluginDownloadManager {
    private static final String TAG = "PluginDownloadManager";

    /**
     * SharedPreferences file holding one JSON-encoded DownloadInfo per package name; an empty
     * string value counts as no record.
     */
    private static final String SP_DOWNLOAD_INFO = "aps_download_info";
    /**
     * Suffix for the fixed patch file name, so every patch download for a package reuses one path.
     */
    private static final String DOWNLOAD_FILE_PATCH_TAG = "_patch";

    /**
     * Return codes of downloadPlugin: negative values mean nothing was started or resumed, START
     * means a download was started, resumed or is already running, and SUCCESS means
     * DownloadManager reports the tracked download as finished.
     */
    public static final int DOWNLOAD_RESULT_PARAMS_ERROR = -1;
    public static final int DOWNLOAD_RESULT_NOT_SUPPORT = -2;
    public static final int DOWNLOAD_RESULT_ENVIRONMENT_ERROR = -3;
    public static final int DOWNLOAD_RESULT_NO_URL = -4;
    public static final int DOWNLOAD_RESULT_HAS_PAUSED = -5;
    public static final int DOWNLOAD_RESULT_RETRY_TOO_MUCH_TIMES = -6;
    public static final int DOWNLOAD_RESULT_START = 1;
    public static final int DOWNLOAD_RESULT_SUCCESS = 2;



    /**
     * Created lazily under the class lock in getInstance; once it exists, the context argument of
     * later getInstance calls is ignored.
     */
    private static PluginDownloadManager sInstance;
    private Context mAppContext;

    private PluginDownloadManager(Context context) {
        // Only the application context is kept, so the process-wide instance does not hold on to
        // the caller's Activity or Service.
        mAppContext = context.getApplicationContext();
    }

    public static PluginDownloadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PluginDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new PluginDownloadManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Rejects an empty package name or null params with PARAMS_ERROR before any lookup; params is
     * the caller's object and its downloadType and retryCount may be rewritten further down, so
     * the caller sees the type that was actually used.
     */
    public int downloadPlugin(String packageName, PluginInstallParams params) {
        if (TextUtils.isEmpty(packageName) || params == null) {
            return DOWNLOAD_RESULT_PARAMS_ERROR;
        } else {
            return handleDownload(packageName, params);
        }
    }

    private int handleDownload(String packageName, PluginInstallParams params) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "handleDownload: packageName=" + packageName);
        }

        PluginGroupManager.PluginGroup pluginGroup = PluginGroupManager.getPluginGroup(mAppContext, packageName);
        // The group's downloadPlugin carries the URLs to fetch; without it there is nothing to
        // download, which is reported as an environment error.
        if (pluginGroup.downloadPlugin == null) {
            return DOWNLOAD_RESULT_ENVIRONMENT_ERROR;
        } else {

            // A stored record means an earlier download for this package was started and not
            // cleared, so the request goes to the resume path instead of starting over.
            DownloadInfo info = getCacheDownloadInfo(packageName);
            if (info == null) {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "handleDownload: info == null");
                }
                return handleNewDownload(pluginGroup.downloadPlugin, params);
            } else {
                return handleResumeDownload(pluginGroup.downloadPlugin, params, info);
            }
        }
    }

    private int handleNewDownload(Plugin plugin, PluginInstallParams params) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "handleNewDownload: params.downloadType=" + params.downloadType);
        }


        String downloadUrl = null;
        String host = null;
        File downloadFile = null;

        // Version recorded in the plugin database for the installed copy; a negative value is
        // treated as not installed, which rules out a patch download.
        long installedVersion = PluginCache.getInstance(plugin.getPackageName()).getDBInstallVersion(mAppContext);

        // A patch needs an installed base: when the patch type is asked for and installedVersion
        // >= 0, the patch URL is preferred and saved to the fixed patch file. Otherwise the full
        // URL is used with a timestamped file and the type is downgraded to FULL so later steps
        // treat it as a full download. Both paths reset retryCount.
        if (params.downloadType == PluginDownloadType.PATCH_DOWNLOAD_PLUGIN && installedVersion >= 0) {
            params.retryCount = 0;
            if (!TextUtils.isEmpty(plugin.patchUrl)) {
                downloadUrl = plugin.patchUrl;
                downloadFile = getDownloadPatchFile(plugin.getPackageName(), mAppContext);
                params.downloadType = PluginDownloadType.PATCH_DOWNLOAD_PLUGIN;
            } else if (!TextUtils.isEmpty(plugin.downloadUrl)) {
                downloadUrl = plugin.downloadUrl;
                downloadFile = getDownloadFile(plugin.getPackageName(), mAppContext);
                params.downloadType = PluginDownloadType.FULL_DOWNLOAD_PLUGIN;
            } else {
                return DOWNLOAD_RESULT_NO_URL;
            }
        } else if (params.downloadType == PluginDownloadType.RETRY_DOWNLOAD_PLUGIN) {
            // Only retryCount 0, 1 and 2 are accepted. retryCount picks which cached alternative
            // IP replaces the host in the full URL: retryCount 1 with a list of three IPs swaps in
            // the second IP, while a list with one IP or none keeps the original URL.
            if (params.retryCount >= 3 || params.retryCount < 0) {
                return DOWNLOAD_RESULT_RETRY_TOO_MUCH_TIMES;
            }
            if (!TextUtils.isEmpty(plugin.downloadUrl)) {

                host = getHost(plugin.downloadUrl);
                if (TextUtils.isEmpty(host)) {
                    return DOWNLOAD_RESULT_NO_URL;
                }

                List<String> multiSourceIpList =
                        NetCallbackManager
                                .getInstance(mAppContext)
                                .getNetDataCallback()
                                .getCacheMultiSourceIPList(host);
                if (multiSourceIpList != null && multiSourceIpList.size() > params.retryCount) {
                    // String.replace swaps every occurrence of the host text in the URL, not only
                    // the authority part; the original host is still handed to startDownload
                    // alongside the rewritten URL.
                    downloadUrl = plugin.downloadUrl.replace(host, multiSourceIpList.get(params.retryCount));
                } else {
                    downloadUrl = plugin.downloadUrl;
                }
                downloadFile = getDownloadFile(plugin.getPackageName(), mAppContext);
            } else {
                return DOWNLOAD_RESULT_NO_URL;
            }
        } else {
            // Any other type, including a patch request for a plugin that is not installed,
            // becomes a full download with retryCount reset to 0, and host stays null.
            params.downloadType = PluginDownloadType.FULL_DOWNLOAD_PLUGIN;
            params.retryCount = 0;
            if (!TextUtils.isEmpty(plugin.downloadUrl)) {
                downloadUrl = plugin.downloadUrl;
                downloadFile = getDownloadFile(plugin.getPackageName(), mAppContext);
            } else {
                return DOWNLOAD_RESULT_NO_URL;
            }
        }

        // Only reached with a non-null URL and file, because every case without a URL has already
        // returned NO_URL.
        doStartDownload(plugin, params, downloadUrl, host, downloadFile);

        return DOWNLOAD_RESULT_START;
    }

    /**
     * Returns the host part of a URL, or null when the URL has no host or parsing throws a
     * RuntimeException; the retry branch treats null or empty as a missing URL.
     */
    public static String getHost(String url) {
        String host = null;
        try {
            Uri uri = Uri.parse(url);
            host = uri.getHost();
        } catch (RuntimeException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
        return host;
    }

    private void doStartDownload(Plugin plugin, PluginInstallParams params, String downloadUrl, String host, File downloadFile) {
        //注册下载监听
        DownloadCallback downloadCallback;
        // Reuses the listener already registered for this package so progress goes to the same
        // observer; otherwise a background listener is created and registered so later calls find
        // it.
        if (PluginInstallStateGroupManager
                .getInstance(mAppContext)
                .isRegistedDownloadListener(plugin.getPackageName())) {
            downloadCallback =
                    PluginInstallStateGroupManager
                            .getInstance(mAppContext)
                            .getDownloadListener(plugin.getPackageName());
        } else {
            downloadCallback =
                    new PluginDownloadBackgroundListener(mAppContext, plugin.getPackageName());
            PluginInstallStateGroupManager
                    .getInstance(mAppContext)
                    .addDownloadListener(plugin.getPackageName(), downloadCallback);
        }

        //缓存下载信息
        PluginDownloadManager.DownloadInfo info = new PluginDownloadManager.DownloadInfo();
        // The record is saved before DownloadManager is touched, so a repeated downloadPlugin call
        // for the same package takes the resume path rather than starting a second download.
        info.packageName = plugin.getPackageName();
        info.downloadUrl = downloadUrl;
        info.filePath = downloadFile.getAbsolutePath();
        // Any type other than PATCH or FULL, which here means RETRY, is stored as
        // DOWNLOAD_TYPE_RETRY so a resume restores the retry branch.
        if (params.downloadType == PluginDownloadType.PATCH_DOWNLOAD_PLUGIN) {
            info.downloadType = PluginDownloadManager.DownloadInfo.DOWNLOAD_TYPE_PATCH;
        } else if (params.downloadType == PluginDownloadType.FULL_DOWNLOAD_PLUGIN) {
            info.downloadType = PluginDownloadManager.DownloadInfo.DOWNLOAD_TYPE_FULL;
        } else {
            info.downloadType = PluginDownloadManager.DownloadInfo.DOWNLOAD_TYPE_RETRY;
        }
        saveCacheDownloadInfo(plugin.getPackageName(), info);
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "doStartDownload: info.packageName=" + info.packageName);
            Log.d(TAG, "doStartDownload: info.downloadUrl=" + info.downloadUrl);
            Log.d(TAG, "doStartDownload: info.filePath=" + info.filePath);
            Log.d(TAG, "doStartDownload: info.downloadType=" + info.downloadType);
        }

        //清掉之前的下载信息
        DownloadManager.getInstance(mAppContext).clearDownload(downloadUrl, downloadFile.getAbsolutePath());
        // Clearing by URL plus path and also by target file drops any earlier DownloadManager
        // entry that shares either one, which applies to the fixed patch path that every patch
        // download reuses.
        DownloadManager.getInstance(mAppContext).clearDownloadByTargetFile(downloadFile);

        //开始下载
        DownloadManager.getInstance(mAppContext).startDownload(
                plugin,
                downloadUrl,
                host,
                downloadFile,
                downloadCallback);

    }

    /**
     * The stored type replaces whatever type the caller asked for, so a resume continues in the
     * mode it started in: a stored DOWNLOAD_TYPE_PATCH turns a FULL request into
     * PATCH_DOWNLOAD_PLUGIN. retryCount is left as passed.
     */
    private int handleResumeDownload(Plugin plugin, PluginInstallParams params, DownloadInfo info) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "handleResumeDownload: " + plugin.getPackageName() + " params: " + params.downloadType + " info: " + info.downloadType);
        }
        if (info.downloadType == DownloadInfo.DOWNLOAD_TYPE_FULL) {
            params.downloadType = PluginDownloadType.FULL_DOWNLOAD_PLUGIN;
        } else if (info.downloadType == DownloadInfo.DOWNLOAD_TYPE_PATCH) {
            params.downloadType = PluginDownloadType.PATCH_DOWNLOAD_PLUGIN;
        } else {
            params.downloadType = PluginDownloadType.RETRY_DOWNLOAD_PLUGIN;
        }
        return handleContinueDownload(plugin, params, info);
    }

    /**
     * Acts on DownloadManager's state. PAUSE resumes the job, DOWNLOADING or NOT_START_YET leaves
     * it alone, and SUCCESS returns SUCCESS without starting anything. Every other state discards
     * the record and its files and starts again through handleNewDownload, using the type already
     * set from the record.
     */
    private int handleContinueDownload(Plugin plugin, PluginInstallParams params, DownloadInfo info) {
        //注册下载监听
        DownloadCallback downloadCallback;
        // Same listener lookup and registration as doStartDownload, so a resumed download reports
        // to the existing observer if there is one.
        if (PluginInstallStateGroupManager
                .getInstance(mAppContext)
                .isRegistedDownloadListener(plugin.getPackageName())) {
            downloadCallback =
                    PluginInstallStateGroupManager
                            .getInstance(mAppContext)
                            .getDownloadListener(plugin.getPackageName());
        } else {
            downloadCallback =
                    new PluginDownloadBackgroundListener(mAppContext, plugin.getPackageName());
            PluginInstallStateGroupManager
                    .getInstance(mAppContext)
                    .addDownloadListener(plugin.getPackageName(), downloadCallback);
        }

        // Looked up by the stored URL, which for a retry may carry an IP in place of the host, so
        // it matches the URL the job was started with.
        DownloadManager.State downloadState = DownloadManager.getInstance(mAppContext).getDownloadState(info.downloadUrl);
        switch (downloadState) {
            case PAUSE: {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "handleContinueDownload: download state pause!");
                }
                // A pause the user made by hand is not undone by an automatic resume request,
                // which returns HAS_PAUSED instead; every other pause and resume combination
                // resumes with the current listener.
                if (!(params.pauseType == PluginPauseType.MANUAL_PAUSE_PLUGIN && params.resumeType == PluginResumeType.AUTO_RESUME_PLUGIN)) {
                    if (BaseConfiger.isDebug()) {
                        Log.d(TAG, "handleContinueDownload: info.downloadUrl=" + info.downloadUrl);
                    }
                    DownloadManager.getInstance(mAppContext).resumeDownload(info.downloadUrl, downloadCallback);
                } else {
                    if (BaseConfiger.isDebug()) {
                        Log.d(TAG, "handleContinueDownload: can not resume!");
                    }
                    return DOWNLOAD_RESULT_HAS_PAUSED;
                }
            }
            break;
            // Already running or queued: no call is made to DownloadManager and START is returned,
            // so repeated requests do not start a duplicate download.
            case DOWNLOADING:
            case NOT_START_YET: {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "handleContinueDownload: download state downloading or not start yet!");
                }

            }
            break;
            case SUCCESS: {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "handleContinueDownload: download state success!");
                }
                return DOWNLOAD_RESULT_SUCCESS;
            }
            // Other states, such as failed or cancelled, drop the stale record and files before
            // starting over. A stored retry record whose download failed re-enters the retry
            // branch, which returns RETRY_TOO_MUCH_TIMES once retryCount reaches 3.
            default: {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "handleContinueDownload: download state none, failed or cancel!");
                }
                clearDownload(info);
                return handleNewDownload(plugin, params);
            }
        }
        return DOWNLOAD_RESULT_START;

    }

    /**
     * Deletes the files a download may have left and blanks the cache record; the stored filePath
     * is what locates a full download, because getDownloadFile adds a fresh timestamp to each name
     * it builds. Null info is ignored.
     */
    public void clearDownload(DownloadInfo info) {
        if (info != null) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "clearDownload: info=" + info.toJSONString());
            }
            File file = getDownloadFile(info.packageName, mAppContext);
            if (file.exists()) {
                file.delete();
            }
            File patchFile = getDownloadPatchFile(info.packageName, mAppContext);
            if (patchFile.exists()) {
                patchFile.delete();
            }
            File downloadFile = new File(info.filePath);
            if (downloadFile.exists()) {
                downloadFile.delete();
            }
            removeCacheDownloadInfo(info.packageName);
        }
    }

    /**
     * Removes only the fixed patch file and the cache record, leaving any full-download file in
     * place.
     */
    public void clearPatchDownload(DownloadInfo info) {
        if (info != null) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "clearDownload: info=" + info.toJSONString());
            }
            File patchFile = getDownloadPatchFile(info.packageName, mAppContext);
            if (patchFile.exists()) {
                patchFile.delete();
            }
            removeCacheDownloadInfo(info.packageName);
        }
    }

    /**
     * Returns null when no record exists, the record was blanked, or the JSON cannot be read into
     * all four fields.
     */
    public DownloadInfo getCacheDownloadInfo(String packageName) {
        SharedPreferences preferences = mAppContext.getSharedPreferences(SP_DOWNLOAD_INFO, Context.MODE_PRIVATE);
        String info = preferences.getString(packageName, null);
        return DownloadInfo.parse(info);
    }

    public void saveCacheDownloadInfo(String packageName, DownloadInfo info) {
        // An empty package name or null info is skipped without any write.
        if (!TextUtils.isEmpty(packageName) && info != null) {
            SharedPreferences preferences = mAppContext.getSharedPreferences(SP_DOWNLOAD_INFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(packageName, info.toJSONString());
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a following getCacheDownloadInfo already sees the new record.
            editor.apply();
        }
    }

    private void removeCacheDownloadInfo(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            SharedPreferences preferences = mAppContext.getSharedPreferences(SP_DOWNLOAD_INFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The key is kept with an empty value rather than removed; parse maps an empty string
            // to null, so readers see no record either way.
            editor.putString(packageName, "");
            editor.apply();
        }
    }

    /**
     * Builds a new name on every call by appending the current time in milliseconds directly after
     * the package name, so package "a.b" at time 1000 gives "a.b1000.apk"; a file made this way
     * can only be found again through the saved filePath.
     */
    private static File getDownloadFile(String packageName, Context context) {
        return new File(
                Environment.getDownloadDir(context),
                packageName + System.currentTimeMillis() + ".apk");
    }

    /**
     * Fixed name, such as "a.b_patch.apk" for package "a.b", so patch downloads for one package
     * always target the same file.
     */
    private static File getDownloadPatchFile(String packageName, Context context) {
        return new File(
                Environment.getDownloadDir(context),
                packageName + DOWNLOAD_FILE_PATCH_TAG + ".apk");
    }

    /**
     * Persisted state of one download, written to the preferences by toJSONString and read back
     * through parse.
     */
    public static class DownloadInfo {
        public static final int DOWNLOAD_TYPE_FULL = 1;
        public static final int DOWNLOAD_TYPE_PATCH = 2;
        public static final int DOWNLOAD_TYPE_RETRY = 3;

        public String packageName;
        public String downloadUrl;
        public String filePath;
        /**
         * Defaults to PATCH until set; doStartDownload always sets it before saving.
         */
        public int downloadType = DOWNLOAD_TYPE_PATCH;


        private static final String JSON_KEY_PACKAGE_NAME = "package_name";
        private static final String JSON_KEY_DOWNLOAD_URL = "download_url";
        private static final String JSON_KEY_FILE_PATH = "file_path";
        private static final String JSON_KEY_DOWNLOAD_TYPE = "download_type";

        /**
         * Empty string fields are left out of the JSON while downloadType is always written; parse
         * requires all four keys, so a record saved without a URL, path or package name reads back
         * as null.
         */
        public String toJSONString() {
            JSONObject object = new JSONObject();
            try {
                if (!TextUtils.isEmpty(packageName)) {
                    object.put(JSON_KEY_PACKAGE_NAME, packageName);
                }
                if (!TextUtils.isEmpty(downloadUrl)) {
                    object.put(JSON_KEY_DOWNLOAD_URL, downloadUrl);
                }
                if (!TextUtils.isEmpty(filePath)) {
                    object.put(JSON_KEY_FILE_PATH, filePath);
                }
                object.put(JSON_KEY_DOWNLOAD_TYPE, downloadType);
            } catch (JSONException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
            return object.toString();
        }

        /**
         * Returns null for an empty string, malformed JSON, or a missing key or value that cannot
         * be read as the expected type, so callers only need a null check.
         */
        public static PluginDownloadManager.DownloadInfo parse(String jsonString) {
            if (TextUtils.isEmpty(jsonString)) {
                return null;
            } else {
                DownloadInfo info = new DownloadInfo();
                try {
                    JSONObject object = new JSONObject(jsonString);
                    info.packageName = object.getString(JSON_KEY_PACKAGE_NAME);
                    info.downloadUrl = object.getString(JSON_KEY_DOWNLOAD_URL);
                    info.filePath = object.getString(JSON_KEY_FILE_PATH);
                    info.downloadType = object.getInt(JSON_KEY_DOWNLOAD_TYPE);
                } catch (JSONException e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                    return null;
                }

                return info;
            }
        }
    }
}
