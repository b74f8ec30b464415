/*
 * Loads the resources that capture needs before it starts and tells the caller when they are
 * ready. Callers add resources through the setters, optionally set the login state, and then call
 * execute(). execute() finds the resources that are not ready, loads them, and shows a dialog that
 * follows their combined progress. While loading, the Starter is registered on the default
 * EventBus, so plugin events can complete or fail the dialog. The OnExecuteResult callback then
 * gets the outcome, and the Starter unregisters itself.
 */
package com.baidu.minivideo.plugin.capture.start;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import androidx.annotation.Nullable;

import com.baidu.minivideo.app.feature.basefunctions.download.CompositeProgressProvider;
import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.plugin.capture.ar.DuArSourceDownLoadManager;
import com.baidu.minivideo.plugin.capture.bean.FaceItem;
import com.baidu.minivideo.plugin.capture.bean.MusicData;
import com.baidu.minivideo.third.capture.CaptureManager;
import com.baidu.minivideo.third.capture.CapturePluginHelper;
import com.baidu.minivideo.widget.dialog.PluginDownloadDialog;
import com.baidu.minivideo.widget.dialog.SchemaLoadingDialog;

import common.event.PluginEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Starter {
    private VideoResource mVideoResource;
    private KrcResource mKrcResource;
    private ChorusVideoResource mChorusVideoResource;
    private MusicResource mMusicResource = null;
    private PluginResource mPluginResource = null;
    private DuFaceItemResource mDuFaceItemResource = null;
    private DuArResource mDuArResource = null;
    private DuArResource mDuArSoResource = null;
    private ThemeTemplateResource mThemeTemplateResource = null;
    /**
     * Holds every resource that execute() checks. Being a HashSet, it keeps only one entry per
     * instance, and each setter updates it together with its typed field.
     */
    private Set<Resource> mResourceGroup = new HashSet<>();
    private SchemaLoadingDialog mSchemaLoadingDialog;
    private PluginDownloadDialog mLoaderProgressDialog;
    private Context mContext;
    private boolean mIsLogin;
    /**
     * Becomes true once a dialog callback has sent onReadyForStart, so a second finish or dismiss
     * on the same Starter does not send it again.
     */
    private boolean mStarted = false;

    /**
     * Receives the outcome of execute(). onCancel comes from the download dialog's cancel action.
     * onCancelForStart comes when the loading dialog closes without being complete or failed.
     * onFail receives the provider that failed.
     */
    public interface OnExecuteResult {
        void onReadyForStart(CaptureManager manager);

        void onCancelForStart(CaptureManager manager);

        void onCancel();

        void onFail(PluginTask fail);
    }

    public Starter(Context context) {
        this(context, true);
    }

    /**
     * When isInitResource is false, no AR resources are queued, so only resources added through
     * the setters are checked.
     */
    public Starter(Context context, boolean isInitResource) {
        mContext = context;
        initResource(isInitResource);
    }

    /**
     * Adds the AR native-library resource and the AR source resource only when AR cannot be built
     * in on this device and AR download is supported. The download manager stays flagged as
     * starting until a dialog is completed.
     */
    private void initResource(boolean isInitResource) {
        if (!isInitResource) {
            return;
        }
        // 如果包含ar插件且Android版本不低于4.4,则不下载ar资源
        if (CapturePluginHelper.getInstance().isSupportBuildAr() && Build.VERSION.SDK_INT >= 19) {
            return;
        }
        if (!CapturePluginHelper.getInstance().isSupportDownloadAr()) {
            return;
        }
        DuArSourceDownLoadManager.getInstance().setIsStarting(true);
        mDuArSoResource = new DuArResource("capture", "so");
        setDuArSoResource(mDuArSoResource);
        mDuArResource = new DuArResource("capture", "source");
        setDuArResource(mDuArResource);
    }

    /**
     * A null argument removes the currently held video resource from the group. The other setters
     * below follow the same pattern for their own type.
     */
    public void setVideoResource(@Nullable VideoResource resource) {
        if (resource == null) {
            mResourceGroup.remove(mVideoResource);
            mVideoResource = null;
        } else {
            mVideoResource = resource;
            mResourceGroup.add(mVideoResource);
        }
    }

    public void setKrcResource(@Nullable KrcResource resource) {
        if (resource == null) {
            mResourceGroup.remove(mKrcResource);
            mKrcResource = null;
        } else {
            mKrcResource = resource;
            mResourceGroup.add(mKrcResource);
        }
    }

    public void setChorusVideoResource(@Nullable ChorusVideoResource resource) {
        if (resource == null) {
            mResourceGroup.remove(mChorusVideoResource);
            mChorusVideoResource = null;
        } else {
            mChorusVideoResource = resource;
            mResourceGroup.add(mChorusVideoResource);
        }
    }

    public void setMusicResource(@Nullable MusicResource resource) {
        if (resource == null) {
            mResourceGroup.remove(mMusicResource);
            mMusicResource = null;
        } else {
            mMusicResource = resource;
            mResourceGroup.add(mMusicResource);
        }
    }

    public void setPluginResource(@Nullable PluginResource resource) {
        if (resource == null) {
            mResourceGroup.remove(mPluginResource);
            mPluginResource = null;
        } else {
            mPluginResource = resource;
            mResourceGroup.add(mPluginResource);
        }
    }

    public void setDuFaceItemResource(@Nullable DuFaceItemResource resource) {
        if (resource == null) {
            mResourceGroup.remove(mDuFaceItemResource);
            mDuFaceItemResource = null;
        } else {
            mResourceGroup.add(resource);
            mDuFaceItemResource = resource;
        }
    }

    public void setDuArResource(@Nullable DuArResource resource) {
        if (resource == null) {
            mResourceGroup.remove(mDuArResource);
            mDuArResource = null;
        } else {
            mResourceGroup.add(resource);
            mDuArResource = resource;
        }
    }

    /**
     * Holds the native-library part of the AR download, while setDuArResource holds the source
     * part. isReady() also requires allFileLoaded() on both.
     */
    public void setDuArSoResource(@Nullable DuArResource resource) {
        if (resource == null) {
            mResourceGroup.remove(mDuArSoResource);
            mDuArSoResource = null;
        } else {
            mResourceGroup.add(resource);
            mDuArSoResource = resource;
        }
    }

    public void setTemplateResource(@Nullable ThemeTemplateResource resource) {
        if (resource == null) {
            mResourceGroup.remove(mThemeTemplateResource);
            mThemeTemplateResource = null;
        } else {
            mThemeTemplateResource = resource;
            mResourceGroup.add(mThemeTemplateResource);
        }
    }

    /**
     * Set this before execute(). When it is false, execute() still starts loading the missing
     * resources, but it unregisters and returns without a dialog or any callback.
     */
    public void setLoginStatus(boolean isLogin) {
        this.mIsLogin = isLogin;
    }

    public void prepare() {

    }

    /**
     * If no resource is missing, onReadyForStart fires at once and there is no event registration
     * and no dialog. Otherwise the dialog depends on the plugin resource and on whether AR is
     * downloading silently.
     */
    public void execute(final OnExecuteResult onExecuteResult) {
        Set<Resource> unLoadedResourceSet = new HashSet<>();
        for (Resource resource : mResourceGroup) {
            if (!resource.isReady()) {
                unLoadedResourceSet.add(resource);
            }
        }
        if (unLoadedResourceSet.size() == 0) {
            onExecuteResult.onReadyForStart(CaptureManager.getInstance());
            return;
        }
        // Expects a plugin resource to be set whenever some resource is missing. This branch uses
        // the download dialog, which ends through its finish or cancel action.
        if(!mPluginResource.isReady()&&!DuArSourceDownLoadManager.getInstance().isSilenceDownloading()){//ar不在静默下载
            // Registering before load() lets plugin events posted during loading reach
            // onEventMainThread.
            register();
            List<PluginTask> pluginTasks = new ArrayList<>();
            for (Resource resource : unLoadedResourceSet) {
                resource.load();
                // The providers are merged into one CompositeProgressProvider, so the dialog shows
                // combined progress for all missing resources.
                pluginTasks.add(resource.getProgressProvider());
            }
            if (!mIsLogin){
                unregister();
                return;
            }
            mLoaderProgressDialog = PluginDownloadDialog
                    .create(mContext, new CompositeProgressProvider(pluginTasks.toArray(new PluginTask[0])));
            mLoaderProgressDialog
                    .setOnFinishAction(new Runnable() {
                        @Override
                        public void run() {
                            if (onExecuteResult != null && !mStarted) {
                                onExecuteResult.onReadyForStart(CaptureManager.getInstance());

                                mStarted = true;
                            }
                            unregister();
                        }
                    })
                    .setOnCancelAction(new Runnable() {
                        @Override
                        public void run() {
                            onExecuteResult.onCancel();
                            unregister();
                        }
                    });
            mLoaderProgressDialog.setPluginPackageName("com.baidu.capture");

            try {
                mLoaderProgressDialog.show();
            } catch (Exception e) {
                // show failures are ignored
            }
        }else {
            // Taken when the plugin is already ready or AR is downloading silently. Here a
            // SchemaLoadingDialog tracks the composite provider and reports the outcome through
            // its dismiss listener.
            register();
            List<PluginTask> pluginTasks = new ArrayList<>();
            for (Resource resource : unLoadedResourceSet) {
                resource.load();
                pluginTasks.add(resource.getProgressProvider());
            }
            if (!mIsLogin){
                unregister();
                return;
            }
            final PluginTask progressProvider = new CompositeProgressProvider(pluginTasks.toArray(new PluginTask[0]));
            mSchemaLoadingDialog = new SchemaLoadingDialog(mContext, null);
            mSchemaLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The provider is attached to this dialog before show, so it is detached on
                    // every dismiss path.
                    progressProvider.detach();

                    // Completion is checked before failure. Any other dismiss counts as a cancel
                    // and is reported through onCancelForStart.
                    if (mSchemaLoadingDialog.isComplete()) {
                        if (!mStarted) {
                            onExecuteResult.onReadyForStart(CaptureManager.getInstance());
                        }
                        mStarted = true;
                    } else if (mSchemaLoadingDialog.isFailed() && dialog instanceof SchemaLoadingDialog) {
                        // The failed provider is read from the dismissed dialog itself, not from
                        // the local composite.
                        PluginTask fail = ((SchemaLoadingDialog) dialog).progressProvider;
                        onExecuteResult.onFail(fail);
                    } else {
                        onExecuteResult.onCancelForStart(CaptureManager.getInstance());
                    }
                    unregister();
                }
            });
            // If every resource, including all AR files, is already ready when the dialog appears,
            // dismissDialog completes it immediately.
            mSchemaLoadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    dismissDialog();
                }
            });
            progressProvider.attach(mSchemaLoadingDialog);
            try {
                mSchemaLoadingDialog.show();
            } catch (Exception e) {
                // show failures are ignored
            }
        }
    }

    /**
     * Does nothing while any resource is still loading, so it can be called on every event and on
     * show. Once everything is ready, it also clears the AR starting flag.
     */
    private void dismissDialog() {
        if (isReady()) {
            if (mSchemaLoadingDialog != null) {
                mSchemaLoadingDialog.onComplete(null);
                DuArSourceDownLoadManager.getInstance().setIsStarting(false);
                unregister();
            }
        }
    }

    /**
     * Performs the same readiness check as dismissDialog, but for the download dialog used in the
     * other branch of execute().
     */
    private void dismissLoaderProgress() {
        if (isReady()) {
            if (mLoaderProgressDialog != null) {
                mLoaderProgressDialog.onComplete(null);
                DuArSourceDownLoadManager.getInstance().setIsStarting(false);
                unregister();
            }
        }
    }

    /**
     * Stricter than the check in execute(), because a DuArResource that reports ready must also
     * pass allFileLoaded(). For example, if the AR source is ready but one of its files is
     * missing, this returns false.
     */
    private boolean isReady() {
        Set<Resource> unLoadedResourceSet = new HashSet<>();
        for (Resource resource : mResourceGroup) {
            if (!resource.isReady()) {
                unLoadedResourceSet.add(resource);
            } else if (resource instanceof DuArResource) {
                if (!((DuArResource) resource).allFileLoaded()) {
                    unLoadedResourceSet.add(resource);
                }
            }
        }
        return unLoadedResourceSet.size() == 0;
    }

    /**
     * Returns null when no music resource is set or it has not finished loading. The getters below
     * follow the same rule.
     */
    @Nullable
    public MusicData getMusicData() {
        if (mMusicResource == null) {
            return null;
        }
        if (!mMusicResource.isReady()) {
            return null;
        }
        return mMusicResource.getMusicData();
    }

    @Nullable
    public FaceItem getFaceItem() {
        if (mDuFaceItemResource == null) {
            return null;
        }
        if (!mDuFaceItemResource.isReady()) {
            return null;
        }
        return mDuFaceItemResource.getDuFaceItem();
    }

    /**
     * If the template JSON could not be parsed, that resource counts as ready and this returns an
     * empty string rather than null.
     */
    @Nullable
    public String getTemplate() {
        if (mThemeTemplateResource == null) {
            return null;
        }
        if (!mThemeTemplateResource.isReady()) {
            return null;
        }
        return mThemeTemplateResource.getTemplate();
    }

    @Nullable
    public String getDownloadPath() {
        if (mVideoResource == null) {
            return null;
        }
        if (!mVideoResource.isReady()) {
            return null;
        }

        return mVideoResource.getDownloadPath();
    }

    /**
     * Each loading path in execute() registers once and unregisters on finish, cancel, dismiss,
     * completion or the not-logged-in exit.
     */
    private void register() {
        EventBus.getDefault().register(this);
    }

    private void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(PluginEvent event) {
        if (event.type == 14011) {
            dismissDialog();
            dismissLoaderProgress();
        } else if (event.type == 14012) {
            if (mSchemaLoadingDialog != null) {
                mSchemaLoadingDialog.onFail(null);
            }
            if (mLoaderProgressDialog != null) {
                mLoaderProgressDialog.onFail(null);
            }
        }
    }
}
