/*
 * Holds launch parameters for the capture plugin in one process-wide instance and forwards host
 * calls to CapturePlugin. Setters store tab, location, topic, button text and similar values, and
 * each start or init call packs these stored fields with its own arguments into one plugin call,
 * often serialising objects or building a JSON string first. The cartoon, family-source and scheme
 * data are one-shot: initStartData sends them and then clears them, so callers must set them again
 * before the next launch. Many forwarding methods first check whether the plugin is installed and
 * do nothing, or return false, when it is not. Muxer status changes are each sent as a JSON
 * object, holding a status code and an optional payload, to a single plugin entry point.
 */
package com.baidu.minivideo.third.capture;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.hao123.framework.utils.AppContext;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.plugin.capture.CaptureProvided;
import com.baidu.minivideo.plugin.capture.bean.FaceItem;
import com.baidu.minivideo.plugin.capture.bean.KSongData;
import com.baidu.minivideo.plugin.capture.bean.MusicData;
import com.baidu.minivideo.plugin.capture.bean.TopicSelect;
import com.baidu.minivideo.plugin.capture.datatransmit.PluginDataReceiver;
import com.baidu.minivideo.plugin.capture.db.UgcSharedPreferences;
import com.baidu.minivideo.plugin.capture.listener.ApsListener;
import com.baidu.minivideo.plugin.capture.report.ReportProvided;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.third.capture.config.ArBrandConfig;
import com.baidu.minivideo.third.capture.config.ArKpiLog;
import com.baidu.minivideo.utils.HandlerUtils;
import com.baidu.minivideo.utils.DensityUtils;
import com.baidu.minivideo.widget.dialog.PluginInstallDialog;
import com.baidu.minivideo.widget.dialog.PluginDialogBuilder;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.plugin.api.InvokeCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureManager {
    private static final String TAG = "CaptureManagerTag";
    public static boolean DEBUG = false;
    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully built instance and
     * not a partly constructed one.
     */
    private static volatile CaptureManager sInstance = null;
    /**
     * Static and public, so any code can set it and every launch reads it; initStartData forwards
     * it unchanged and nothing here resets it.
     */
    public static String mSchemeCameraDirection;
    private String mPublishHint;
    private boolean isHideAlbum = false;
    private String mPreTab;
    private String mPreTag;
    private String mPreLoc;
    /**
     * Serialised to a JSON string at each launch; when null, most calls send null, but
     * startLocalVideoActivity sends an empty string.
     */
    private TopicSelect mTopicSelect = null;
    private String mPublishBtnTxt;
    private String mExtInfo;
    private String mShowInCameraEntrance;
    /**
     * Cached configuration text, filled lazily by getUpdateData on first need unless a caller has
     * already supplied it through setUpdateData.
     */
    private String mUpdateData;
    private String mCartoonData;
    private String mFamilySource;
    private String mShootScheme;
    private String mSchemeData;


    /**
     * Forwarded to every capture launch; stays false until setStartWithMultipleTask changes it.
     */
    private boolean startWithMultipleTask;

    /**
     * AppContext is set first, before any plugin setup. frescoInit runs at once on the main thread
     * and is otherwise posted there, so when the instance is built off the main thread, that setup
     * may finish after getInstance has returned.
     */
    private CaptureManager() {
        AppContext.set(Application.getInstance());
        if (DensityUtils.isMainThread()) {
            CaptureProvided.instance().frescoInit();
        } else {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CaptureProvided.instance().frescoInit();
                }
            });
        }
    }

    /**
     * Double-checked locking: the unlocked null check avoids synchronising on every call, and the
     * second check inside the lock stops two racing threads from each building an instance.
     */
    public static CaptureManager getInstance() {
        if (sInstance == null) {
            synchronized (CaptureManager.class) {
                if (sInstance == null) {
                    sInstance = new CaptureManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Config file in the app cache directory; when it exists, getUpdateData reads it in preference
     * to the bundled asset.
     */
    public File getUpdateFile() {
        File cFile = new File(AppRuntime.getAppContext().getCacheDir(), "com.baidu.catpure.config.json");
        return cFile;
    }

    public boolean isCapturePluginInstalled() {
        return CapturePluginHelper.getInstance().isInstalled();
    }

    public ReportProvided report() {
        return ReportProvided.getInstance();
    }

    public void setHideAlbum(boolean hideAlbum) {
        isHideAlbum = hideAlbum;
    }

    public void setmPublishHint(String publishHint) {
        this.mPublishHint = publishHint;
    }

    public void setPreTab(String preTab) {
        this.mPreTab = preTab;
    }

    public void setPreTag(String preTag) {
        this.mPreTag = preTag;
    }

    public void setPreLoc(String preLoc) {
        this.mPreLoc = preLoc;
    }

    public void setTopicSelect(TopicSelect topicSelect) {
        this.mTopicSelect = topicSelect;
    }

    public String getPublishBtnTxt() {
        return mPublishBtnTxt;
    }

    public void setPublishBtnTxt(String publishBtnTxt) {
        this.mPublishBtnTxt = publishBtnTxt;
    }

    public String getExtInfo() {
        return mExtInfo;
    }

    public void setExtInfo(String extInfo) {
        this.mExtInfo = extInfo;
    }

    public void setShowInCameraEntrance(String showInCameraEntrance) {
        this.mShowInCameraEntrance = showInCameraEntrance;
    }

    public void setShootScheme(String shootScheme) {
        this.mShootScheme = shootScheme;
    }

    public void setUpdateData(String updateData) {
        this.mUpdateData = updateData;
    }

    /**
     * Loads only when nothing is cached yet (null or empty): it reads the cache file if present,
     * else the packaged asset. The buffer is sized from available() and filled by one read call,
     * then decoded with the platform default charset. An IOException is swallowed and the field is
     * returned unchanged, possibly null. Once loaded, later calls return the cached text without
     * touching disk.
     */
    public String getUpdateData() {
        try {
            if (TextUtils.isEmpty(mUpdateData)) {
                try (InputStream is = getUpdateFile().exists() ?
                        new FileInputStream(getUpdateFile()) : Application.getInstance().getAssets().open("com.baidu.capture/update.json")) {
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer, 0, buffer.length);
                    mUpdateData = new String(buffer);
                }
            }
        } catch (IOException e) {

        }
        return mUpdateData;
    }

    public void setSchemeData(String schemeData) {
        this.mSchemeData = schemeData;
    }

    /**
     * Returns whatever CapturePlugin reports; the callback is handed through untouched.
     */
    public boolean initPlugin(InvokeCallback callback) {
        return CapturePlugin.initPlugin(callback);
    }

    /**
     * The three one-shot fields are reset to empty strings only after the plugin call, so the
     * values set beforehand reach this launch and are not carried into the next one. getUpdateData
     * may read from disk here if no config is cached yet.
     */
    public void initStartData() {
        CapturePlugin.initStartData(isHideAlbum, mPublishHint, mPreTab, mPreLoc, 1, mTopicSelect != null ? mTopicSelect.toJson().toString() : null, mPublishBtnTxt, mExtInfo, mSchemeCameraDirection, mShowInCameraEntrance, getUpdateData(), mShootScheme, mCartoonData, mFamilySource, mSchemeData);
        mCartoonData = "";
        mFamilySource = "";
        mSchemeData = "";
    }

    /**
     * Combines the stored launch fields with the per-call music and face data; the face item
     * becomes JSON or null, and the slots for item list, tab type, tab switch and effect info are
     * passed as null.
     */
    public void startCaptureActivity(MusicData musicData, FaceItem faceItem, InvokeCallback callback) {
        CapturePlugin.startCaptureActivity(isHideAlbum, mPublishHint, mPreTab, mPreTag, mPreLoc, 1,
                mTopicSelect != null ? mTopicSelect.toJson().toString() : null, MusicData.toJSON(musicData),
                faceItem != null ? faceItem.toJson().toString() : null, null, null, null,
                null, false, 1, mPublishBtnTxt, mExtInfo, startWithMultipleTask, null, callback);
    }

    /**
     * Same as the overload above, but it also sends the karaoke song data as JSON in the slot the
     * other overload leaves null.
     */
    public void startCaptureActivity(MusicData musicData, FaceItem faceItem, KSongData kSongData, InvokeCallback callback) {
        CapturePlugin.startCaptureActivity(isHideAlbum, mPublishHint, mPreTab, mPreTag, mPreLoc, 1,
                mTopicSelect != null ? mTopicSelect.toJson().toString() : null, MusicData.toJSON(musicData),
                faceItem != null ? faceItem.toJson().toString() : null, null, null, null,
                null, false, 1, mPublishBtnTxt, mExtInfo, startWithMultipleTask, KSongData.toJson(kSongData), callback);
    }

    /**
     * Uses the caller's preLoc instead of the stored mPreLoc, sends no music, and fills the item
     * list, tab and effect slots from the arguments.
     */
    public void startCaptureActivity(String itemListJson, String preLoc, String tabType,
                                     String tabSwitch, FaceItem faceItem, String effectInfo,
                                     InvokeCallback callback) {
        CapturePlugin.startCaptureActivity(isHideAlbum, mPublishHint, mPreTab, mPreTag, preLoc, 1,
                mTopicSelect != null ? mTopicSelect.toJson().toString() : null, null,
                faceItem != null ? faceItem.toJson().toString() : null, itemListJson, tabType, tabSwitch,
                effectInfo, false, 1, mPublishBtnTxt, mExtInfo, startWithMultipleTask, null, callback);
    }

    /**
     * This plugin entry takes the TopicSelect object itself rather than its JSON, and the stored
     * pre-tag is not sent.
     */
    public void startCaptureActivity(boolean fromH5Intercept, MusicData musicData, InvokeCallback
            callback) {
        CapturePlugin.startCaptureActivity(fromH5Intercept, musicData, isHideAlbum, mPublishHint,
                mPreTab, mPreLoc, mTopicSelect != null ? mTopicSelect : null, 1, mPublishBtnTxt, mExtInfo,
                startWithMultipleTask, callback);
    }

    /**
     * Packs the arguments into JSON for the plugin. A null argument removes its key, because
     * org.json's put drops the mapping for a null value. If put throws, the error is logged and
     * the partly filled object is still sent.
     */
    public void startLocalVideoActivity(String preTab, String preLoc, String tabid,
                                        String tabSwitch, String effectInfo, String open_multi_type, InvokeCallback callback) {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("preTab", preTab);
            dataJson.put("preLoc", preLoc);
            dataJson.put("tabtype", tabid);
            dataJson.put("topic", mTopicSelect != null ? mTopicSelect.toJson().toString() : "");
            dataJson.put("tab_switch", tabSwitch);
            dataJson.put("effect_info", effectInfo);
            dataJson.put("open_multi_type", open_multi_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CapturePlugin.startLocalVideoActivity(dataJson.toString(), callback);
    }

    /**
     * Tells the plugin which draft was removed, identified by its name together with the user id
     * under the keys draftName and uid.
     */
    public void draftIsDeleted(String draftName, String userId) {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("draftName", draftName);
            dataJson.put("uid", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CapturePlugin.draftIsDeleted(dataJson.toString());
    }

    /**
     * Builds the music list launch payload; the snake_case parameters map onto camelCase JSON
     * keys.
     */
    public void startMusicListActivity(String pre_tab, String pre_tag,
                                       String pre_loc, String listID, String listTitle) {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("preTab", pre_tab);
            dataJson.put("preTag", pre_tag);
            dataJson.put("preLoc", pre_loc);
            dataJson.put("listID", listID);
            dataJson.put("listTitle", listTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CapturePlugin.startMusicListActivity(dataJson.toString());
    }

    public void startVideoClipActivity(String type) {
        CapturePlugin.startVideoClipActivity(type);
    }

    public void startVideoClipActivity(String type, String source, String jsonData, boolean isUseSlideAnimation, InvokeCallback callback) {
        CapturePlugin.startVideoClipActivity(type, source, jsonData, isUseSlideAnimation, callback);
    }

    /**
     * When the plugin is not installed, this returns false without calling the plugin, so the
     * callback is never invoked in that case.
     */
    public boolean getLatestDraft(String draftPath, InvokeCallback callback) {
        if (isCapturePluginInstalled()) {
            return CapturePlugin.getLatestDraft(draftPath, callback);
        }
        return false;
    }

    /**
     * 草稿数据存放在sp文件
     *
     * @param draftPath
     */
    public void getLastestDraftFromSp(String draftPath, InvokeCallback callback) {
        // Needs no installed plugin: it reads the stored draft string from shared preferences and
        // reports it with result code 0.
        String draft = UgcSharedPreferences.getCaptureDraft(draftPath);
        if (callback != null) {
            callback.onResult(0, draft);
        }
    }

    /**
     * 更新草稿数据
     *
     * @param draftPath
     * @param draftName
     */
    public void updateLastestDraft(String draftPath, String draftName) {
        UgcSharedPreferences.setCaptureDraft(draftName, draftPath);
    }

    public void updateSelectTopic(String topic, String topicId) {
        CapturePlugin.updateSelectTopic(topic, topicId);
    }

    public void updateGoodsInfo(String data) {
        CapturePlugin.updateGoodsInfo(data);
    }

    public void updateAttachInfo(String data) {
        CapturePlugin.updateAttachInfo(data);
    }

    public void updateGoodsPermission(String permission) {
        CapturePlugin.updateGoodsPermission(permission);
    }

    /**
     * Listeners are registered per event id on the shared receiver; removal is also by id alone.
     */
    public void addApsListener(int eventId, ApsListener listener) {
        PluginDataReceiver.getInstance().addListener(eventId, listener);
    }

    public void removeApsListener(int eventId) {
        PluginDataReceiver.getInstance().removeListener(eventId);
    }

    @Deprecated
    public void revertBackUp() {
        // Does nothing when the plugin is not installed.
        if (isCapturePluginInstalled()) {
            CapturePlugin.revertBackUp();
        }
    }

    public void authorityUpdateConfig() {
        if (isCapturePluginInstalled()) {
            CapturePlugin.authorityUpdateConfig();
        }
    }

    public void setAuthorityAlbumResult(boolean result) {
        if (isCapturePluginInstalled()) {
            CapturePlugin.setAuthorityAlbumResult(result);
        }
    }

    public void openAppDetailPage(Context activity) {
        PermissionSettingUtils.openAppDetailPage(activity);
    }

    /**
     * Forwarded without an install check, unlike the nearby draft queries.
     */
    public void insertDbDraftBackUp(String filePath, boolean isShootMode) {
        CapturePlugin.insertDbDraftBackUp(filePath, isShootMode);
    }

    public void queryByDraftNameAndUserId(String draftname, String userId) {
        if (isCapturePluginInstalled()) {
            CapturePlugin.queryByDraftNameAndUserId(draftname, userId);
        }
    }

    public void finishAllActivity() {
        if (isCapturePluginInstalled()) {
            CapturePlugin.finishAllActivity();
        }
    }

    public void startDrafListActivity(Context context, String draftPath, InvokeCallback callback) {
        CapturePlugin.startDrafListActivity(context, draftPath, getUpdateData(), callback);
    }

    /**
     * Static, so it can report without creating the manager: it tags the install log with the
     * caller's label and the AR brand name before handing off to ArKpiLog.
     */
    public static void startSoloaderReport(String packageName, String version, CapturePluginHelper pluginHelper, String Tag) {
        List<Map.Entry<String, String>> params = new ArrayList<>(10);
        params.add(new AbstractMap.SimpleEntry<>("install_content", Tag));
        params.add(new AbstractMap.SimpleEntry<>("camera_type", ArBrandConfig.getArBrandName()));
        ArKpiLog.pluginInstall(packageName, version, pluginHelper, params);
    }

    public void getPublishedFile(String filePath, InvokeCallback callback) {
        CapturePlugin.getPublishedFile(filePath, callback);
    }

    public void getTempMusicPath(String musicMetaData, InvokeCallback callback) {
        CapturePlugin.getTempMusicPath(musicMetaData, callback);
    }

    public void setDraftFilePath(String filePath) {
        CapturePlugin.setDraftFilePath(filePath);
    }

    /**
     * Rebuilds the start-data JSON from the stored fields and parses it back, so each call
     * reflects the current setter values.
     */
    public int getPopLimit() {
        String startDataJson = UgcStartDataManager.structureStartData(isHideAlbum, mPublishHint, mPreTab, mPreLoc, 1);
        UgcStartDataManager.StartData startData = UgcStartDataManager.StartData.parseJSON(startDataJson);
        return startData.popLimit;
    }

    public UgcStartDataManager.StartData getStartData() {
        String startDataJson = UgcStartDataManager.structureStartData(isHideAlbum, mPublishHint, mPreTab, mPreLoc, 1);
        UgcStartDataManager.StartData startData = UgcStartDataManager.StartData.parseJSON(startDataJson);
        return startData;
    }


    /**
     * Falls back to 5 when parsing yields null; getInstance() returns this same singleton, so the
     * data come from the same stored fields.
     */
    public int getSyncTopWindowDuration() {
        UgcStartDataManager.StartData syncShowData = getInstance().getStartData();
        if (syncShowData != null) {
            return syncShowData.topWindowDuration;
        } else {
            return 5;
        }
    }

    public void onLiginChanged(boolean isLogin) {
        CapturePlugin.onLiginChanged(isLogin);
    }

    public void updateDraftwithUserId(Context context, String uid) {
        CapturePlugin.updateDraftwithUserId(context, uid);
    }

    public void getDetailDraftFilePath(String name, InvokeCallback callback) {
        CapturePlugin.getDetailDraftFilePath(name, callback);
    }

    public void getDraftFileName(InvokeCallback callback) {
        CapturePlugin.getDraftFileName(callback);
    }

    /**
     * Falls back to 3 when the start data cannot be parsed.
     */
    public int getSyncShowWhere() {
        UgcStartDataManager.StartData startData = getStartData();
        if (startData != null) {
            return startData.syncShowWhere;
        } else {
            return 3;
        }
    }

    public boolean isSyncShowHome() {
        // True for the values 3 or 1. Each getSyncShowWhere call rebuilds and reparses the start
        // data, so this may do that twice; for example, a parse that yields null gives 3 and so
        // true.
        return getSyncShowWhere() == 3 || getSyncShowWhere() == 1;
    }


    /**
     * Initialises the post manager before registering the network receiver.
     */
    public void onSetup(String data) {
        initPostManager(data);
        NetworkReceiver.sInstance.register();
    }

    private void initPostManager(String data) {
        if (isCapturePluginInstalled()) {
            CapturePlugin.initPostManager(data);
        }
    }

    /**
     * Checks that the plugin is running, not merely installed, before asking it to release the
     * post manager.
     */
    public void releaseOfPostManager() {
        if (CapturePluginHelper.getInstance().isPluginRunning()) {
            CapturePlugin.releaseOfPostManager();
        }
    }

    public void getPublishProgressEntity(InvokeCallback callback) {
        if (isCapturePluginInstalled()) {
            CapturePlugin.getPublishProgressEntity(callback);
        }
    }

    public void setFollowSyncIconCloseTimes() {
        if (isCapturePluginInstalled()) {
            CapturePlugin.setFollowSyncIconCloseTimes();
        }
    }

    public void retryOfPostManager() {
        CapturePlugin.retryOfPostManager();
    }

    public boolean isPublishVideo(InvokeCallback callback) {
        if (isCapturePluginInstalled()) {
            return CapturePlugin.isPublishVideo(callback);
        }
        return false;
    }

    public void setIndexSyncIconCloseTimes() {
        CapturePlugin.setIndexSyncIconCloseTimes();
    }

    public void setAsyncPublish(String data) {
        CapturePlugin.setAsyncPublish(data);
    }

    /**
     * Each muxer callback sends one JSON object to onMuxerStatus; for example,
     * onMuxerSuccess("/a.mp4") sends the STATUS_SUC code with "path" set to "/a.mp4", and this one
     * adds the failure text under "errorInfo".
     */
    public void onMuxerFail(String message) {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("status", CapturePlugin.STATUS_FAIL);
            dataJson.put("errorInfo", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CapturePlugin.onMuxerStatus(dataJson.toString());
    }

    /**
     * A start event carries only the status code.
     */
    public void onMuxerStart() {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("status", CapturePlugin.STATUS_START);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CapturePlugin.onMuxerStatus(dataJson.toString());
    }

    public void onMuxerSuccess(String mPath) {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("status", CapturePlugin.STATUS_SUC);
            dataJson.put("path", mPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CapturePlugin.onMuxerStatus(dataJson.toString());
    }

    /**
     * A progress event carries the integer progress exactly as given.
     */
    public void onMuxerProgress(int progress) {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("status", CapturePlugin.STATUS_PROGRESS);
            dataJson.put("progress", progress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CapturePlugin.onMuxerStatus(dataJson.toString());
    }

    /**
     * An abort event, like a start event, carries only its status code.
     */
    public void onMuxerAbort() {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("status", CapturePlugin.STATUS_ABORT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CapturePlugin.onMuxerStatus(dataJson.toString());
    }

    public void onConvertSuccess() {
        CapturePlugin.onConvertSuccess();
    }

    public void onConvertFailed() {
        CapturePlugin.onConvertFailed();
    }

    public void onConvertProgress(int progress) {
        CapturePlugin.onConvertProgress(progress);
    }

    public void onConvertAborted() {
        CapturePlugin.onConvertAborted();
    }


    public void resetFirstlyShootGuideHttpStatus() {
        CapturePlugin.resetFirstlyShootGuideHttpStatus();
    }

    public void loginForFirstlyShootGuide(boolean isLogin, int from, String source) {
        CapturePlugin.loginForFirstlyShootGuide(isLogin, from, source);
    }

    public static void onNetAvailable() {
        CapturePlugin.onNetAvailable();
    }

    /**
     * Re-initialises the post manager with empty data after logout; this has no effect when the
     * plugin is not installed.
     */
    public void onLogout() {
        initPostManager("");
    }

    /**
     * Opens a capture scheme, possibly after an install dialog. If the builder returns no dialog,
     * the scheme opens at once and the activity is always finished, whatever the finish flag says.
     * Otherwise confirming opens the scheme and finishes only when finish is true, and cancelling
     * finishes only when cancelClose is true.
     */
    public void startCapture(Activity context, String scheme, boolean cancelClose, boolean finish) {
        SchemeBuilder schemeBuilder = new SchemeBuilder(scheme);
        schemeBuilder.getTab();
        PluginInstallDialog dialog = new PluginDialogBuilder().
                create(context, schemeBuilder, "captureManager");
        if (dialog == null) {
            schemeBuilder.open(context);
            context.finish();
        } else {
            // Both actions are posted to the main handler, so the scheme opens, or the activity
            // finishes, on the main thread after the dialog callback has returned.
            dialog.setConfirmAction(new Runnable() {
                @Override
                public void run() {
                    HandlerUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            schemeBuilder.open(context);
                            if (finish) {
                                context.finish();
                            }
                        }
                    });
                }
            }).setCancelAction(new Runnable() {
                @Override
                public void run() {
                    HandlerUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (cancelClose) {
                                context.finish();
                            }
                        }
                    });
                }
            }).setPackageName("com.baidu.capture").show();
        }
    }

    /**
     * Runs only when the plugin is installed; otherwise it silently does nothing.
     */
    public void downloadAIodel() {
        if (isCapturePluginInstalled()) {
            CapturePlugin.downloadAIodel();
        }
    }

    public void setStartWithMultipleTask(boolean startWithMultipleTask) {
        this.startWithMultipleTask = startWithMultipleTask;
    }

    /**
     * Sends the stored tab and location along with the caller's source and data.
     */
    public void startUgcVideoKSongSelectActivity(String source, String jsonData, InvokeCallback callback) {
        CapturePlugin.startUgcVideoKSongSelectActivity(source, jsonData, mPreTab, mPreLoc, callback);
    }

    /**
     * One-shot value: initStartData sends it and then clears it.
     */
    public void setCartoonData(String cartoonData) {
        mCartoonData = cartoonData;
    }

    /**
     * One-shot value: initStartData sends it and then clears it.
     */
    public void setFamilySource(String familySource) {
        mFamilySource = familySource;
    }
}
