/*
 * Routes a video/shoot scheme into the capture plugin. It refuses while a publish is unfinished,
 * pushes the scheme's bundle options into the CaptureManager singleton, and may hand the scheme to
 * a plugin or dialog activity instead. With camera and audio permission it builds a Starter and,
 * once that is ready, launches one of four capture modes. Without permission it only prepares
 * resources, opens the permission activity, and restarts capture from a static AuthorityChecker
 * callback. The tab, tag and loc fields are shared with the failure callbacks for fault logging,
 * and mKSongData set in startCapture steers launchCapture.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.shoot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.hao123.framework.widget.ToastUtil;
import com.baidu.megapp.proxy.activity.ActivityProxy;
import com.baidu.minivideo.activity.DialogActivity;
import com.baidu.minivideo.app.feature.aps.plugin.PluginLoaderHelper;
import com.baidu.minivideo.app.feature.authority.AuthorityCallback;
import com.baidu.minivideo.app.feature.authority.AuthorityChecker;
import com.baidu.minivideo.app.feature.authority.UgcAuthorityActivity;
import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeActivity;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.base.CaptureSchemeBase;
import com.baidu.minivideo.listener.publish.CapturePublish;
import com.baidu.minivideo.plugin.capture.ar.DuArSourceDownLoadManager;
import com.baidu.minivideo.plugin.capture.bean.KSongData;
import com.baidu.minivideo.plugin.capture.bean.MusicData;
import com.baidu.minivideo.plugin.capture.bean.TopicSelect;
import com.baidu.minivideo.plugin.capture.start.ChorusVideoResource;
import com.baidu.minivideo.plugin.capture.start.DuFaceItemResource;
import com.baidu.minivideo.plugin.capture.start.KrcResource;
import com.baidu.minivideo.plugin.capture.start.MusicResource;
import com.baidu.minivideo.plugin.capture.start.PluginResource;
import com.baidu.minivideo.plugin.capture.start.Starter;
import com.baidu.minivideo.third.capture.CaptureConfigUpdateManager;
import com.baidu.minivideo.third.capture.CaptureManager;
import com.baidu.minivideo.third.capture.CapturePluginHelper;
import com.baidu.minivideo.third.capture.config.ArKpiLog;
import com.baidu.minivideo.utils.ClipboardHelper;
import com.baidu.minivideo.utils.HandlerUtils;
import com.baidu.searchbox.plugin.api.InvokeCallback;

import org.json.JSONException;
import org.json.JSONObject;

@SchemeRoute(host = "video", path = "/shoot")
public class ShootSchemeHandler extends CaptureSchemeBase {
    /**
     * Source context read from the scheme; package-visible so CaptureFailReportCallback and the
     * launch callbacks can tag fault logs with it.
     */
    String tab;
    String tag;
    String loc;
    private Context mContext;
    /**
     * Set by startCapture from the scheme bundle and read later by launchCapture to choose karaoke
     * mode.
     */
    private KSongData mKSongData;
    /**
     * Passed to each Starter as the login status; onReadyForStart launches capture only while it
     * is true.
     */
    private boolean mIsLogin = true;

    @Override
    public boolean handleScheme(Context context, final SchemeBuilder builder) {
        if (context == null || builder == null) {
            return false;
        }
        mContext = context;
        // While a publish is still running, the toast asks the user to retry and handling stops.
        if (!CapturePublish.INSTANCE.isCompleted()) {
            ToastUtil.showToastMessage("当前视频正在发布，请稍后重试");
            return true;
        }
        tab = builder.getTab();
        tag = builder.getTag();
        loc = builder.getExtraString("loc", "");

        // Config is applied before the redirect and permission checks, so the singleton carries
        // these options even when this handler hands off; it is applied again when the Starter is
        // ready.
        applyBundleConfig(CaptureManager.getInstance(), builder.getExtra());

        // A redirect passes the scheme to another component, so false is returned here.
        if (redirectToPlugin(context, builder)) {
            return false;
        }

        final AuthorityChecker authorityChecker = new AuthorityChecker();
        authorityChecker.checkPermissions();
        if (authorityChecker.hasPermissions()) {
            AuthorityChecker.log("拍摄和录音权限 ： yes");
            startCapture(context, builder);
        } else {
            AuthorityChecker.log("拍摄和录音权限 ： no");
            // This only prepares plugin, music and sticker resources; the real launch waits for
            // the permission callback below.
            startCaptureWithoutAuth(context, builder);
            // The callback is held statically by AuthorityChecker, so it is set before the
            // permission activity starts; onSuccess reruns the full startCapture path.
            AuthorityChecker.setCallback(new AuthorityCallback() {
                @Override
                public void onSuccess() {
                    AuthorityChecker.log("拍摄和录音权限 ： success");
                    startCapture(context, builder);
                }

                @Override
                public void onFail() {
                    AuthorityChecker.log("拍摄和录音权限 ： 授权fail");
                    notifyResult(builder, 904, "用户拍摄权限授予失败", new JSONObject());
                    // Clears the DuAr download manager's starting flag, as the other terminal
                    // paths of the Starter do.
                    DuArSourceDownLoadManager.getInstance().setIsStarting(false);
                }
            });

            // Carries this scheme's tab, tag and loc to the permission activity.
            Intent intent = new Intent(context, UgcAuthorityActivity.class);
            intent.putExtra("preTab", tab);
            intent.putExtra("preTag", tag);
            intent.putExtra("preLoc", loc);
            // An Activity starts the permission screen with no transition animation. Any other
            // context needs FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
            // activity outside an Activity.
            if (context instanceof Activity) {
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0, 0);
                AuthorityChecker.log("activity : startActivity");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                AuthorityChecker.log("context : startActivity");
            }
        }
        return true;
    }

    private boolean redirectToPlugin(Context context, SchemeBuilder builder) {
        // When the scheme is opened through SchemeActivity before the "com.baidu.capture" plugin
        // is loaded, its URI is stored in ClipboardHelper and handling stops here.
        if (context instanceof SchemeActivity && !PluginLoaderHelper.get("com.baidu.capture").isLoaded()) {
            final ClipboardHelper clipboardHelper = ClipboardHelper.getInstance();
            clipboardHelper.prepare();
            if (builder != null) {
                clipboardHelper.setScheme(builder.getUri().toString());
            }

            return true;
        } else if (context instanceof ActivityProxy) {
            DialogActivity.launch(context, "shootSchemeMatcher", builder);
            return true;
        }
        return false;
    }

    private void startCaptureWithoutAuth(final Context context, final SchemeBuilder builder) {
        // Uses the two-argument Starter with false and calls prepare() instead of execute(), so
        // resources are fetched but nothing here launches capture.
        Starter starter = new Starter(context, false);
        starter.setPluginResource(new PluginResource());
        // Music is added only when the "music" extra is non-empty; karaoke, chorus and lyric
        // resources are not prepared on this path.
        if (!TextUtils.isEmpty(builder.getExtraString("music", ""))) {
            starter.setMusicResource(new MusicResource(builder.getExtraValue("music")));
        }
        if (hasVrSticker(builder.getExtra())) {
            starter.setDuFaceItemResource(new DuFaceItemResource(builder.getExtraValue("BaiduVRSticker")));
        }
        starter.setLoginStatus(mIsLogin);
        starter.prepare();
    }

    /**
     * 拍摄活动单独处理
     * 拍摄插件安装好后，调用拍摄插件启动活动
     */
    private void startCapture(final Context context, final SchemeBuilder builder) {
        // A null result or a zero mKsongType later means plain, non-karaoke capture.
        mKSongData = KSongData.loadFromBundle(builder.getExtra());
        final Starter starter = new Starter(context);
        starter.setPluginResource(new PluginResource());

        if (!TextUtils.isEmpty(builder.getExtraString("music", ""))) {
            MusicResource musicResource = new MusicResource(builder.getExtraValue("music"));
            musicResource.setKSongData(mKSongData);
            starter.setMusicResource(musicResource);
        }

        if (hasVrSticker(builder.getExtra())) {
            starter.setDuFaceItemResource(new DuFaceItemResource(builder.getExtraValue("BaiduVRSticker")));
        }

        // Chorus video and lyric (krc) resources are added only for karaoke types, and each only
        // when its URL is non-empty.
        if (mKSongData != null && mKSongData.mKsongType != 0) {
            if ((mKSongData.mKsongChorusData != null) && (!TextUtils.isEmpty(mKSongData.mKsongChorusData.getChorusVideoUrl()))) {
                starter.setChorusVideoResource(new ChorusVideoResource(mKSongData));
            }
            if ((mKSongData.mMusicData != null) && (!TextUtils.isEmpty(mKSongData.mMusicData.bgKrcUrl))) {
                starter.setKrcResource(new KrcResource(mKSongData));
            }
        }

        starter.setLoginStatus(mIsLogin);
        starter.execute(new Starter.OnExecuteResult() {
            @Override
            public void onReadyForStart(final CaptureManager captureManager) {
                // The launch is deferred through post, while the starting flag below is cleared at
                // once, before the posted task runs.
                post(new Runnable() {
                    @Override
                    public void run() {

                        if (mIsLogin) {
                            // Re-applies the bundle to the CaptureManager handed back by the
                            // Starter, which also schedules a second delayed config update.
                            applyBundleConfig(captureManager, builder.getExtra());
                            launchCapture(starter, captureManager, builder.getExtra());
                        }
                    }
                });

                DuArSourceDownLoadManager.getInstance().setIsStarting(false);
            }

            @Override
            public void onFail(PluginTask task) {
            }

            @Override
            public void onCancelForStart(CaptureManager captureManager) {
                DuArSourceDownLoadManager.getInstance().setIsStarting(false);
            }

            @Override
            public void onCancel() {
                // Only a user cancel reports result 904 to the scheme caller; onCancelForStart
                // just clears the flag.
                notifyResult(builder, 904, "用户触发了隐藏", new JSONObject());
                DuArSourceDownLoadManager.getInstance().setIsStarting(false);
            }
        });
    }

    /**
     * 将bundle数据设置进CaptureManager
     */
    private void applyBundleConfig(CaptureManager captureManager, @Nullable Bundle data) {
        // A null bundle skips every setting, including the delayed config update.
        if (data == null) {
            return;
        }
        captureManager.setCartoonData(data.getString("comicSource", ""));
        captureManager.setFamilySource(data.getString("familySource",""));

        // This is a static field, so the direction is set on the CaptureManager class rather than
        // on the passed instance; a missing key stores null.
        CaptureManager.mSchemeCameraDirection = data.getString("first_boot_camera_direction");
        captureManager.setShowInCameraEntrance(data.getString("showInCameraEntrance"));
        // The stored shoot scheme is always this fixed index URI, not the incoming one.
        captureManager.setShootScheme("bdyinbo://video/shoot?tab=index&loc=index");
        String album = data.getString("hide_album", "0");
        // Only the exact string "1" hides the album; "0", "true" or a missing key leave it shown.
        captureManager.setHideAlbum(!TextUtils.isEmpty(album) && album.equals("1"));
        captureManager.setAsyncPublish(data.getString("sync_upload", "0"));
        captureManager.setmPublishHint(data.getString("publish_hint", ""));
        String preTab = data.getString("tab", "");
        String preTag = data.getString("tag", "");
        String preLoc = data.getString("loc", "");
        captureManager.setPreTab(preTab);
        captureManager.setPreTag(preTag);
        captureManager.setPreLoc(preLoc);
        String PublishBtnTxt = data.getString("publish_btn_txt", "");
        String ext_info = data.getString("ext_info", "");
        captureManager.setPublishBtnTxt(PublishBtnTxt);
        captureManager.setExtInfo(ext_info);

        TopicSelect topicSelect = new TopicSelect();
        // A malformed topic is logged and leaves topicSelect with its default fields, which are
        // still set below; a missing "type" gives 0 through optInt.
        if (data.containsKey("topic")) {
            try {
                JSONObject schemeTopic = new JSONObject(data.getString("topic"));
                topicSelect.type = schemeTopic.optInt("type");
                topicSelect.id = schemeTopic.optString("tid", "");
                topicSelect.name = schemeTopic.optString("name", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        captureManager.setTopicSelect(topicSelect);

        JSONObject json = null;
        try {
            json = new JSONObject();
            // For an empty bundle this yields recordType "0", whereGoing "0" and from 1. A missing
            // tips_show passes null to put, which org.json treats as removing the key, so it is
            // left out.
            json.put("recordType", data.getString("record_type", "0"));
            json.put("whereGoing", data.getString("where_going", "0"));
            json.put("from", 1);
            //附加添加
            json.put("tips_show", data.getString("tips_show"));
            String schemeJson = json.toString();
            if (!TextUtils.isEmpty(schemeJson)) {
                captureManager.setSchemeData(json.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The config refresh runs 5000 ms later on HandlerUtils' handler; this method can run
        // twice per scheme, so two refreshes may be queued.
        HandlerUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new CaptureConfigUpdateManager().updateConfig();
            }
        }, 5000);
    }

    /**
     * 启动拍摄
     */
    private void launchCapture(Starter starter, CaptureManager captureManager, Bundle data) {
        // Resets the singleton's start data before a mode is chosen, even though the launch uses
        // the passed captureManager.
        CaptureManager.getInstance().initStartData();
        boolean isFollow = data.getBoolean("isFollow", false);
        HepaiParams hepaiParams = new HepaiParams();
        hepaiParams.readFromBundle(data);
        boolean isHepai = !TextUtils.isEmpty(hepaiParams.hepaiVideoPath);

        // Mode priority is follow-shoot first, then duet (hepai) when a video path is present,
        // then karaoke when mKsongType is non-zero, and otherwise plain capture with the Starter's
        // music and face item.
        if (isFollow) {
            // Follow mode takes its MusicData from the "music_path" serializable extra, not from
            // the Starter.
            captureManager.startCaptureActivity(true, (MusicData) data.getSerializable("music_path"),
                    new InvokeCallback() {
                        @Override
                        public void onResult(int i, String s) {
                            // Each mode's callback treats 0 as success and otherwise logs a plugin
                            // access fault with its own code: 5 follow, 7 duet, 8 karaoke, 9
                            // plain.
                            if (i == 0) {
                                return;
                            }
                            ArKpiLog.pluginAccessFault(null, null, tab, tag, loc, 5, " ShootScheme5 " + s, null, null);
                        }
                    });
        } else if (isHepai) {
            captureManager.startCaptureActivity(hepaiParams.hepaiVideoPath, hepaiParams.hepaiFrom, hepaiParams.hepaiType,
                    hepaiParams.hepaiVid, starter.getFaceItem(), hepaiParams.hepaiMusicId,
                    new InvokeCallback() {
                        @Override
                        public void onResult(int i, String s) {
                            if (i == 0) {
                                return;
                            }
                            ArKpiLog.pluginAccessFault(null, null, tab, tag, loc, 7, " ShootScheme7 " + s, null, null);
                        }
                    });
        } else if (mKSongData != null && mKSongData.mKsongType != 0) {
            captureManager.startCaptureActivity(starter.getMusicData(), starter.getFaceItem(),
                    mKSongData, new InvokeCallback() {
                        @Override
                        public void onResult(int i, String s) {
                            if (i == 0) {
                                return;
                            }
                            ArKpiLog.pluginAccessFault(null, null, tab, tag, loc, 8, " ShootScheme8 " + s, null, null);
                        }
                    });
        } else {
            captureManager.startCaptureActivity(starter.getMusicData(), starter.getFaceItem(),
                    new InvokeCallback() {
                        @Override
                        public void onResult(int i, String s) {
                            if (i == 0) {
                                return;
                            }
                            ArKpiLog.pluginAccessFault(null, null, tab, tag, loc, 9, " ShootScheme9 " + s, null, null);
                        }
                    });
        }
        // Runs after whichever launch call was chosen.
        CapturePluginHelper.getInstance().tryLoad();
    }

    /**
     * 用于拼接化信息
     */
    private static class HepaiParams {
        public String hepaiVideoPath = null;
        public String hepaiFrom = "";
        public String hepaiType = "";
        public String hepaiVid = "";
        public String hepaiMusicId = "";

        /**
         * Overwrites every field with getString, which returns null for absent keys, so the
         * empty-string defaults do not survive a read; only hepai_video_path decides duet mode.
         */
        public void readFromBundle(Bundle data) {
            hepaiVideoPath = data.getString("hepai_video_path");
            hepaiFrom = data.getString("hepai_from");
            hepaiType = data.getString("hepai_type");
            hepaiVid = data.getString("hepai_vid");
            hepaiMusicId = data.getString("hepai_music_id");
        }
    }

    /**
     * True when the key exists, whatever its value, even null.
     */
    public boolean hasVrSticker(Bundle extra) {
        return extra.containsKey("BaiduVRSticker");
    }
}
