/*
 * Lets a separately installed live-streaming plugin reach host-app services through static
 * methods: app and device info, login and cookies, sharing, nickname and user-info editing,
 * location, native-library loading and resource streams. The main entry point, process, reads a
 * map of request keys and handles each known key in turn, so one call can start several actions
 * and collect several results. Many answers go back to the plugin later, through
 * PluginLoaderHelper.get("com.baidu.yinbo.live").invoke with a method name, "1" and a JSON string,
 * not as return values. Shared static state includes LAST_SHARE_CHANNEL, written by the share
 * drawer's click listener and read by share's result callbacks, and the room-id fields in
 * LiveRequestConstant set by setCurrentRoomId and saveOriginRoomId.
 */
package com.baidu.minivideo.plugin.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.baidu.hao123.framework.utils.AppContext;
import com.baidu.hao123.framework.utils.BitmapUtils;
import com.baidu.hao123.framework.utils.FileUtils;
import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.hao123.framework.utils.StringUtils;
import com.baidu.hao123.framework.widget.ToastUtils;
import com.baidu.haokan.plugin.so.SoLoader;
import com.baidu.livesdk.api.account.AccountBean;
import com.baidu.livesdk.api.service.LiveDataRequest;
import com.baidu.livesdk.api.share.Share;
import com.baidu.livesdk.sdk.LiveSDK;
import com.baidu.megapp.install.ApkInstaller;
import com.baidu.megapp.ma.MAContextWrapper;
import com.baidu.minivideo.R;
import com.baidu.minivideo.activity.DialogActivity;
import com.baidu.minivideo.app.feature.aps.plugin.PluginLoaderHelper;
import com.baidu.minivideo.app.feature.basefunctions.resource.ResourceManager;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeHandler;
import com.baidu.minivideo.app.feature.download.StreamUtils;
import com.baidu.minivideo.app.feature.live.LiveDataRequestImpl;
import com.baidu.minivideo.app.feature.live.LiveRequestConstant;
import com.baidu.minivideo.app.feature.live.LiveStatusLinkage;
import com.baidu.minivideo.dialog.model.NicknameDialogParams;
import com.baidu.minivideo.external.auth.CertProvider;
import com.baidu.minivideo.external.share.ShareLauncher;
import com.baidu.minivideo.external.login.LoginController;
import com.baidu.minivideo.external.login.LoginManager;
import com.baidu.minivideo.external.saveflow.SaveFlowHelper;
import com.baidu.minivideo.live.LiveBridge;
import com.baidu.minivideo.live.LiveCallback;
import com.baidu.minivideo.plugin.capture.ar.DuArSourceConfig;
import com.baidu.minivideo.plugin.capture.ar.DuArSourceItem;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.utils.CookieUtils;
import com.baidu.sofire.ac.FH;
import com.baidu.sumeru.implugin.util.EncryptUtils;
import com.baidu.yinbo.app.feature.my.edit.NicknameEditDialog;
import com.baidu.yinbo.app.feature.my.edit.UserInfoEditor;
import com.baidu.yinbo.app.feature.my.edit.UserInfoModel;

import common.event.MessageEvent;
import common.lbs.LocationEntity;
import common.lbs.LocationManager;
import common.network.ClientInfo;
import common.network.core.UserAgentProvider;
import common.share.BaiduException;
import common.share.ShareEntity;
import common.share.ShareListener;
import common.share.social.ShareChannelHolder;
import common.share.social.core.MediaType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播的Plugin（Provided）被宿主侧依赖的类，宿主只允许Plugin侧调用这里定义的类
 */
public class LivePluginProvided {

    /**
     * Room id handed out by getLivingRoomId; it is a separate field from
     * LiveRequestConstant.mCurrentRoomId, which setCurrentRoomId writes.
     */
    public static String ROOM_ID="";
    /** 获取直播插件的 native 库目录 */
    public static File getPluginNativeLibraryDir() {
        // The plugin's install folder is named after its package and sits under the megapp root,
        // so the result has the form <megapp root>/com.baidu.yinbo.live/lib.
        File file = new File(ApkInstaller.getMegappRootPath(AppContext.get()), "com.baidu.yinbo.live");
        return new File(file,"lib");
    }

    /** 获取应用的 versionCode */
    public static int getVersionCode() {
        return ClientInfo.getVersionCode(Application.get());
    }

    /** 获取应用的 versionName */
    public static String getVersionName() {
        return ClientInfo.getVersionName(Application.get());
    }

    /** 获取设备 ID */
    public static String deviceCuid() {
        return ClientInfo.deviceCuid();
    }

    /** 同步web端cookie */
    public static void syncWebCookie() {
        Context context = AppContext.get();

        // Web login runs only for a logged-in user, using the current BDUSS.
        if (LoginController.isLogin()) {
            try {
                LoginController.webLogin(context, LoginController.getBDUSS());
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        // These cookie syncs run whether or not the user is logged in.
        CookieUtils.syncAccountCookie(context);
        CookieUtils.syncDeviceCookie(context);
        CookieUtils.syncAppCookie(context);
    }

    /**
     * Each branch checks only that its key is present, so the value matters only where a branch
     * reads it; results go into the output map under the same key name. Keys are handled in the
     * fixed order below, and an unknown go_share_with_channel type returns early, skipping
     * get_baiduzid, sync_web_cookie and showModifyNickNameDialog. An empty input map gives an
     * empty output map.
     */
    public static Map<String, Object> process(Map<String, Object> in) {
        Map<String, Object> out = new HashMap<String, Object>();
        if (in.containsKey("getVersionName")) {
            out.put("getVersionName", ClientInfo.getVersionName(Application.get()));
        }

        if (in.containsKey("buy_tbean_result_callback")) {

            // The value must be an Intent, or the cast throws. A missing status extra becomes 0,
            // and JSONObject.put with a null string drops that key, so missing string extras are
            // simply absent from the object.
            Intent intent = (Intent) in.get("buy_tbean_result_callback");
            try {
                JSONObject object = new JSONObject();
                object.put("status", intent.getIntExtra("status", 0));
                object.put("message", intent.getStringExtra("message"));
                object.put("callback", intent.getStringExtra("callback"));
                object.put("productId", intent.getStringExtra("productId"));
                object.put("total", intent.getStringExtra("total"));
                object.put("transitionId", intent.getStringExtra("transitionId"));

                com.baidu.minivideo.live.LiveBridge.dispatchBuyTBeanCallbacks(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        if (in.containsKey("get_encryption_userid")) {
            String result = "";
            try {
                // The id is encrypted with the same key that jumpToPersonalCenter uses, then
                // URL-encoded so it can sit in a query string.
                result = EncryptUtils.encrypt((String) in.get("get_encryption_userid"), "baiduuid_");
                result = URLEncoder.encode(result, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            out.put("get_encryption_userid", result);
        }

        if (in.containsKey("get_decrypt_userid")) {
            String result = "";
            try {
                result = EncryptUtils.decrypt((String) in.get("get_decrypt_userid"), "baiduuid_");
            } catch (Exception e) {
                e.printStackTrace();
            }
            out.put("get_decrypt_userid", result);
        }

        if (in.containsKey("process_plugin_async_callback")) {
            // cmd must be present as an Integer, because a missing value unboxes null and throws;
            // id falls back to 0 and params_json to "".
            LiveBridge.handleCommand((Integer) in.get("cmd"), in.containsKey("id") ? (Integer) in.get("id") : 0,
                    in.containsKey("params_json") ? (String) in.get("params_json") : "", new LiveCallback() {
                @Override
                public synchronized void onCallback(final JSONObject params) {
                    if (params == null) {
                        return;
                    }

                    String p = params.toString();

                    PluginLoaderHelper.get("com.baidu.yinbo.live").invoke("hostAsyncRes", "1", p);
                }
            });
        }

        if (in.containsKey("get_save_flow_status")) {
            boolean isSaveFlow = false;
            // Reports true when either save-flow mode is on or the save-flow binding exists.
            if(SaveFlowHelper.getInstance().isSaveFlow() || SaveFlowHelper.getInstance().isSaveFlowBound()) {
                isSaveFlow = true;
            }
            out.put("get_save_flow_status",isSaveFlow);
            LogUtils.info("LiveSaveFlow","@.@ isSaveFlow:" + isSaveFlow + "， getSaveFlowStatus：" +SaveFlowHelper.getInstance().isSaveFlow() +"， getSaveFlowBindStatus：" +SaveFlowHelper.getInstance().isSaveFlowBound());
        }

        if (in.containsKey("get_user_agent")) {
            out.put("get_user_agent",UserAgentProvider.getUserAgent());
        }

        if (in.containsKey("goFeedBack")) {
            new SchemeHandler("bdyinbo://my/feedback").open(Application.get());
        }

        if (in.containsKey("go_user_info")) {
            new SchemeHandler("bdyinbo://my/userinfo").open(Application.get());
        }

        if (in.containsKey("get_wallet_plugin_installed")) {
            // The value reported is the load state at the time of this call.
            boolean isLoaded = PluginLoaderHelper.get("com.baidu.wallet").isLoaded();
            out.put("get_wallet_plugin_installed", isLoaded);

            //异步加载插件
            if (!isLoaded) {
                // A load is only started here, so this call still reports false and the plugin
                // must ask again once the wallet plugin is ready.
                PluginLoaderHelper.get("com.baidu.wallet").tryLoad();
                ToastUtils.showToastMessage(R.string.wallet_plugin_downing, Toast.LENGTH_LONG);
            }
        }

        if (in.containsKey("go_share_with_channel")) {
            // share_type must be present, since the cast unboxes it and throws on null.
            int type = (int) in.get("share_type");
            String title = (String) in.get("share_title");
            String content = (String) in.get("share_content");
            String imgUrl = (String) in.get("share_imageUrl");
            String linkUrl = (String) in.get("share_linkUrl");
            String shareChannel;

            // Maps the numbers 1 to 4 to SINAWEIBO, WEIXIN_FRIEND, WEIXIN_TIMELINE and QQFRIEND;
            // shareChannel uses the same numbers in reverse.
            if (type == 1) {
                shareChannel = MediaType.SINAWEIBO.toString() ;
            } else if (type == 2) {
                shareChannel = MediaType.WEIXIN_FRIEND.toString() ;
            } else if (type == 3) {
                shareChannel = MediaType.WEIXIN_TIMELINE.toString() ;
            } else if (type == 4) {
                shareChannel = MediaType.QQFRIEND.toString() ;
            } else {
                // Any other type reports false and returns at once, so keys checked later in this
                // method are not handled.
                out.put("go_share_with_channel", false);
                return out;
            }

            ShareEntity shareEntity = new ShareEntity();
            shareEntity.title = title;
            shareEntity.mLinkUrl = linkUrl;
            shareEntity.imgDownUrl = imgUrl;
            shareEntity.mSummary = content;
            shareEntity.type = "6";
            shareEntity.tab = "";
            shareEntity.tag = "";

            if (!TextUtils.isEmpty(imgUrl)) {
                if (imgUrl.startsWith("file://")) {
                    shareEntity.type = "2";
                }
            }
            // true only means the request was handed to DialogActivity, not that the share
            // succeeded.
            out.put("go_share_with_channel", true);
            final String mediaType = shareChannel;
            DialogActivity.startPrepareShare(Application.get(), "live-plugin-prepare-share", shareEntity, mediaType);
        }

        //获取zid
        if (in.containsKey("get_baiduzid")) {
            String zid = FH.gz(Application.get());
            // A null zid is reported as "" so the plugin always receives a string.
            out.put("get_baiduzid",zid==null?"":zid);
        }

        if (in.containsKey("sync_web_cookie")) {
            syncWebCookie();
        }

        if (in.containsKey("showModifyNickNameDialog")) {
            showEditNicknameDialog((JSONObject) in.get("showModifyNickNameDialog"));
        }

        return out;
    }

    /**
     * Shows the nickname editor only for requests whose "from" is exactly "live"; optString yields
     * "" for missing title, subtitle, hint or extra.
     */
    private static void showEditNicknameDialog(JSONObject param) {
        if (param == null) {
            return;
        }

        String from = param.optString("from");
        if (!TextUtils.equals(from, "live")) {
            return;
        }

        final String extra = param.optString("extra");
        String title = param.optString("title");
        String subtitle = param.optString("subtitle");
        String hint = param.optString("hint");

        // Reports dialog events to the plugin's noticeModifyNickname with op_type codes: 0 shown,
        // 1 nickname changed (new name included), 2 submit tapped, 3 dismissed without submit, 4
        // change failed. The plugin's extra string is echoed back each time so it can match the
        // event to its request.
        NicknameEditDialog.NicknameDialogListener listener = new NicknameEditDialog.NicknameDialogListener() {
            @Override
            public void onShowFail() {
                super.onShowFail();
            }

            @Override
            public void onShow() {
                super.onShow();
                notifyModifyNick("0", "", extra);
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                // Dismissal counts as a cancel only when the inherited isClickSubmit flag is
                // false; both flags are cleared afterwards so the next showing starts fresh.
                if (!isClickSubmit) {
                    notifyModifyNick("3", "", extra);
                }
                isClickClose = false;
                isClickSubmit = false;
            }

            @Override
            public void onChangeNickFail() {
                super.onChangeNickFail();
                notifyModifyNick("4", "", extra);
            }

            @Override
            public void onChangeNickSuccess(String nickname) {
                super.onChangeNickSuccess(nickname);
                notifyModifyNick("1", nickname, extra);
            }

            @Override
            public void onSubmitClick() {
                super.onSubmitClick();
                notifyModifyNick("2", "", extra);
            }

            // A JSONException is ignored, so the object may be only partly filled, but it is still
            // sent.
            private void notifyModifyNick(String opType, String newNickName, String extra){
                JSONObject result = new JSONObject();
                try {
                    result.put("op_type", opType);
                    result.put("new_nickname", newNickName);
                    result.put("extra", extra);
                } catch(JSONException e) {
                    //ignore;
                }

                PluginLoaderHelper.get("com.baidu.yinbo.live").invoke("noticeModifyNickname", "1", result.toString());
            }
        };

        NicknameDialogParams params = new NicknameDialogParams(title, subtitle, hint, listener);
        DialogActivity.startEditNickname(Application.get(), "showEditNicknameDialog", params);
    }

    /**
     * Loads the live AR native library in the context of the live plugin package. It returns false
     * when no source item is configured. Otherwise it tries to load first, and only if that fails
     * installs from the same source file and returns the result of a second load.
     */
    public static boolean loadSo(Context context) {
        MAContextWrapper wrapper = new MAContextWrapper(context);
        wrapper.setTargetPackagenameOnly("com.baidu.yinbo.live");

        DuArSourceItem sourceItem = DuArSourceConfig.getLiveArSoItem();
        if (sourceItem == null) {
            return false;
        }
        File sourceFile = sourceItem.getSourceFile();
        if (SoLoader.loadSo(wrapper, sourceFile)) {
            return true;
        }

        SoLoader.installSo(wrapper, sourceItem.getSourceFile());
        return SoLoader.loadSo(wrapper, sourceItem.getSourceFile());
    }

    /**
     * Returns the absolute path of the live AR resource, or "" when no source item or file is
     * configured, so callers must treat "" as unavailable.
     */
    public static String getLiveSourcePath() {
        DuArSourceItem sourceItem = DuArSourceConfig.getLiveArSourceItem();
        if (sourceItem == null ) {
            return "";
        }
        File sourceFile = sourceItem.getSourceFile();
        if (sourceFile == null ) {
            return "";
        }
        return sourceFile.getAbsolutePath();
    }

    public static boolean isLogin() {
        return com.pridatec.account.AccountUtils.isLogin();
    }

    public static void login() {
        LoginManager.openMainLogin(Application.get());
    }

    /**
     * 获取账号信息
     * @return 账号信息
     */
    public static AccountBean getAccountInfo() {
        // Only uid, BDUSS and display name come from the login state; portrait, phone and email
        // are always returned as "".
        AccountBean accountBean = new AccountBean();
        accountBean.setUid(LoginController.getUID());
        accountBean.setBduss(LoginController.getBDUSS());
        accountBean.setDisplayname(LoginController.getDisplayName());
        accountBean.setProtrait("");
        accountBean.setPhone("");
        accountBean.setEmail("");
        return accountBean;
    }

    /**
     * 分享接口，显示分享抽屉分享
     * @param title         帖子标题
     * @param mSummary      帖子简介
     * @param mLinkUrl      帖子链接
     * @param imgDownUrl    帖子封面，使用本地地址使用“file://”前缀
     * @param shareResultListener 分享结果回调
     * @param token         随结果回传的标识
     */
    public static void share(Context context ,String title, String mSummary, String mLinkUrl, String imgDownUrl,
                             final Share.ShareResultListener shareResultListener, final String token) {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.title = title;
        shareEntity.mLinkUrl = mLinkUrl;
        shareEntity.imgDownUrl = imgDownUrl;
        shareEntity.mSummary = mSummary;
        shareEntity.type = "6";
        shareEntity.tab = "";
        shareEntity.tag = "";

        if (!TextUtils.isEmpty(imgDownUrl)) {
            if (imgDownUrl.startsWith("file://")) {
                shareEntity.type = "2";
            }
        }

        ShareLauncher launcher = new ShareLauncher(Application.get());
        launcher.setShareEntity(shareEntity);
        launcher.setCompleteListener(new ShareListener() {
            @Override
            public void onComplete() {
                // Completion results are suppressed when the last clicked drawer channel is 7;
                // cancel and error callbacks are still passed on.
                if (LAST_SHARE_CHANNEL == 7) {
                    return;
                }

                if (shareResultListener != null) {
                    shareResultListener.onComplete("", token);
                }
            }

            @Override
            public void onComplete(JSONObject jsonObject) {
                if (LAST_SHARE_CHANNEL == 7) {
                    return;
                }

                if (shareResultListener != null) {
                    shareResultListener.onComplete(jsonObject.toString(), token);
                }
            }

            @Override
            public void onComplete(JSONArray jsonArray) {
                if (LAST_SHARE_CHANNEL == 7) {
                    return;
                }

                if (shareResultListener != null) {
                    shareResultListener.onComplete(jsonArray.toString(), token);
                }
            }

            @Override
            public void onCancel() {
                if (shareResultListener != null) {
                    shareResultListener.onCancel("", token);
                }
            }

            @Override
            public void onError(BaiduException e) {
                if (shareResultListener != null) {
                    shareResultListener.onError(e.getMessage(), token);
                }
            }
        });
        // A success report is also passed to the plugin as onComplete with empty data, under the
        // same channel-7 check.
        launcher.setSuccessListener(new ShareLauncher.ShareSuccessListener() {
            @Override
            public void onShareSuccess() {
                if (LAST_SHARE_CHANNEL == 7) {
                    return;
                }

                if (shareResultListener != null) {
                    shareResultListener.onComplete("", token);
                }
            }
        });
        launcher.setClickListener(new ShareLauncher.ShareClickListener() {
            @Override
            public void onClick(int channel, String title) {
                // The click listener records the chosen channel in a static field that the
                // callbacks above read; it keeps its value across calls until the next click, and
                // starts at 0.
                LAST_SHARE_CHANNEL = channel;
                ShareChannelHolder.setLastChannel(channel);
            }
        });

        DialogActivity.startShare(Application.get(), "live-plugin", launcher);
    }

    /**
     * 分享接口，执行指定渠道分享操作
     * @param title         帖子标题
     * @param mLinkUrl      帖子链接
     * @param imgDownUrl    帖子封面
     * @param mSummary      帖子简介
     * @param channelName   分享渠道名称，见MediaType枚举
     * @param cb            分享结果回调(渠道, 状态, 数据)
     */
    public static void shareChannel(String title, String mLinkUrl, String imgDownUrl, String mSummary, String channelName, final IShareCallback cb) {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.title = title;
        shareEntity.mLinkUrl = mLinkUrl;
        shareEntity.imgDownUrl = imgDownUrl;
        shareEntity.mSummary = mSummary;
        shareEntity.type = "6";
        shareEntity.tab = "";
        shareEntity.tag = "";

        ShareLauncher launcher = new ShareLauncher(Application.get());
        launcher.setShareEntity(shareEntity);

        // Turns the channel name into the same numbers process uses for share_type: "sinaweibo" is
        // 1, "weixin_friend" is 2, "weixin_timeline" is 3 and "qqfriend" is 4. Any other name
        // gives -1, but shareToChannel is still called with that name.
        final int shareChannel;
        if (TextUtils.equals(channelName, "sinaweibo")) {
            shareChannel = 1;
        } else if (TextUtils.equals(channelName, "weixin_timeline")) {
            shareChannel = 3;
        } else if (TextUtils.equals(channelName, "weixin_friend")) {
            shareChannel = 2;
        } else if (TextUtils.equals(channelName, "qqfriend")) {
            shareChannel = 4;
        } else {
            shareChannel = -1;
        }
        launcher.setCompleteListener(new ShareListener() {
            @Override
            public void onComplete() {
                // Results reach cb as (channel, status, data): status 0 for completion with the
                // result JSON, or "" when there is none.
                if (cb != null) {
                    cb.onShare(shareChannel, 0, "");
                }
            }

            @Override
            public void onComplete(JSONObject jsonObject) {
                if (cb != null) {
                    cb.onShare(shareChannel, 0, jsonObject.toString());
                }
            }

            @Override
            public void onComplete(JSONArray jsonArray) {
                if (cb != null) {
                    cb.onShare(shareChannel, 0, jsonArray.toString());
                }
            }

            @Override
            public void onCancel() {
                // Status 2 means the user cancelled.
                if (cb != null) {
                    cb.onShare(shareChannel, 2, "");
                }
            }

            @Override
            public void onError(BaiduException e) {
                // Status 3 means an error; the exception's message is not passed on.
                if (cb != null) {
                    cb.onShare(shareChannel, 3, "");
                }
            }
        });

        launcher.shareToChannel(channelName);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return BitmapUtils.drawableToBitmap(drawable);
    }

    /**
     * 解码链接
     * @param url 原始链接
     */
    public static String decodeUrl(String url) {
        return StringUtils.decodeUrl(url);
    }

    /**
     * 从assets目录读取文件数据
     * @param fileName  文件名
     * @return          内容数组
     */
    public static byte[] loadDataFromAssets(String fileName) {
        return FileUtils.loadDataFromAssets(Application.get(), fileName);
    }

    /**
     * 从流加载数据
     * @param is 加载的流
     * @return      内容数组
     */
    public static byte[] loadDataFromStream(InputStream is) {
        return StreamUtils.loadDataFromStream(is);
    }

    /**
     * 从资源安装目录读取指定文件，未安装时从assets读取
     * @param fileName  文件名
     * @return          InputStream，读取失败时为null
     */
    public static InputStream getResInputStream(String fileName) {
        // Opens the file from the installed "res-fu" resource folder, or from assets while that
        // resource is not installed. The caller owns the stream and must close it.
        try {
            File installDir = ResourceManager.getLoader("res-fu").getLocalDir();
            if (installDir == null) {
                // 未安装，从assets获取
                return Application.get().getAssets().open(fileName);
            } else {
                File resFile = new File(installDir, fileName);
                return new FileInputStream(resFile);
            }
        } catch(IOException e) {
            // Any IOException, including a file missing from the chosen location, gives null
            // rather than an exception.
            return null;
        }
    }

    public static byte[] getAuthPackCert() {
        return CertProvider.getCert();
    }

    public static void jumpToPersonalCenter(Context context, String vid) {
        try {
            // The vid is encrypted with the same key as get_encryption_userid and URL-encoded
            // before LiveRequestConstant.getAuthorDetail builds the params value for the
            // author-details scheme.
            String encodedId = URLEncoder.encode(EncryptUtils.encrypt(vid, "baiduuid_"), "utf-8");
            new SchemeHandler("bdyinbo://author/details?params=" + LiveRequestConstant.getAuthorDetail(encodedId)).open(context);
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, no page is opened.
            e.printStackTrace();
        }
    }

    /**
     * Callback for shareChannel: code is the channel number (1 to 4, or -1 for an unknown name)
     * and status is 0 for completion, 2 for cancel or 3 for error.
     */
    public interface IShareCallback {
        void onShare(int code, int status, String param);
    }

    /**
     * Receiver through which liveStatusLinkage sends live status messages.
     */
    private static LiveStatusLinkage mLiveStatusLinkage = new LiveStatusLinkage() {
        @Override
        public void onReceiveMessage(LiveStatusMessage message) {
        }
    };

    private static int LAST_SHARE_CHANNEL;

    /**
     * Static slot for one PlayTimeBean.
     */
    private static PlayTimeBean startPlayTimeBean;


    // 展示Toast
    public static void showToast(String msg) {
        ToastUtils.showToastMessage(msg);
    }

    // 获取地点
    public static String getLocationJson() {
        // Returns the cached location JSON at once. If it is missing, or has neither "prov" nor
        // "city", an async fetch starts as well. For example, {"prov":"","city":"X"} starts no
        // fetch, but {} does.
        final String json = LocationManager.get(Application.get()).getLocationJson();
        String prov = "";
        String city = "";
        try {
            if (json != null) {
                // A JSONException leaves prov and city empty, so malformed JSON also starts a
                // fetch.
                JSONObject object = new JSONObject(json);
                prov = object.optString("prov");
                city = object.optString("city");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(prov) && TextUtils.isEmpty(city)) {
            LocationManager.get(Application.get()).fetchLocation(new LocationManager.LocationCallback() {
                @Override
                public void onSuccess(LocationEntity entity) {
                    if (entity != null) {
                        // When the fetch succeeds, the plugin's hostAsyncRes gets only a data
                        // object with a cmd value, so it can ask for the location again; a failed
                        // fetch sends nothing.
                        JSONObject result = new JSONObject();
                        try {
                            JSONObject data = new JSONObject();
                            data.put("cmd", 2921344);
                            result.put("data", data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String p = result.toString();
                        PluginLoaderHelper.get("com.baidu.yinbo.live").invoke("hostAsyncRes", "1", p);
                    }
                }

                @Override
                public void onFail(String errMsg) {
                }
            });
        }

        // The cache is read a second time here, but the fetch above is async, so this may still
        // return the same empty or partial value.
        return LocationManager.get(Application.get()).getLocationJson();
    }

    public static void setLiveDataRequest() {
        // Installs a new LiveDataRequestImpl in the LiveSDK singleton; destryoLivePlayActivity
        // later destroys whatever request of that type is installed.
        LiveSDK.getInstance(Application.get()).setLiveDataRequest(new LiveDataRequestImpl());
    }

    public static void setCurrentRoomId(String roomid) {
        LiveRequestConstant.mCurrentRoomId = roomid;
    }

    public static String getLivingRoomId() {
        return ROOM_ID;
    }

    public static void onLivePluginEvent(String event, Map params) {

    }

    public static void kpiOnPause(Activity activity, String page_name) {
        kpiOnPause(activity, page_name, null);
    }

    public static void kpiOnResume(Activity activity, String page_name) {

    }

    public static void kpiOnPause(Activity activity, String page_name, String extra) {

    }

    public static void destryoLivePlayActivity() {
        LiveDataRequest dataRequest = LiveSDK.getInstance(Application.get()).getLiveDataRequest();
        // The instanceof check also rejects null, so only a LiveDataRequestImpl installed by
        // setLiveDataRequest gets destroyed.
        if(dataRequest != null && dataRequest instanceof LiveDataRequestImpl) {
            ((LiveDataRequestImpl) dataRequest).destroy();
        }
    }

    public static void saveOriginRoomId( String originrid) {
        LiveRequestConstant.mOriginRoomId = originrid;
    }

    public static void sendEventMsg(int type, Object... args){
        // Only type 10012 with at least one argument is acted on; other types or empty args are
        // ignored.
        if (type == 10012 && args != null && args.length > 0) {
            // Only the first argument is posted on the default EventBus, wrapped in a MessageEvent
            // of the same type.
            EventBus.getDefault().post(new MessageEvent().setType(10012).setData(args[0]));
        }
    }

    public static void liveStatusLinkage(final int status){
        if(mLiveStatusLinkage != null){
            // Wraps the raw status in a LiveStatusMessage and sends it through the static linkage.
            mLiveStatusLinkage.send(new LiveStatusLinkage.LiveStatusMessage(status));
        }
    }

    public static String replacePushUrl(String src) {
        return src;
    }

    public static String replaceHslUrl(String src) {
        return src;
    }

    public static String replaceFlvUrl(String src) {
        return src;
    }

    public static String replaceRtmpUrl(String src) {
        return src;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first loads this
     * class, and throws if that thread has none.
     */
    private static Handler handler = new Handler();
    /**
     * Public static flag, initially true.
     */
    public static boolean mInPreRecordPage = true;

    private static Runnable playTimeCutReprotRunnable = new Runnable() {
        @Override
        public void run() {
            // Reports the current wall-clock time in milliseconds, as a string, under end_time.
            Map params = new HashMap();
            params.put("end_time", System.currentTimeMillis() + "");
            LivePluginProvided.onLivePluginEvent("qm_playtime_cut_report", params);
        }
    };

    private static void doPlayTimeCutReport() {
        // Schedules the cut report 60 × 1000 = 60000 ms, that is one minute, later.
        handler.postDelayed(playTimeCutReprotRunnable, 60 * 1000);
    }

    private static void cancelPlayTimeCutReport() {
        // Removes every pending callback and message on this shared handler, not only the
        // play-time runnable.
        handler.removeCallbacksAndMessages(null);
    }

    public static final String TAG_LIVE_LOC = "LiveLocation";
    public static void sendPreRecordStaytimeLog(final long staytime) {
    }

    public static void sendRecordStartClickLog() {
        // The recording flag in LiveBridge is set when recording starts and cleared when the
        // record-time log arrives.
        LiveBridge.isRecording = true;
    }

    public static void sendRecordTimeLog(final long starttime, final long endtime, final long staytime) {
        LiveBridge.isRecording = false;
    }

    /**
     * Returns defaultValue for a null map or a null value, otherwise the value's toString; for
     * example {"a": 5} with key "a" gives "5".
     */
    private static String getMapValue(final Map map, final String key, final String defaultValue) {
        if (map == null) {
            return defaultValue;
        }

        final Object value = map.get(key);
        if (value == null) {
            return defaultValue;
        }

        return value.toString();
    }
    /**
     * Package-private holder for one play session's ids, author, extra parameters and start time.
     */
    static class PlayTimeBean {
        String liveId;
        String vid;
        String roomId;
        long startTime;
        String authorId;
        String author;
        String otherParams;
    }

    public static void editUserInfo(String type) {
        // "fetchUserInfo" only checks whether the nickname may be edited; any other type submits
        // an update.
        if (TextUtils.equals(type, "fetchUserInfo")) {
            UserInfoEditor.fetchUserInfo("", new UserInfoEditor.FetchUserInfoCallback() {
                @Override
                public void onSuccess(UserInfoModel user) {
                    if (user != null) {
                        // An mEditable of 0 marks the nickname as locked, and the plugin gets
                        // false with the server's explanation text. Any other value, or a missing
                        // nickname entry, reports true with "".
                        if (user.getNickname() != null && user.getNickname().getmEditable() == 0) {
                            String msg = user.getNickname().getmNoneditable();
                            LiveBridge.notifyEditUserInfo(false, msg);
                        } else {
                            LiveBridge.notifyEditUserInfo(true, "");
                        }
                    }
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            // Sends an empty nickname with user_type "ugc"; the outcome goes back to the plugin as
            // true with the new name, or false with the error text.
            List<Pair> list = new LinkedList<Pair>();
            list.add(Pair.create("nickname", ""));
            list.add(Pair.create("user_type", "ugc"));
            UserInfoEditor.updateUserInfo(Application.get(), list, new UserInfoEditor.EditUserInfoCallback() {
                @Override
                public void onSuccess(String newName) {
                    LiveBridge.notifyEditUserInfo(true, newName);
                }

                @Override
                public void onFail(String error, int code) {
                    LiveBridge.notifyEditUserInfo(false, error);
                }
            });
        }
    }
}
