/*
 * Wraps calls from the host app into the capture plugin: each public method turns its arguments
 * into an optional JSON payload and passes a plugin method-name string, the same constant "2", and
 * that payload to CapturePluginHelper.getInstance().invoke. Results come back through an
 * InvokeCallback, which is either passed straight through or wrapped in an anonymous forwarder. A
 * few launch methods (both startCaptureActivity overloads, setData and initStartData) also store
 * the JSON in CaptureProvided's cache under the method name. They send the JSON text as the invoke
 * argument only when the Android SDK level or PluginCache.sInstallVersion is at or below a
 * threshold. The class keeps no state of its own; it reads PluginCache.sInstallVersion and writes
 * into CaptureProvided's cache.
 */
package com.baidu.minivideo.third.capture;

import android.content.Context;
import android.os.Build;

import com.baidu.hao123.framework.utils.AppContext;
import com.baidu.minivideo.plugin.capture.CaptureProvided;
import com.baidu.minivideo.plugin.capture.PluginCache;
import com.baidu.minivideo.plugin.capture.bean.MusicData;
import com.baidu.minivideo.plugin.capture.bean.TopicSelect;
import com.baidu.minivideo.third.capture.config.ArBrandConfig;
import com.baidu.minivideo.third.capture.config.ArSharedPreferences;
import com.baidu.searchbox.aps.center.init.manager.PluginInitManager;
import com.baidu.searchbox.plugin.api.InvokeCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍摄插件调用封装，按插件安装版本区分新老插件的传参方式
 */
public class CapturePlugin {

    /**
     * Plugin method-name strings. The string value, not the constant's name, is what invoke
     * receives, so editing a value changes which plugin entry is requested, while renaming a
     * constant does not.
     */
    private static final String METHOD_NAME_INIT = "init";
    private static final String METHOD_NAME_START_CAPTURE = "startCaptureActivity";
    private static final String METHOD_NAME_START_LOCAL_VIDEO = "startLocalVideoActivity";
    private static final String METHOD_NAME_START_CARTOON_VIDEO_PRODUCE = "startCartoonVideoProduceActivity";
    private static final String METHOD_NAME_DRAFT_IS_DELETED = "draftIsDeleted";
    private static final String METHOD_NAME_STOP_CARTOON_PRODUCE = "stopCartoonProduce";
    private static final String METHOD_NAME_START_MUSIC_LIST = "startMusicAssortActivity";
    private static final String METHOD_NAME_START_CLIP = "startClipActivity";
    private static final String METHOD_NAME_START_PREVIEW = "startPreviewActivity";
    private static final String METHOD_NAME_LATEST_DRAFT = "getLatestDraft";
    private static final String METHOD_NAME_UPDATE_TOPIC = "updateTopic";
    private static final String METHOD_NAME_UPDATE_GOODS_INFO = "updateGoodsInfo";
    private static final String METHOD_NAME_UPDATE_ATTACH_INFO = "updateAttachInfo";
    private static final String METHOD_NAME_INSERT_DRAFT_BACKUP = "insertDbDraftBackUp";
    private static final String METHOD_NAME_QUERY_BY_DRAFT_NAME_AND_USER_ID = "queryByDraftNameAndUserId";
    private static final String METHOD_NAME_QUERY_DRAFT_BY_NAME_ID = "queryByDraftNameAndUserId";
    private static final String METHOD_NAME_UPDATE_DRAFT_ID = "updateDraftwithUserId";
    private static final String METHOD_NAME_REVERT_BACK_UP = "revertBackUp";
    private static final String METHOD_NAME_AUTHORITY_UPDATE_CONFIG = "authorityUpdateConfig";
    private static final String METHOD_NAME_SET_AUTHORITY_ALBUM_RESULT = "setAuthorityAlbumResult";
    private static final String METHOD_NAME_FINISH_ALL_ACTIVITY = "finishAllActivity";
    private static final String METHOD_NAME_START_DRAF_LIST_ACTIVITY = "startDrafListActivity";
    private static final String METHOD_NAME_GET_PUBLISHED_FILE = "getPublishedFile";
    private static final String METHOD_NAME_SET_DRAFT_FILE_PATH = "setDraftFilePath";
    private static final String METHOD_NAME_GET_DRAFT_CHILD_FILE = "getDraftChildFile";
    private static final String METHOD_NAME_GET_TEMP_MUSIC_PATH = "getTempMusicPath";
    private static final String METHOD_NAME_GET_POP_LIMIT = "getPopLimit";
    private static final String METHOD_NAME_GET_DRAFT_FILE_NAME = "getDraftFileName";
    private static final String METHOD_NAME_ON_LIGIN_CHANGED = "onLiginChanged";
    private static final String METHOD_NAME_ON_SELECT_VIDEO_FROM_ALBUM = "onSelectVideoFromAlbum";
    private static final String METHOD_NAME_CLEAR_PUBLISHED_FOLDER = "clearPublishedFolder";

    private static final String METHOD_NAME_IS_INITIALIZED = "isInitialized";

    private static final String METHOD_NAME_GET_CURRENT_EDIT_DRAFT = "getCurrentEditDraft";
    private static final String METHOD_NAME_UPDATE_DRAFT_BEAN_AND_DB = "updateDraftBeanAndDB";

    private static final String METHOD_NAME_RESET_FIRST_SHOOT_GUIDE_HTTP_STATUS = "resetFirstlyShootGuideHttpStatus";
    private static final String METHOD_NAME_LOGIN_FOR_FIRST_SHOOT_GUIDE = "loginForFirstlyShootGuide";
    private static final String METHOD_NAME_ON_NET_AVAILABLE = "onNetAvailable";
    private static final String METHOD_NAME_GET_DETAIL_DRAFT_FILE_PATH = "getDetailDraftFilePath";

    private static final String METHOD_NAME_GET_PRIVATE_CAPTURE_ROOT_CHILD_DIR = "getDetailDraftFilePath";

    private static final String METHOD_NAME_INIT_POST_MANAGER = "initPostManager";
    private static final String METHOD_NAME_RELEASE_OF_POST_MANAGER = "releaseOfPostManager";
    private static final String METHOD_NAME_GET_PUBLISH_PROGRESS_ENTITY = "getPublishProgressEntity";
    private static final String METHOD_NAME_SET_FOLLOW_SYNC_ICON_CLOSE_TIMES = "setFollowSyncIconCloseTimes";
    private static final String METHOD_NAME_SET_INDEX_SYNC_ICON_CLOSE_TIMES = "setIndexSyncIconCloseTimes";

    private static final String METHOD_NAME_DOWNLOADAI_MODULE = "downloadAIodel";

    private static final String METHOD_NAME_GET_CACHE_SIZE = "getCachedSize";

    private static final String METHOD_NAME_CLEAR_CACHE_WITHOUT_DRAT = "clearCacheWithoutDraft";

    private static final String METHOD_NAME_RETRY_OF_POST_MANAGER = "retryOfPostManager";

    private static final String METHOD_NAME_IS_PUBLISH_VIDEO = "isPublishVideo";

    private static final String METHOD_NAME_SE_TDATA = "setData";

    private static final String METHOD_NAME_INIT_START_DATA = "initStartData";

    private static final String METHOD_NAME_START_UGC_VIDEO_KSONG_SELECT_ACTIVITY = "startUgcVideoKSongSelectActivity";

    private static final String METHOD_NAME_UPDATE_GOODS_PERMISSION = "updateGoodsPermission";

    public static final String CAPTURE_PLUGIN_ID = "com.baidu.capture";
    //是否初始化提前插件
    private static final boolean LOAD_PRE_PLUGIN = false;

    /**
     * 插件初始化
     */
    public static boolean initPlugin(InvokeCallback callback) {
        if (LOAD_PRE_PLUGIN) {
            loadPrePlugin();
        }
        // Returns the helper's boolean for the "init" request unchanged. The caller's callback is
        // handed over as is, with no forwarding wrapper, so a null callback reaches the helper
        // unchanged.
        return CapturePluginHelper.getInstance().invoke(METHOD_NAME_INIT, "2", null, callback);
    }

    private static void loadPrePlugin() {
        PluginInitManager.getInstance(AppContext.get()).doInit(new PluginInitManager.InitCallback() {
            @Override
            public void onInited(String id) {


            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 启动拍摄页
     *
     * @param    isHideAlbum        是否隐藏相册
     * @param    publishHint        发布提示
     * @param    preTab             来源页面
     * @param    preTag             来源标签
     * @param    preLoc             来源位置
     * @param    form               拍摄页面样式
     * @param    topic              话题
     * @param    musicData          音乐数据
     * @param    faceItem           透传参数
     * @param    hePaiVideoPath     合拍传递下来的参数
     * @param    hePaiType          合拍传递下来的参数
     * @param    isFollow           关注标记
     * @param    arType             AR类型
     * @param    publishBtnTxt      发布按钮文案
     * @param    extInfo            透传字段
     * @param    kSongData          K歌数据
     */
    public static void startCaptureActivity(boolean isHideAlbum, String publishHint, String preTab, String preTag,
                                            String preLoc, int form, String topic, String musicData, String faceItem, String hePaiVideoPath
            , String hePaiType, String hePaiVid, String hePaiMusicId, boolean isFollow, int arType,
                                            String publishBtnTxt, String extInfo, boolean startWithMultipleTask, String kSongData, InvokeCallback callback) {
        // Each key copies a parameter name. Android's JSONObject.put removes the key when the
        // value is null, so a null string argument (for example hePaiVid) leaves that key absent
        // rather than set to null.
        JSONObject data = new JSONObject();
        try {
            // The puts share one try block: if one throws, the rest are skipped and the error is
            // only logged, so the partly filled object is still cached and sent below.
            data.put("isHideAlbum", isHideAlbum);
            data.put("publishHint", publishHint);
            data.put("preTab", preTab);
            data.put("preTag", preTag);
            data.put("preLoc", preLoc);
            data.put("form", form);
            data.put("topic", topic);
            data.put("musicData", musicData);
            data.put("faceItem", faceItem);
            data.put("hePaiVideoPath", hePaiVideoPath);
            data.put("hePaiType", hePaiType);
            data.put("hePaiVid", hePaiVid);
            data.put("hePaiMusicId", hePaiMusicId);
            data.put("isFollow", isFollow);
            data.put("arType", arType);
            data.put("publishBtnTxt", publishBtnTxt);
            data.put("extInfo", extInfo);
            data.put("kSongData", kSongData);
            data.put("startWithMultipleTask", startWithMultipleTask);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload is cached under "startCaptureActivity" before the version check. This means
        // the cache entry exists on both branches, and the invoke string is the only thing that
        // differs.
        CaptureProvided.putCache(METHOD_NAME_START_CAPTURE, data);
        String param = null;
        // Both conditions must hold for param to stay null. With SDK 21 and install version 324,
        // the JSON travels only through the cache. With SDK 21 and version 323, or SDK 20 with any
        // version, the full JSON text is passed as the argument.
        if (Build.VERSION.SDK_INT > 20 && PluginCache.sInstallVersion > 323L) {

        } else {
            param = data.toString();
        }
        // The boolean from invoke is discarded here; the caller learns the outcome only through
        // the callback.
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_START_CAPTURE, "2", param, callback);
    }

    /**
     * Typed overload: musicData goes through MusicData.toJSON, and topic is serialized to a
     * string, so the topic value is JSON text inside the payload rather than a nested object.
     * Unlike the string overload, it sends no preTag, form, faceItem, hePai* or kSongData keys.
     */
    public static void startCaptureActivity(boolean isFollow, MusicData musicData, boolean isHideAlbum,
                                            String publishHint, String preTab,
                                            String preLoc, TopicSelect topic, int arType,
                                            String publishBtnTxt, String extInfo, boolean startWithMultipleTasks, InvokeCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("isFollow", isFollow);
            // If MusicData.toJSON yields null, put drops the "musicData" key instead of storing a
            // null.
            data.put("musicData", MusicData.toJSON(musicData));
            data.put("isHideAlbum", isHideAlbum);
            data.put("publishHint", publishHint);
            data.put("preTab", preTab);
            data.put("preLoc", preLoc);
            data.put("arType", arType);
            // A null topic skips the key entirely; without this guard, topic.toJson() would throw
            // a NullPointerException, which the JSONException catch does not handle.
            if (topic != null) {
                data.put("topic", topic.toJson().toString());
            }
            data.put("publishBtnTxt", publishBtnTxt);
            data.put("extInfo", extInfo);
            data.put("startWithMultipleTask", startWithMultipleTasks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same cache-then-gate sequence and the same 323 install-version threshold as the other
        // overload, under the same cache key, so whichever overload runs last leaves its payload
        // in the cache.
        CaptureProvided.putCache(METHOD_NAME_START_CAPTURE, data);
        String param = null;
        if (Build.VERSION.SDK_INT > 20 && PluginCache.sInstallVersion > 323L) {
        } else {
            param = data.toString();
        }
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_START_CAPTURE, "2", param, callback);
    }

    public static void setData(int arType) {
        // Both flags are read before anything is built so that the early return can skip caching
        // and invoking altogether.
        boolean arParamDebug = ArBrandConfig.isArFaceParamDebugModel();

        boolean ar1080pSupport = ArSharedPreferences.is1080pSupport();
        // When both flags are false, nothing is cached or sent. With arParamDebug false and
        // ar1080pSupport true, the payload is {"arType":…, "arParamDebug":false,
        // "ar1080pSupport":true}.
        if (!arParamDebug && !ar1080pSupport) {
            return;
        }

        JSONObject data = new JSONObject();
        try {
            data.put("arType", arType);
            data.put("arParamDebug", arParamDebug);
            data.put("ar1080pSupport", ar1080pSupport);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cached under "setData" and gated by the same SDK 20 / version 323 test. It uses the
        // three-argument invoke, so the caller receives no result.
        CaptureProvided.putCache(METHOD_NAME_SE_TDATA, data);
        String param = null;
        if (Build.VERSION.SDK_INT > 20 && PluginCache.sInstallVersion > 323L) {

        } else {
            param = data.toString();
        }
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_SE_TDATA, "2", param);
    }

    /**
     * 启动本地视频
     *
     * @params params 启动本地视频相册参数
     */
    public static void startLocalVideoActivity(String params, InvokeCallback callback) {
        // The params string is forwarded unchanged; building it in whatever format the plugin
        // expects is left to the caller.
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_START_LOCAL_VIDEO, "2", params, callback);
    }

    /**
     * 启动卡通视频生成页
     */
    public static void startCartoonVideoProduceActivity(String params) {
        // Raw params forwarded with no callback, so the caller never sees whether the request
        // succeeded.
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_START_CARTOON_VIDEO_PRODUCE, "2", params);
    }
	/**
	 * 通知插件草稿已删除
	 */
	public static void draftIsDeleted(String params){
		// Same no-callback forwarding as above, with the caller's string passed untouched.
		CapturePluginHelper.getInstance().invoke(METHOD_NAME_DRAFT_IS_DELETED, "2", params);
	}
	/**
	 * 停止卡通视频生成
	 **/
	public static void stopCartoonProduce(String params){
		// Same no-callback forwarding as above, with the caller's string passed untouched.
		CapturePluginHelper.getInstance().invoke(METHOD_NAME_STOP_CARTOON_PRODUCE, "2", params);
	}

    /**
     * 启动音乐列表
     */
    public static void startMusicListActivity(String params) {
        // Same no-callback forwarding as above, with the caller's string passed untouched.
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_START_MUSIC_LIST, "2", params);
    }

    /**
     * 启动裁剪编辑视频页
     *
     * @param path 视频路径
     */
    public static void startVideoClipActivity(String path, String updateData, String cartoon_data, boolean isOuterAlbumUpload, InvokeCallback callback) {
        // Clip payload is neither cached nor version-gated, so the JSON text is always sent as the
        // argument, whatever the installed version. A null updateData or cartoon_data simply drops
        // that key.
        JSONObject data = new JSONObject();
        try {
            data.put("path", path);
            data.put("updateData", updateData);
            data.put("isOuterAlbumUpload", isOuterAlbumUpload);
            data.put("cartoon_data", cartoon_data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = data.toString();
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_START_CLIP, "2", param, callback);
    }

    /**
     * Minimal overload: sends only {"path": …} and uses the invoke form without a callback.
     */
    public static void startVideoClipActivity(String path) {
        JSONObject data = new JSONObject();
        try {
            data.put("path", path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = data.toString();
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_START_CLIP, "2", param);
    }

    public static boolean getLatestDraft(String params, InvokeCallback callback) {
        // Returns the helper's boolean, while the draft itself arrives later through onResult. The
        // wrapper forwards status and ret untouched and dereferences callback when it fires, so a
        // null callback fails at that moment rather than here.
        return CapturePluginHelper.getInstance().invoke(METHOD_NAME_LATEST_DRAFT, "2", params, new InvokeCallback() {
            @Override
            public void onResult(int status, String ret) {
                callback.onResult(status, ret);
            }
        });
    }

    /**
     * Parameter names differ from the wire keys: selectId is sent as "id" and selectTitle as
     * "name".
     */
    public static void updateSelectTopic(String selectId, String selectTitle) {
        JSONObject data = new JSONObject();
        try {
            data.put("id", selectId);
            data.put("name", selectTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = data.toString();
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_UPDATE_TOPIC, "2", param);
    }

    public static void updateGoodsInfo(String param) {
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_UPDATE_GOODS_INFO, "2", param);
    }

    public static void updateAttachInfo(String param) {
        // Passes a literal equal to METHOD_NAME_UPDATE_ATTACH_INFO's value, so both name the same
        // plugin method.
        CapturePluginHelper.getInstance().invoke("updateAttachInfo", "2", param);

    }

    public static void updateGoodsPermission(String param) {
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_UPDATE_GOODS_PERMISSION, "2", param);
    }

    /**
     * The draft bean is already a JSON string and is nested as a string value. The plugin
     * therefore receives escaped text under videoDraftBeanJsonString, not an embedded object,
     * alongside the boolean isSync.
     */
    public static void insertDbDraftBackUp(String videoDraftBeanJsonString, boolean isSync) {
        JSONObject data = new JSONObject();
        try {
            data.put("videoDraftBeanJsonString", videoDraftBeanJsonString);
            data.put("isSync", isSync);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = data.toString();
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_INSERT_DRAFT_BACKUP, "2", param);
    }

    /**
     * No callback is supplied, so any query result is not returned to this caller.
     */
    public static void queryByDraftNameAndUserId(String draftName, String userId) {
        JSONObject data = new JSONObject();
        try {
            data.put("draftName", draftName);
            data.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = data.toString();
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_QUERY_BY_DRAFT_NAME_AND_USER_ID, "2", param);
    }

    public static void updateDraftwithUserId(Context context, String id) {
        JSONObject data = new JSONObject();
        try {
            data.put("context", context);
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = data.toString();
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_UPDATE_DRAFT_ID, "2", param);
    }

    public static void revertBackUp() {
        // A null argument means this plugin method is invoked without any payload.
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_REVERT_BACK_UP, "2", null);
    }

    public static void authorityUpdateConfig() {
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_AUTHORITY_UPDATE_CONFIG, "2", null);
    }

    /**
     * Wraps the flag as {"result": true} or {"result": false}.
     */
    public static void setAuthorityAlbumResult(boolean authorityAlbumResult) {
        JSONObject data = new JSONObject();
        try {
            data.put("result", authorityAlbumResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = data.toString();
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_SET_AUTHORITY_ALBUM_RESULT, "2", param);
    }
    //关闭拍摄插件相关页面

    public static void finishAllActivity() {
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_FINISH_ALL_ACTIVITY, "2", null);
    }

    /**
     * videoUpdateParams is sent under "updateData", the same key that startVideoClipActivity and
     * initStartData use for their update data.
     */
    public static void startDrafListActivity(Context context, String uid, String videoUpdateParams, InvokeCallback callback) {
        JSONObject data = new JSONObject();
        try {

            data.put("updateData", videoUpdateParams);
            data.put("context", context);
            data.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = data.toString();
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_START_DRAF_LIST_ACTIVITY, "2", param, callback);
    }

    public static void getPublishedFile(String name, InvokeCallback callback) {
        // The outer try logs any exception thrown while building the payload or calling invoke, so
        // this method always returns normally to its caller.
        try {
            JSONObject data = new JSONObject();
            try {
                // The name parameter is sent under the key "vid".
                data.put("vid", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String param = data.toString();
            CapturePluginHelper.getInstance().invoke(METHOD_NAME_GET_PUBLISHED_FILE, "2", param, new InvokeCallback() {
                @Override
                public void onResult(int status, String ret) {
                    callback.onResult(status, ret);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getDraftChildFile(String nameParam, InvokeCallback callback) {
        try {
            JSONObject data = new JSONObject();
            try {
                // "fileName" is also the key used by getTempMusicPath and getDetailDraftFilePath;
                // only the method-name string tells the plugin which lookup is wanted.
                data.put("fileName", nameParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String param = data.toString();
            CapturePluginHelper.getInstance().invoke(METHOD_NAME_GET_DRAFT_CHILD_FILE, "2", param, new InvokeCallback() {
                @Override
                public void onResult(int status, String ret) {
                    callback.onResult(status, ret);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getTempMusicPath(String musicName, InvokeCallback callback) {
        try {
            JSONObject data = new JSONObject();
            try {
                // Music name sent as "fileName", with the result forwarded through the same kind
                // of wrapper as the other file getters.
                data.put("fileName", musicName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String param = data.toString();
            CapturePluginHelper.getInstance().invoke(METHOD_NAME_GET_TEMP_MUSIC_PATH, "2", param, new InvokeCallback() {
                @Override
                public void onResult(int status, String ret) {
                    callback.onResult(status, ret);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setDraftFilePath(String name) {
        JSONObject data = new JSONObject();
        try {
            // Key is "name", with no callback, so the plugin's handling of the path is not
            // reported back.
            data.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = data.toString();
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_SET_DRAFT_FILE_PATH, "2", param);
    }

    /**
     * The only instance method in the class, so calling it needs a CapturePlugin object; it sends
     * no payload and forwards the result.
     */
    public void getPopLimit(InvokeCallback callback) {
        try {
            CapturePluginHelper.getInstance().invoke(METHOD_NAME_GET_POP_LIMIT, "2", null, new InvokeCallback() {
                @Override
                public void onResult(int status, String ret) {
                    callback.onResult(status, ret);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onLiginChanged(boolean isLogin) {
        JSONObject data = new JSONObject();
        try {
            // Sent under "login", whereas loginForFirstlyShootGuide uses "isLogin" for a similar
            // flag.
            data.put("login", isLogin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = data.toString();
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_ON_LIGIN_CHANGED, "2", param);
    }

    public static void onSelectVideoFromAlbum(Context context) {
        JSONObject data = new JSONObject();
        try {
            data.put("context", context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = data.toString();
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_ON_SELECT_VIDEO_FROM_ALBUM, "2", param);
    }

    @Deprecated
    public static void clearPublishedFolder() {
        // Still issues the request even though it is marked deprecated.
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_CLEAR_PUBLISHED_FOLDER, "2", null);
    }

    public static void isInitialized(InvokeCallback callback) {
        // Unlike the wrapped getters, the callback goes straight to the helper, so a null here is
        // passed on as null.
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_IS_INITIALIZED, "2", null, callback);
    }

    public static void getCurrentEditDraft(InvokeCallback callback) {
        try {
            // Asks for the draft being edited with no payload; the result comes back through the
            // forwarder, which requires a non-null callback.
            CapturePluginHelper.getInstance().invoke(METHOD_NAME_GET_CURRENT_EDIT_DRAFT, "2", null, new InvokeCallback() {
                @Override
                public void onResult(int status, String ret) {
                    callback.onResult(status, ret);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload shape as insertDbDraftBackUp (draft JSON string plus isSync), differing only in
     * the method name sent.
     */
    public static void updateDraftBeanAndDB(String videoDraftBeanJsonString, boolean isSync) {

        JSONObject data = new JSONObject();
        try {
            data.put("videoDraftBeanJsonString", videoDraftBeanJsonString);
            data.put("isSync", isSync);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = data.toString();
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_UPDATE_DRAFT_BEAN_AND_DB, "2", param);

    }

    public static void resetFirstlyShootGuideHttpStatus() {
        try {
            // Uses the four-argument invoke with an explicit null callback; any exception from the
            // call is logged and swallowed.
            CapturePluginHelper.getInstance().invoke(METHOD_NAME_RESET_FIRST_SHOOT_GUIDE_HTTP_STATUS, "2", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The method parameter travels under "businessType", and tag is stored as a JSON number.
     */
    public static void loginForFirstlyShootGuide(boolean isLogin, int tag, String method) {
        JSONObject data = new JSONObject();
        try {
            data.put("isLogin", isLogin);
            data.put("tag", tag);
            data.put("businessType", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A separate try around invoke ensures that a failure in the call is logged without
        // affecting the payload step above.
        try {
            CapturePluginHelper.getInstance().invoke(METHOD_NAME_LOGIN_FOR_FIRST_SHOOT_GUIDE, "2", data.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void onNetAvailable() {
        try {
            // No payload and no callback; exceptions are logged and swallowed.
            CapturePluginHelper.getInstance().invoke(METHOD_NAME_ON_NET_AVAILABLE, "2", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void getDetailDraftFilePath(String name, InvokeCallback callback) {
        try {
            JSONObject data = new JSONObject();
            try {
                data.put("fileName", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String param = data.toString();
            // Sends {"fileName": name} and forwards the plugin's status and path string unchanged.
            CapturePluginHelper.getInstance().invoke(METHOD_NAME_GET_DETAIL_DRAFT_FILE_PATH, "2", param, new InvokeCallback() {
                @Override
                public void onResult(int status, String ret) {
                    callback.onResult(status, ret);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getDraftFileName(InvokeCallback callback) {
        try {
            // No payload; the draft file name is delivered only through the forwarded callback.
            CapturePluginHelper.getInstance().invoke(METHOD_NAME_GET_DRAFT_FILE_NAME, "2", null, new InvokeCallback() {
                @Override
                public void onResult(int status, String ret) {
                    callback.onResult(status, ret);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getPrivateCaptureRootChildDir(String name, InvokeCallback callback) {
        try {
            JSONObject data = new JSONObject();
            try {
                // Sends the folder name under "dirName" instead of the "fileName" key used by the
                // file lookups.
                data.put("dirName", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String param = data.toString();
            CapturePluginHelper.getInstance().invoke(METHOD_NAME_GET_PRIVATE_CAPTURE_ROOT_CHILD_DIR, "2", param, new InvokeCallback() {
                @Override
                public void onResult(int status, String ret) {
                    callback.onResult(status, ret);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends {"uid": uid}; the release and retry calls below pass no uid at all.
     */
    public static void initPostManager(String uid) {
        JSONObject data = new JSONObject();
        try {
            data.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = data.toString();
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_INIT_POST_MANAGER, "2", param);
    }

    public static void releaseOfPostManager() {
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_RELEASE_OF_POST_MANAGER, "2", null);
    }

    public static void getPublishProgressEntity(InvokeCallback callback) {
        try {
            // No payload; the progress entity arrives as the ret string in the forwarded callback.
            CapturePluginHelper.getInstance().invoke(METHOD_NAME_GET_PUBLISH_PROGRESS_ENTITY, "2", null, new InvokeCallback() {
                @Override
                public void onResult(int status, String ret) {
                    callback.onResult(status, ret);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setFollowSyncIconCloseTimes() {
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_SET_FOLLOW_SYNC_ICON_CLOSE_TIMES, "2", null);
    }

    public static void downloadAIodel() {
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_DOWNLOADAI_MODULE, "2", null);
    }

    public static void getCacheFileSize(InvokeCallback callback) {
        // This getter has no surrounding try/catch, unlike most others here, so an exception from
        // invoke propagates to the caller.
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_GET_CACHE_SIZE, "2", null, new InvokeCallback() {
            @Override
            public void onResult(int status, String ret) {
                callback.onResult(status, ret);
            }
        });
    }

    public static void clearCacheFile() {
        // The plugin method requested is "clearCacheWithoutDraft", whatever this wrapper's shorter
        // name suggests.
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_CLEAR_CACHE_WITHOUT_DRAT, "2", null);
    }

    public static void retryOfPostManager() {
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_RETRY_OF_POST_MANAGER, "2", null);
    }

    public static boolean isPublishVideo(InvokeCallback callback) {
        try {
            // Returns invoke's boolean when the call completes, and false when invoke throws; the
            // actual answer comes through the callback.
            return CapturePluginHelper.getInstance().invoke(METHOD_NAME_IS_PUBLISH_VIDEO, "2", null, new InvokeCallback() {
                @Override
                public void onResult(int status, String ret) {
                    callback.onResult(status, ret);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so false here means the request could not be made, not
        // that no video is being published.
        return false;
    }

    public static void setIndexSyncIconCloseTimes() {
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_SET_INDEX_SYNC_ICON_CLOSE_TIMES, "2", null);
    }

    public static void initStartData(boolean isHideAlbum, String publishHint, String preTab, String preLoc, int form, String topicSelect,
                                     String publishBtnTxt, String extInfo, String schemeCameraDirection,
                                     String showInCameraEntrance, String videoUpdateData, String shootScheme, String cartoonData, String familySource, String schemeData) {
        // initStartData uses its own key set: videoUpdateData goes under "updateData", cartoonData
        // under "cartoon_data" and topicSelect under "topicSelect" (not "topic").
        JSONObject data = new JSONObject();
        try {
            data.put("updateData", videoUpdateData);
            data.put("isHideAlbum", isHideAlbum);
            data.put("publishHint", publishHint);
            data.put("preTab", preTab);
            data.put("preLoc", preLoc);
            data.put("form", form);
            data.put("topicSelect", topicSelect);
            data.put("publishBtnTxt", publishBtnTxt);
            data.put("extInfo", extInfo);
            data.put("schemeCameraDirection", schemeCameraDirection);
            data.put("showInCameraEntrance", showInCameraEntrance);
            data.put("shootScheme", shootScheme);
            data.put("cartoon_data", cartoonData);
            data.put("familySource", familySource);
            data.put("schemeData", schemeData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cached under "initStartData" before the gate, following the same pattern as
        // startCaptureActivity.
        CaptureProvided.putCache(METHOD_NAME_INIT_START_DATA, data);
        String param = null;
        // The threshold here is 288 rather than 323. On SDK 21 with install version 300, this
        // method sends null (300 > 288), while startCaptureActivity on the same device still sends
        // JSON text (300 ≤ 323).
        if (Build.VERSION.SDK_INT > 20 && PluginCache.sInstallVersion > 288L) {

        } else {
            param = data.toString();
        }
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_INIT_START_DATA, "2", param);
    }

    public static void onMuxerStatus(String status) {
        // The status string is passed as the raw argument without being wrapped in a JSON object.
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_MUXER_LISTENER_STATUS, "2", status);
    }

    public static void stopMusic() {
        // The constant used here is declared further down; inside a method body, Java resolves
        // static fields regardless of their textual order.
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_STOP_MUSIC, "2", null);
    }

    public static void releaseMusic() {
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_RELEASE_MUSIC, "2", null);
    }

    /**
     * Constants declared after the methods that use them; their string values are what invoke
     * receives.
     */
    private static final String METHOD_NAME_PLAY_NO_LOOP = "playNoLoop";
    private static final String METHOD_NAME_SET_ASYNC_PUBLISH = "setAsyncPublish";
    private static final String METHOD_NAME_STOP_MUSIC = "stopMusic";
    private static final String METHOD_NAME_RELEASE_MUSIC = "releaseMusic";
    private static final String METHOD_NAME_MUXER_LISTENER_STATUS = "onMuxerStatus";

    /**
     * Status codes: success is 1, progress 2, abort 3, start 4; STATUS_FAIL has no initializer and
     * so holds the int default of 0.
     */
    public static int STATUS_SUC = 1;
    public static int STATUS_FAIL;
    public static int STATUS_PROGRESS = 2;
    public static int STATUS_START = 4;
    public static int STATUS_ABORT = 3;

    /**
     * Deprecated, but still sends {"url": url} with no callback.
     */
    @Deprecated
    public static void playNoLoop(String url) {
        JSONObject data = new JSONObject();
        try {
            data.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = data.toString();
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_PLAY_NO_LOOP, "2", param);
    }

    /**
     * The asyncPublish parameter is sent under the key "asyncUpload", as a string rather than a
     * boolean.
     */
    public static void setAsyncPublish(String asyncPublish) {
        JSONObject data = new JSONObject();
        try {
            data.put("asyncUpload", asyncPublish);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = data.toString();
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_SET_ASYNC_PUBLISH, "2", param);
    }

    @Deprecated
    public static void onConvertSuccess() {
        // Deprecated; sends no payload and no callback.
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_ON_CONVERT_SUCCESS, "2", null);
    }

    /**
     * Names for the deprecated conversion notifications below.
     */
    private static final String METHOD_NAME_ON_CONVERT_SUCCESS = "onConvertSuccess";
    private static final String METHOD_NAME_ON_CONVERT_FAILED = "onConvertFailed";
    private static final String METHOD_NAME_ON_CONVERT_PROGRESS = "onConvertProgress";
    private static final String METHOD_NAME_ON_CONVERT_ABORTED = "onConvertAborted";

    @Deprecated
    public static void onConvertFailed() {
        // Deprecated failure notice; sends no payload.
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_ON_CONVERT_FAILED, "2", null);
    }

    @Deprecated
    public static void onConvertProgress(int progress) {
        // Progress is sent as a number, so for example 40 becomes {"progress":40}; no range check
        // is applied, so values outside 0 to 100 pass unchanged.
        JSONObject data = new JSONObject();
        try {
            data.put("progress", progress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = data.toString();
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_ON_CONVERT_PROGRESS, "2", param);
    }

    @Deprecated
    public static void onConvertAborted() {
        // Deprecated abort notice; sends no payload.
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_ON_CONVERT_ABORTED, "2", null);
    }

    /**
     * tavSwitch is sent under "tab_switch" and loc under "loc"; the payload is neither cached nor
     * version-gated, and the callback is passed through unwrapped.
     */
    public static void startUgcVideoKSongSelectActivity(String selectTab, String tavSwitch, String preTab, String loc, InvokeCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("selectTab", selectTab);
            data.put("tab_switch", tavSwitch);
            data.put("preTab", preTab);
            data.put("loc", loc);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = data.toString();
        CapturePluginHelper.getInstance().invoke(METHOD_NAME_START_UGC_VIDEO_KSONG_SELECT_ACTIVITY, "2", param, callback);
    }

    public static void init() {
    }
}
