/*
 * Fetches an AR source package for either the capture plugin or the live plugin and reports
 * progress, completion or failure. The constructor picks the plugin package from the plugin type
 * and, unless told not to, resolves the matching DuArSourceItem. It does so at once for the live
 * type or when the plugin is already loaded, and otherwise after the plugin loader reports
 * completion, at which point load runs automatically. load downloads the item's file through
 * Downloader, copies it to the item's loading file and lets the item validate it. Results go to
 * the attached progress receiver; when none is attached, the silent-download flag is cleared and
 * an event is posted on EventBus.
 */
package com.baidu.minivideo.plugin.capture.start;

import android.text.TextUtils;

import com.baidu.minivideo.app.feature.aps.plugin.PluginLoaderHelper;
import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.app.feature.basefunctions.download.ProgressListener;
import com.baidu.minivideo.plugin.capture.ar.DuArSourceConfig;
import com.baidu.minivideo.plugin.capture.ar.DuArSourceDownLoadManager;
import com.baidu.minivideo.plugin.capture.ar.DuArSourceItem;
import com.baidu.searchbox.util.FileUtils;
import com.baidu.sumeru.implugin.ui.activity.ActivityMain;

import common.event.MessageEvent;
import common.executor.ThreadPool;
import common.network.download.DownloadCallback2;
import common.network.download.Downloader;
import common.network.download.Task;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DuArResource extends PluginTask implements Resource {

    public static final String TAG = "Starter.Res.DuAr";

    /**
     * Compared against "capture" to choose the package and against "live" to skip plugin checks;
     * any other value gets the live package but still waits for that plugin to load.
     */
    private String mPluginType;
    private String mSourceType;
    private String mPackageName;

    /**
     * Null until initArSourceItem finds a config item whose type equals mSourceType, or until
     * setDuArSourceItem supplies one; loadFile fails at once while it is null.
     */
    private DuArSourceItem mARSourceItem;
    private float mDownloadProgress = 0.0f;
    /**
     * Set when loadFile starts work and cleared only in notifyFail.
     */
    private boolean mIsLoading = false;

    public DuArResource(String pluginType, String sourceType) {
        this(pluginType, sourceType, true);
    }

    /**
     * Passing init as false skips item resolution, so the caller must supply the item through
     * setDuArSourceItem before load, or loadFile will fail.
     */
    public DuArResource(String pluginType, String sourceType, boolean init) {
        mPluginType = pluginType;
        mSourceType = sourceType;
        mPackageName = TextUtils.equals("capture", mPluginType) ?
                "com.baidu.capture" : "com.baidu.yinbo.live";
        if (init) {
            initPluginListener();
        }
    }

    private void initPluginListener() {
        if (TextUtils.equals(mPluginType, "live")) {
            initArSourceItem();
        } else {
            if (isPluginReady()) {
                initArSourceItem();
            } else {
                // The listener is registered on the loader for this package and is not removed
                // here, so a later completion or failure of that plugin load reaches this
                // resource.
                PluginLoaderHelper.get(mPackageName).addProgressReceiver(new ProgressListener() {
                    @Override
                    public void onStart(PluginTask task, float progress) {

                    }

                    @Override
                    public void onProgress(PluginTask task, float progress) {

                    }

                    @Override
                    public void onComplete(PluginTask task) {
                        initArSourceItem();
                        load();
                    }

                    @Override
                    public void onFail(PluginTask task) {
                        notifyFail();
                    }
                });
            }
        }

    }

    private void initArSourceItem() {
        String ext = "";
        // The live type uses the fixed JSON from getLiveExt and other types use the ext the loader
        // recorded at install; an empty ext leaves the item unresolved.
        if (TextUtils.equals(mPluginType, "live")) {
            ext = getLiveExt();
        } else {
            ext = PluginLoaderHelper.get(mPackageName).getInstallExt();
        }
        if (TextUtils.isEmpty(ext)) {
            return;
        }
        ArrayList<DuArSourceItem> items = DuArSourceConfig.getArSourceConfig(ext, mPluginType);
        if (items != null && items.size() > 0) {
            // There is no break, so if several items share the source type, the last one in the
            // list wins.
            for (DuArSourceItem item : items) {
                if (TextUtils.equals(item.mType, mSourceType)) {
                    mARSourceItem = item;
                }
            }
        }
    }

    /**
     * Overrides any item resolved from config, which makes it the way to supply an item when init
     * was false.
     */
    public void setDuArSourceItem(DuArSourceItem item) {
        mARSourceItem = item;
    }

    private void notifyFail() {
        mIsLoading = false;
        if (getProgressReceiver() != null) {
            getProgressReceiver().onFail(DuArResource.this);
        } else {
            DuArSourceDownLoadManager.getInstance().setSilenceDownloading(false);
            // no receiver attached: broadcast the failure as an event
            EventBus.getDefault().post(new MessageEvent().setType(14012));
        }
    }

    private void notifyComplete() {
        if (getProgressReceiver() != null) {
            getProgressReceiver().onComplete(DuArResource.this);
        } else {
            DuArSourceDownLoadManager.getInstance().setSilenceDownloading(false);
            // no receiver attached: broadcast the completion as an event
            EventBus.getDefault().post(new MessageEvent().setType(14011));
        }
    }

    /**
     * Asks the package loader on every call; the answer is not cached.
     */
    private boolean isPluginReady() {
        return PluginLoaderHelper.get(mPackageName).isLoaded();
    }

    public boolean allFileLoaded() {
        if (mARSourceItem == null) {
            return false;
        }
        return mARSourceItem.allFileLoaded();
    }

    @Override
    public boolean isReady() {
        if (mARSourceItem == null) {
            return false;
        }
        return mARSourceItem.isLoaded();
    }

    @Override
    public void load() {
        log("load");
        // For non-live types nothing happens while the plugin is not loaded; if the constructor
        // registered its listener, that listener calls load again once the plugin loads.
        if (TextUtils.equals(mPluginType, "live")
                || isPluginReady()) {
            if (getProgressReceiver() != null) {
                getProgressReceiver().onProgress(DuArResource.this, getProgress());
            }
            log("load.loadFile()");
            loadFile();
        } else {
            log("load.isPluginReady().false");
        }
    }

    public void loadFile() {
        if (mARSourceItem == null) {
            log("loadFile().notifyFail()");
            notifyFail();
            return;
        }
        // Guards against parallel loads; mIsLoading is reset only on failure, so otherwise a second
        // loadFile on this instance does nothing.
        if (mIsLoading) {
            log("loadFile().isLoading");
            return;
        }
        mIsLoading = true;

        // An item that is already loaded completes immediately without downloading.
        if (!mARSourceItem.isLoaded()) {
            if (preCopyFile()) {
                copyFile();
            } else {
                downLoadFile();
            }
        } else {
            log("loadFile().isLoaded");
            notifyComplete();
        }
    }

    private boolean preCopyFile() {
        return false;
    }

    private void copyFile() {
        File copyFile = mARSourceItem.getCopySourceFile();
        ThreadPool.io().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityMain.copyDirectory(copyFile.getAbsolutePath(), mARSourceItem.getSourceFile().getAbsolutePath());
                    if (mARSourceItem.allFileLoaded()) {
                        if (getProgressReceiver() != null) {
                            getProgressReceiver().onComplete(DuArResource.this);
                        }
                    } else {
                        downLoadFile();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    downLoadFile();
                }
            }
        });
    }

    private void downLoadFile() {
        log("downLoadFile(%s,%s,%s)", mARSourceItem.mUrl, mARSourceItem.mPluginType, mARSourceItem.mMd5);
        // The task name joins the plugin type and the MD5, so sources with different MD5s get
        // separate download names.
        Task task = new Task(mARSourceItem.mUrl, String.format("arsource-%s", (mARSourceItem.mPluginType + mARSourceItem.mMd5)));
        Downloader.getInstance().start(task, new DownloadCallback2() {

            @Override
            public void onStart(File file, int progress, int totalSize) {
                // Fraction of the file received: 300 of 1200 gives 0.25.
                mDownloadProgress = progress * 1.0f / totalSize;
                if (getProgressReceiver() != null) {
                    getProgressReceiver().onProgress(DuArResource.this, getProgress());
                }
            }

            @Override
            public void onProgress(int progress, int totalSize) {

                mDownloadProgress = progress * 1.0f / totalSize;
                if (getProgressReceiver() != null) {
                    getProgressReceiver().onProgress(DuArResource.this, getProgress());
                }
            }

            @Override
            public void onFail(Exception exp) {
                notifyFail();
            }

            @Override
            public void onComplete(File file) {
                // A copy result of 0 is treated as failure; otherwise the item checks the loading
                // file, and its answer picks completion or failure.
                if (FileUtils.copyFile(file, new File(mARSourceItem.getLoadingFile())) == 0) {
                    notifyFail();
                } else {
                    if (mARSourceItem.onResLoaded(mARSourceItem.getLoadingFile())) {
                        notifyComplete();
                    } else {
                        notifyFail();
                    }
                }
            }
        });
    }

    @Override
    public float getProgress() {
        // The download fills 80% of the bar and a loaded plugin adds 10%, so half downloaded with
        // the plugin loaded gives 0.5*0.8+0.1 = 0.5, and the value tops out at 0.9.
        return mDownloadProgress * 0.8f + (isPluginReady() ? 0.1f : 0.0f);
    }

    @Override
    public boolean isCompleted() {
        return isReady();
    }

    @Override
    public PluginTask getProgressProvider() {
        return this;
    }

    @Override
    protected void onAttach() {

    }

    @Override
    protected void onDetach() {

    }

    /**
     * Fixed JSON ext fed to DuArSourceConfig for the live type, where no install ext is read from
     * the loader.
     */
    public static String getLiveExt() {
        return "{ \"version\":\"4.9_v3\" }";
    }

    private void log(String format, Object... args) {
    }
}
