/*
 * Exposes the live-streaming SDK to a host app through one lazily created object. Apart from the
 * steps noted below, its methods pass their arguments unchanged to the LiveSdkDelegate singleton,
 * so the state and behavior they configure live in the delegate. The methods fall into three
 * groups: setters that register builders and callbacks, calls that open pages, schemes or live
 * rooms, and notifications from the host. A few setters are static and reach the delegate without
 * this object. Two methods do a preparatory step before forwarding. Three storage methods measure
 * or clear directories on a BdAsyncTask and report the outcome as a one-entry map to
 * ExtraParamsManager.
 */
package com.baidu.tieba.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.live.adp.lib.asynctask.BdAsyncTask;
import com.baidu.live.adp.lib.image.loader.interfaces.IImageLoaderBuilder;
import com.baidu.live.adp.lib.network.http.interfaces.INetWorkBuilder;
import com.baidu.live.adp.widget.ICustomToast;
import com.baidu.live.channelguide.IGuideTabBuilder;
import com.baidu.live.data.AlaLivePersonData;
import com.baidu.live.liveroom.callback.LiveRoomStatusCallback;
import com.baidu.live.liveroom.livepage.ILivePageControllerBuilder;
import com.baidu.live.liveroom.middleware.IMasterMiddleWareControllerBuilder;
import com.baidu.live.liveroom.middleware.ar.IBeautyPanelBuilder;
import com.baidu.live.liveroom.middleware.ar.ILiveStickerControllerBuilder;
import com.baidu.live.liveroom.middleware.masterend.IMasterEndViewControllerBuilder;
import com.baidu.live.liveroom.player.IFloatingPlayer;
import com.baidu.live.liveroom.player.ILiveFloatingProxy;
import com.baidu.live.liveroom.player.ILivePlayerBuilder;
import com.baidu.live.liveroom.scheduler.IAudienceLiveStateSchedulerBuilder;
import com.baidu.live.master.CheckUnclosedLiveCallback;
import com.baidu.live.player.IPlayerInitController;
import com.baidu.live.rename.ISdkEditUserInfoCallback;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.tbadk.ISdkInitCallback;
import com.baidu.live.tbadk.ala.zan.IAlaBdZanBuilder;
import com.baidu.live.tbadk.attention.IAttentionStatusCallBack;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.util.FileHelper;
import com.baidu.live.tbadk.extrajump.interfaces.IExtraJumpBuilder;
import com.baidu.live.tbadk.extraparams.ExtraParamsManager;
import com.baidu.live.tbadk.extraparams.interfaces.IExtraParamsBuilder;
import com.baidu.live.tbadk.live.finish.IFinishLiveListener;
import com.baidu.live.tbadk.load.library.ILoadLibraryCallback;
import com.baidu.live.tbadk.location.interfaces.ILocationBuilder;
import com.baidu.live.tbadk.pay.channel.interfaces.IPayChannelBuilder;
import com.baidu.live.tbadk.pay.channel.interfaces.PayChannelType;
import com.baidu.live.tbadk.scheme.ILiveScheme;
import com.baidu.live.tbadk.scheme.SchemeCallback;
import com.baidu.live.tbadk.schemeability.ISchemeAbilityBuilder;
import com.baidu.live.tbadk.share.single.interfaces.IShareChannelBuild;
import com.baidu.live.tbadk.statics.IAlaBdStaticsBuilder;
import com.baidu.live.tbadk.util.IResourceAdapter;
import com.baidu.live.utils.StorageHelper;
import com.baidu.megapp.ma.MAActivity;
import com.baidu.tieba.sdk.callback.AccountCallback;
import com.baidu.tieba.sdk.callback.BeautyCallBack;
import com.baidu.tieba.sdk.callback.LiveRoomLifecycleCallBack;
import com.baidu.tieba.sdk.callback.OpenLiveRoomCallBack;
import com.baidu.tieba.sdk.callback.SocialShareCallBack;
import com.baidu.tieba.sdk.callback.WebBrowserCallback;
import com.baidu.tieba.sdk.callback.YuyinLiveRoomLifecycleCallBack;
import com.baidu.tieba.sdk.internal.LiveSdkDelegate;
import com.baidu.tieba.sdk.liveroom.SDKLiveActivityPageContext;
import com.baidu.tieba.sdk.liveroom.SDKYuyinLiveActivityPageContext;
import com.baidu.tieba.sdk.login.LoginManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TbLiveSdk {
    /**
     * Null until the first getInstance call and assigned at most once afterwards. It is read
     * without the lock on the fast path.
     */
    private static TbLiveSdk mInstance;

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private TbLiveSdk() {
    }

    /**
     * Uses double-checked creation. The unlocked check returns an existing instance without taking
     * the lock. The second check inside the class lock stops two threads that both saw null from
     * each constructing an instance: the first one creates it, and the second returns that same
     * object.
     */
    public static TbLiveSdk getInstance() {
        if (mInstance != null) {
            return mInstance;
        }
        synchronized (TbLiveSdk.class) {
            if (mInstance == null) {
                mInstance = new TbLiveSdk();
            }
            return mInstance;
        }
    }

    /**
     * Hands the host Application to the delegate. The other calls here assume the delegate has
     * whatever state this sets up.
     */
    public void init(Application context) {
        LiveSdkDelegate.getInstance().init(context);
    }

    /**
     * Static, so a host can register the init callback before any TbLiveSdk instance exists.
     */
    public static void setSdkInitCallback(ISdkInitCallback sdkInitCallback) {
        LiveSdkDelegate.setSdkInitCallback(sdkInitCallback);
    }

    /**
     * Passes aid, channel and subChannel through as given, with no checking at this layer.
     */
    public void initIM(Context context, long aid, int channel, String subChannel) {
        LiveSdkDelegate.getInstance().initIM(context, aid, channel, subChannel);
    }

    /**
     * Static, yet it goes through the delegate instance rather than a static delegate setter,
     * unlike setFileProviderAuthorities below.
     */
    public static void setPackageName(String packageName) {
        LiveSdkDelegate.getInstance().setPackageName(packageName);
    }

    public static void setAppId(String appId) {
        LiveSdkDelegate.getInstance().setAppId(appId);
    }

    public static void setFileProviderAuthorities(String fileProviderAuthorities) {
        LiveSdkDelegate.setFileProviderAuthorities(fileProviderAuthorities);
    }

    public static void setOutPutFileRootPath(String path) {
        LiveSdkDelegate.setOutPutFileRootPath(path);
    }

    public void setAppServer(Context context, int server) {
        LiveSdkDelegate.getInstance().setAppServer(context, server);
    }

    /**
     * Registers a scheme class, not an instance, for a path. Both the lookup and this registration
     * are static on the delegate.
     */
    public static void addCustomSchemePath(String path, Class<? extends ILiveScheme> iSchemeObject) {
        LiveSdkDelegate.getInstance();
        LiveSdkDelegate.addCustomSchemePath(path, iSchemeObject);
    }

    /**
     * Same as the two-argument form with null extraParams, so no extra parameters reach the
     * delegate.
     */
    public void createLiveRoom(Context context) {
        createLiveRoom(context, null);
    }

    /**
     * The parameter is named activity but typed as Context, and it is forwarded as is.
     */
    public void createLiveRoom(Context activity, String extraParams) {
        LiveSdkDelegate.getInstance().createLiveRoom(activity, extraParams);
    }

    public void prepareLiveRoom() {
        LiveSdkDelegate.getInstance().prepareLiveRoom();
    }

    public void setOpenLiveRoomCallBack(OpenLiveRoomCallBack back) {
        LiveSdkDelegate.getInstance().setOpenLiveRoomCallBack(back);
    }

    public void setBeautyCallback(BeautyCallBack cb) {
        LiveSdkDelegate.getInstance().setBeautyCallback(cb);
    }

    public void setShareCallBack(SocialShareCallBack back) {
        LiveSdkDelegate.getInstance().setShareCallBack(back);
    }

    /**
     * Tells the delegate that a share made through the host finished, with the host's numeric
     * share type.
     */
    public void notifyShareSuccess(long type) {
        LiveSdkDelegate.getInstance().notifyShareSuccess(type);
    }

    public void setStickerPanelBuilder(ILiveStickerControllerBuilder builder) {
        LiveSdkDelegate.getInstance().setStickerPanelBuilder(builder);
    }

    public void setBeautyPanelBuilder(IBeautyPanelBuilder builder) {
        LiveSdkDelegate.getInstance().setBeautyPanelBuilder(builder);
    }

    public void setLivePlayerBuilder(ILivePlayerBuilder builder) {
        LiveSdkDelegate.getInstance().setLivePlayerBuilder(builder);
    }

    public void setMasterEndControllerBuilder(IMasterEndViewControllerBuilder builder) {
        LiveSdkDelegate.getInstance().setMasterEndControllerBuilder(builder);
    }

    public void setLivePageBuilder(ILivePageControllerBuilder builder) {
        LiveSdkDelegate.getInstance().setLivePageBuilder(builder);
    }

    public void setGuideTabBuilder(IGuideTabBuilder builder) {
        LiveSdkDelegate.getInstance().setGuideTabBuilder(builder);
    }

    public void setMasterMiddleWareControllerBuilder(IMasterMiddleWareControllerBuilder builder) {
        LiveSdkDelegate.getInstance().setMasterMiddleWareControllerBuilder(builder);
    }

    public void setBdStaticsBuilder(IAlaBdStaticsBuilder staticsBuilder) {
        LiveSdkDelegate.getInstance().setBdStaticsBuilder(staticsBuilder);
    }

    public void setBdLikeZanBuilder(IAlaBdZanBuilder builder) {
        LiveSdkDelegate.getInstance().setBdLikeZanBuilder(builder);
    }

    public void setExtraJumpBuilder(IExtraJumpBuilder builder) {
        LiveSdkDelegate.getInstance().setExtraJumpBuilder(builder);
    }

    public void setExtraParamsBuilder(IExtraParamsBuilder builder) {
        LiveSdkDelegate.getInstance().setExtraParamsBuilder(builder);
    }

    public void setSchemeAbilityBuilder(ISchemeAbilityBuilder schemeAbilityBuilder) {
        LiveSdkDelegate.getInstance().setSchemeAbilityBuilder(schemeAbilityBuilder);
    }

    public void setLocationBuilder(ILocationBuilder locationBuilder) {
        LiveSdkDelegate.getInstance().setLocationBuilder(locationBuilder);
    }

    public void setSubappName(String appName) {
        LiveSdkDelegate.getInstance().setSubappName(appName);
    }

    public void setSubappVersionCode(int versionCode) {
        LiveSdkDelegate.getInstance().setSubappVersionCode(versionCode);
    }

    public void setSubappVersionName(String versionName) {
        LiveSdkDelegate.getInstance().setSubappVersionName(versionName);
    }

    public void setCustomProtocol(String customProtocol) {
        LiveSdkDelegate.getInstance().setCustomProtocol(customProtocol);
    }

    public void setLoadLibraryCallback(ILoadLibraryCallback loadLibraryCallback) {
        LiveSdkDelegate.getInstance().setLoadLibraryCallback(loadLibraryCallback);
    }

    public void setAudienceLiveStateSchedulerBuilder(IAudienceLiveStateSchedulerBuilder builder) {
        LiveSdkDelegate.getInstance().setAudienceLiveStateSchedulerBuilder(builder);
    }

    public void setResourceAdapter(IResourceAdapter resourceAdapter) {
        LiveSdkDelegate.getInstance().setResourceAdapter(resourceAdapter);
    }

    public void setAttentionStatusChangedFromSDKCallBack(IAttentionStatusCallBack callBack) {
        LiveSdkDelegate.getInstance().setAttentionStatusChangedFromSDKCallBack(callBack);
    }

    public void setLiveRoomLifecycleCallBack(LiveRoomLifecycleCallBack liveRoomLifecycleCallBack) {
        LiveSdkDelegate.getInstance().setLiveRoomLifecycleCallBack(liveRoomLifecycleCallBack);
    }

    /**
     * Only signals the delegate that the account changed; no account data passes through here.
     */
    public void notifyAccountChange() {
        LiveSdkDelegate.getInstance().notifyAccountChange();
    }

    public void setCustomToast(ICustomToast toast) {
        LiveSdkDelegate.getInstance().setCustomToast(toast);
    }

    public void setShareChannelBuilder(IShareChannelBuild builder) {
        LiveSdkDelegate.getInstance().setShareChannelBuilder(builder);
    }

    public void setEditUserInfoCallback(ISdkEditUserInfoCallback callback) {
        LiveSdkDelegate.getInstance().setEditUserInfoCallback(callback);
    }

    public void setImageLoaderBuilder(IImageLoaderBuilder builder) {
        LiveSdkDelegate.getInstance().setImageLoaderBuilder(builder);
    }

    public void noticeModifyNickname(Context context, String nickName) {
        LiveSdkDelegate.getInstance().noticeModifyNickname(context, nickName);
    }

    public void setNetWorkBuilder(INetWorkBuilder builder) {
        LiveSdkDelegate.getInstance().setNetWorkBuilder(builder);
    }

    public void setImEnvDebug(boolean enable) {
        LiveSdkDelegate.getInstance().setImEnvDebug(enable);
    }

    public void setPlayerInitController(IPlayerInitController controller) {
        LiveSdkDelegate.getInstance().setPlayerInitController(controller);
    }

    public void openSdkWebView(Context context, String url) {
        LiveSdkDelegate.getInstance().openSdkWebView(context, url);
    }

    public void setWebBrowserCallback(WebBrowserCallback webBrowserCallback) {
        LiveSdkDelegate.getInstance().setWebBrowserCallback(webBrowserCallback);
    }

    public void setLiveRoomStatusCallback(LiveRoomStatusCallback callback) {
        LiveSdkDelegate.getInstance().setLiveRoomStatusCallback(callback);
    }

    /**
     * When synced settings data is present, this first copies its big header photo URL prefix into
     * the core application, so the guardian page reads the current value. When mSyncData is null,
     * the previously set prefix is left untouched.
     */
    public void openGuardianListPage(Context context, String myAccountId, String roomId) {
        if (AlaSyncSettings.getInstance().mSyncData != null) {
            TbadkCoreApplication.getInst().setBigHeaderPhotoUrlPrefix(AlaSyncSettings.getInstance().mSyncData.mBigHeaderPhotoUrlPrefix);
        }
        // The delegate takes roomId before myAccountId, the reverse of this method's own parameter
        // order.
        LiveSdkDelegate.getInstance().openGuardianListPage(context, roomId, myAccountId);
    }

    public void openPatronage(Context context) {
        LiveSdkDelegate.getInstance().openPatronage(context);
    }

    public void openPatrons(Context context, String patronId) {
        LiveSdkDelegate.getInstance().openPatrons(context, patronId);
    }

    /**
     * openFansTabIndex is passed unchanged; this layer does no range check against the available
     * tabs.
     */
    public void openFansListPage(Context context, String roomId, int openFansTabIndex) {
        LiveSdkDelegate.getInstance().openFansListPage(context, roomId, openFansTabIndex);
    }

    public void openAdminListPage(Context context, String roomId) {
        LiveSdkDelegate.getInstance().openAdminListPage(context);
    }

    public void openMylive(Context context) {
        LiveSdkDelegate.getInstance().openMylive(context);
    }

    public void openForbiddenListPage(Context context, String roomId) {
        LiveSdkDelegate.getInstance().openForbiddenListPage(context);
    }

    /**
     * Reports a follow-state change made in the host for liveId, so the SDK side can update.
     */
    public void notifyAttentionStatusChangedFromHost(String liveId, int statusCode) {
        LiveSdkDelegate.getInstance().notifyAttentionStatusChangedFromHost(liveId, statusCode);
    }

    public void openLiveExpPage(Context context, long uId, int pageState) {
        LiveSdkDelegate.getInstance().openLiveExpPage(context, uId, pageState);
    }

    /**
     * Asynchronous: the answer comes through the callback, not a return value.
     */
    public void checkUnclosedLive(CheckUnclosedLiveCallback callback) {
        LiveSdkDelegate.getInstance().checkUnclosedLive(callback);
    }

    public void enterUncloseLive(Activity activity, AlaLivePersonData alaLiveInfoData) {
        LiveSdkDelegate.getInstance().enterUncloseLive(activity, alaLiveInfoData);
    }

    public void cancelUncloseLive(AlaLivePersonData alaLiveInfoData) {
        LiveSdkDelegate.getInstance().cancelUncloseLive(alaLiveInfoData);
    }

    /**
     * Returns the delegate's verdict on whether the string is a scheme it recognizes. Nothing is
     * opened here.
     */
    public boolean checkScheme(String lookMeScheme) {
        return LiveSdkDelegate.getInstance().checkScheme(lookMeScheme);
    }

    public void dispatchHostRes(Context context, String action) {
        LiveSdkDelegate.getInstance().dispatchHostRes(context, action);
    }

    public void setRtcAppid(String rtcAppid) {
        LiveSdkDelegate.getInstance().setRtcAppid(rtcAppid);
    }

    public void setTnConfig(String liteTnConfig) {
        LiveSdkDelegate.getInstance().setTnConfig(liteTnConfig);
    }

    /**
     * Separate from setTnConfig above; both take a string config and forward it unchanged.
     */
    public void serCurrentTnConfig(String liteTnConfig) {
        LiveSdkDelegate.getInstance().serCurrentTnConfig(liteTnConfig);
    }

    public void syncConfig() {
        LiveSdkDelegate.getInstance().syncConfig();
    }

    public void setupExceptionHandler() {
        LiveSdkDelegate.getInstance().setupExceptionHandler();
    }

    /**
     * Overloads without a Context pass an explicit null Context. The cast makes clear that the
     * (Context, String) overload is meant.
     */
    public boolean openScheme(String liteSchemeUri) {
        return openScheme((Context) null, liteSchemeUri);
    }

    /**
     * Returns the delegate's boolean result for the scheme, which tells the caller whether it was
     * taken.
     */
    public boolean openScheme(Context context, String liteSchemeUri) {
        return LiveSdkDelegate.getInstance().openScheme(context, liteSchemeUri);
    }

    public boolean openScheme(Context context, String liteSchemeUri, SchemeCallback schemeCallback) {
        return LiveSdkDelegate.getInstance().openScheme(context, liteSchemeUri, schemeCallback);
    }

    /**
     * Like the callback-less form, this supplies a null Context; schemeCallback is passed along
     * unchanged.
     */
    public boolean openScheme(String liteSchemeUri, SchemeCallback schemeCallback) {
        return openScheme((Context) null, liteSchemeUri, schemeCallback);
    }

    public void realAuthen(Context activity, String name, String id) {
        LiveSdkDelegate.getInstance().realAuthen(activity, name, id);
    }

    public void setLiveFloatingProxy(ILiveFloatingProxy liveFloatingProxy) {
        LiveSdkDelegate.getInstance().setLiveFloatingProxy(liveFloatingProxy);
    }

    /**
     * The delegate method is named getLiveFloating; the floating player comes back as whatever the
     * delegate holds, possibly shaped by setLiveFloatingProxy.
     */
    public IFloatingPlayer getLiveFloatingPlayer() {
        return LiveSdkDelegate.getInstance().getLiveFloating();
    }

    public void createYuyinLiveRoom(Context context, String extraParams) {
        LiveSdkDelegate.getInstance().createYuyinLiveRoom(context, extraParams);
    }

    public void setOpenYuyinLiveRoomCallBack(OpenLiveRoomCallBack openYuyinLiveRoomCallBack) {
        LiveSdkDelegate.getInstance().setOpenYuyinLiveRoomCallBack(openYuyinLiveRoomCallBack);
    }

    /**
     * Each call adds one builder keyed by pay channel type; how a repeated type is treated is up
     * to the delegate.
     */
    public void addPayChannelBuilder(PayChannelType payChannelType, IPayChannelBuilder builder) {
        LiveSdkDelegate.getInstance().addPayChannelBuilder(payChannelType, builder);
    }

    public void setFinishLiveListener(IFinishLiveListener listener) {
        LiveSdkDelegate.getInstance().setFinishLiveListener(listener);
    }

    public void setAccountCallback(AccountCallback accountCallback) {
        LiveSdkDelegate.getInstance().setAccountCallback(accountCallback);
    }

    public void setYuyinLiveRoomLifecycleCallBack(YuyinLiveRoomLifecycleCallBack yuyinLiveRoomLifecycleCallBack) {
        LiveSdkDelegate.getInstance().setYuyinLiveRoomLifecycleCallBack(yuyinLiveRoomLifecycleCallBack);
    }

    /**
     * Runs LoginManager's account-changed handler before the purchase entry is forwarded, so
     * account handling happens ahead of the T-bean flow. The from value is passed on unchanged.
     */
    public void enterBuyTBean(String from) {
        LoginManager.getInst().onReceiveAccountChanged();
        LiveSdkDelegate.getInstance().enterBuyTBean(from);
    }

    /**
     * Audio rooms can be entered by live id, user name or room id, and video rooms the same way
     * below. All six forward the page context, the scheme flag, fromType and extraData unchanged.
     */
    public void enterAudioLiveRoomByLiveId(Context pageContext, long liveId, boolean isFromScheme, String fromType, JSONObject extraData) {
        LiveSdkDelegate.getInstance().enterAudioLiveRoomByLiveId(pageContext, liveId, isFromScheme, fromType, extraData);
    }

    public void enterAudioLiveRoomByUserName(Context pageContext, String userName, boolean isFromScheme, String fromType, JSONObject extraData) {
        LiveSdkDelegate.getInstance().enterAudioLiveRoomByUserName(pageContext, userName, isFromScheme, fromType, extraData);
    }

    public void enterAudioLiveRoomByRoomId(Context pageContext, String roomId, boolean isFromScheme, String fromType, JSONObject extraData) {
        LiveSdkDelegate.getInstance().enterAudioLiveRoomByRoomId(pageContext, roomId, isFromScheme, fromType, extraData);
    }

    public void enterLiveRoomByLiveId(Context pageContext, long liveId, boolean isFromScheme, String fromType, JSONObject extraData) {
        LiveSdkDelegate.getInstance().enterLiveRoomByLiveId(pageContext, liveId, isFromScheme, fromType, extraData);
    }

    public void enterLiveRoomByUserName(Context pageContext, String userName, boolean isFromScheme, String fromType, JSONObject extraData) {
        LiveSdkDelegate.getInstance().enterLiveRoomByUserName(pageContext, userName, isFromScheme, fromType, extraData);
    }

    public void enterLiveRoomByRoomId(Context pageContext, String roomId, boolean isFromScheme, String fromType, JSONObject extraData) {
        LiveSdkDelegate.getInstance().enterLiveRoomByRoomId(pageContext, roomId, isFromScheme, fromType, extraData);
    }

    /**
     * Wraps the given MAActivity in the delegate's live room page context. The voice-room variant
     * below works the same way for SDKYuyinLiveActivityPageContext.
     */
    public SDKLiveActivityPageContext getLiveRoomContext(MAActivity mAActivity) {
        return LiveSdkDelegate.getInstance().getLiveRoomContext(mAActivity);
    }

    public SDKYuyinLiveActivityPageContext getYuyinLiveRoomContext(MAActivity mAActivity) {
        return LiveSdkDelegate.getInstance().getYuyinLiveRoomContext(mAActivity);
    }

    /**
     * Returns at once. The delete runs in doInBackground, and only onPostExecute reports the
     * outcome, so callers learn the result solely through the map handed to ExtraParamsManager.
     */
    public void cleanStorageCleanableSpace() {
        new BdAsyncTask<Void, Void, Boolean>() {
            protected Boolean doInBackground(Void... params) {
                // Deletes the cleanable directory returned by StorageHelper, boxing FileHelper's
                // boolean result; true or false is what gets reported.
                return Boolean.valueOf(FileHelper.deleteFileOrDir(new File(StorageHelper.getCleanableDir())));
            }

            protected void onPostExecute(Boolean ret) {
                super.onPostExecute(ret);
                // A fresh single-entry map per run, keyed storage_clean_space_cleanable, so
                // listeners tell this result apart from the two fetch results by key.
                Map<String, Object> map = new HashMap();
                map.put("storage_clean_space_cleanable", ret);
                // This process call is the only path by which the result leaves the method.
                ExtraParamsManager.getInstance().buildParamsExtra().process(map);
            }
        }.execute(new Void[0]);
    }

    /**
     * Measures the same cleanable directory that cleanStorageCleanableSpace deletes, as a Long
     * from FileHelper.getFileLength, off the calling thread.
     */
    public void fetchStorageCleanableSpace() {
        new BdAsyncTask<Void, Void, Long>() {
            protected Long doInBackground(Void... params) {
                return Long.valueOf(FileHelper.getFileLength(new File(StorageHelper.getCleanableDir())));
            }

            protected void onPostExecute(Long result) {
                super.onPostExecute(result);
                Map<String, Object> map = new HashMap();
                // Reported under storage_fetch_space_cleanable. Running this after a clean shows
                // the length that remains.
                map.put("storage_fetch_space_cleanable", result);
                ExtraParamsManager.getInstance().buildParamsExtra().process(map);
            }
        }.execute(new Void[0]);
    }

    /**
     * Same pattern as the cleanable fetch, but it measures StorageHelper's root directory instead
     * of the cleanable one.
     */
    public void fetchStorageTotalSpace() {
        new BdAsyncTask<Void, Void, Long>() {
            protected Long doInBackground(Void... params) {
                return Long.valueOf(FileHelper.getFileLength(new File(StorageHelper.getRootDir())));
            }

            protected void onPostExecute(Long result) {
                super.onPostExecute(result);
                Map<String, Object> map = new HashMap();
                // Keyed storage_fetch_space_total, which together with the cleanable figure lets
                // the receiver compare the two lengths.
                map.put("storage_fetch_space_total", result);
                ExtraParamsManager.getInstance().buildParamsExtra().process(map);
            }
        }.execute(new Void[0]);
    }
}
