/*
 * Exposes the live-streaming SDK to a host app through one facade. Nearly every method forwards
 * its arguments to the LiveSdkDelegate singleton, and this class keeps no state beyond its own
 * lazily created instance. Several setters are static, so a host can apply them without first
 * obtaining the facade. Callbacks and builders registered here are handed to the delegate. Only
 * the three storage methods do work of their own: each runs a file measurement or deletion in a
 * BdAsyncTask and reports the result as a one-entry map to the extra-params builder instead of
 * returning it.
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
import com.baidu.live.gift.IGiftDownloadInterface;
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
import com.baidu.live.storage.StorageHelper;
import com.baidu.live.storage.opt.StorageOptManager;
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
import com.baidu.searchbox.live.base.LiveBaseActivity;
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
     * Set once by getInstance and never reset, so every caller after the first shares the same
     * facade.
     */
    private static TbLiveSdk mInstance;

    private TbLiveSdk() {
    }

    /**
     * The field is read without a lock on the fast path. Only while it is still null does the
     * method lock the class and test again. If two threads arrive together, the second finds the
     * field already set inside the block and does not create a second object.
     */
    public static TbLiveSdk getInstance() {
        if (mInstance != null) {
            return mInstance;
        }
        synchronized (TbLiveSdk.class) {
            if (mInstance == null) {
                mInstance = new TbLiveSdk();
            }
        }
        return mInstance;
    }

    /**
     * This is static, like the four setters after it, so the host can call it without first
     * getting the facade. It goes to a static delegate method rather than to the delegate
     * instance.
     */
    public static void setSdkInitCallback(ISdkInitCallback callback) {
        LiveSdkDelegate.setSdkInitCallback(callback);
    }

    /**
     * Unlike the callback setter above, this static method goes through the delegate's
     * getInstance, so the value lands on the delegate instance.
     */
    public static void setAppId(String appId) {
        LiveSdkDelegate.getInstance().setAppId(appId);
    }

    public static void setPackageName(String packageName) {
        LiveSdkDelegate.getInstance().setPackageName(packageName);
    }

    public static void setFileProviderAuthorities(String authorities) {
        LiveSdkDelegate.setFileProviderAuthorities(authorities);
    }

    public static void setOutPutFileRootPath(String path) {
        LiveSdkDelegate.setOutPutFileRootPath(path);
    }

    public void init(Application application) {
        LiveSdkDelegate.getInstance().init(application);
    }

    public void notifyAccountChange() {
        LiveSdkDelegate.getInstance().notifyAccountChange();
    }

    public void prepareLiveRoom() {
        LiveSdkDelegate.getInstance().prepareLiveRoom();
    }

    /**
     * Returns whatever page context the delegate builds for the given activity. The yuyin method
     * below does the same through the delegate's yuyin entry point.
     */
    public SDKLiveActivityPageContext getLiveRoomContext(LiveBaseActivity baseActivity) {
        return LiveSdkDelegate.getInstance().getLiveRoomContext(baseActivity);
    }

    public SDKYuyinLiveActivityPageContext getYuyinLiveRoomContext(LiveBaseActivity baseActivity) {
        return LiveSdkDelegate.getInstance().getYuyinLiveRoomContext(baseActivity);
    }

    public void setOpenLiveRoomCallBack(OpenLiveRoomCallBack openLiveRoomCallBack) {
        LiveSdkDelegate.getInstance().setOpenLiveRoomCallBack(openLiveRoomCallBack);
    }

    public void setOpenYuyinLiveRoomCallBack(OpenLiveRoomCallBack openLiveRoomCallBack) {
        LiveSdkDelegate.getInstance().setOpenYuyinLiveRoomCallBack(openLiveRoomCallBack);
    }

    public void setLiveRoomLifecycleCallBack(LiveRoomLifecycleCallBack callBack) {
        LiveSdkDelegate.getInstance().setLiveRoomLifecycleCallBack(callBack);
    }

    public void setYuyinLiveRoomLifecycleCallBack(YuyinLiveRoomLifecycleCallBack callBack) {
        LiveSdkDelegate.getInstance().setYuyinLiveRoomLifecycleCallBack(callBack);
    }

    /**
     * Shorthand for the two-argument overload with a null user name; the delegate receives the
     * null unchanged.
     */
    public void createLiveRoom(Context context) {
        createLiveRoom(context, null);
    }

    public void createYuyinLiveRoom(Context context, String userName) {
        LiveSdkDelegate.getInstance().createYuyinLiveRoom(context, userName);
    }

    public void createLiveRoom(Context context, String userName) {
        LiveSdkDelegate.getInstance().createLiveRoom(context, userName);
    }

    /**
     * The method is void, so the outcome reaches the host only through the callback handed to the
     * delegate.
     */
    public void checkUnclosedLive(CheckUnclosedLiveCallback callback) {
        LiveSdkDelegate.getInstance().checkUnclosedLive(callback);
    }

    public void enterUncloseLive(Activity activity, AlaLivePersonData liveInfo) {
        LiveSdkDelegate.getInstance().enterUncloseLive(activity, liveInfo);
    }

    public void cancelUncloseLive(AlaLivePersonData liveInfo) {
        LiveSdkDelegate.getInstance().cancelUncloseLive(liveInfo);
    }

    /**
     * The three video entry points differ only in how the room is identified: a room id string, a
     * numeric live id, or a user name. isFromBackGround, eventCategory and the JSON object pass
     * through untouched.
     */
    public void enterLiveRoomByRoomId(Context context, String roomId, boolean isFromBackGround, String eventCategory, JSONObject obj) {
        LiveSdkDelegate.getInstance().enterLiveRoomByRoomId(context, roomId, isFromBackGround, eventCategory, obj);
    }

    public void enterLiveRoomByLiveId(Context context, long liveId, boolean isFromBackGround, String eventCategory, JSONObject obj) {
        LiveSdkDelegate.getInstance().enterLiveRoomByLiveId(context, liveId, isFromBackGround, eventCategory, obj);
    }

    public void enterLiveRoomByUserName(Context context, String userName, boolean isFromBackGround, String eventCategory, JSONObject obj) {
        LiveSdkDelegate.getInstance().enterLiveRoomByUserName(context, userName, isFromBackGround, eventCategory, obj);
    }

    /**
     * These are the audio counterparts of the three methods above. They take the same parameters
     * and route them to the delegate's audio-room entry points.
     */
    public void enterAudioLiveRoomByRoomId(Context context, String roomId, boolean isFromBackGround, String eventCategory, JSONObject obj) {
        LiveSdkDelegate.getInstance().enterAudioLiveRoomByRoomId(context, roomId, isFromBackGround, eventCategory, obj);
    }

    public void enterAudioLiveRoomByLiveId(Context context, long liveId, boolean isFromBackGround, String eventCategory, JSONObject obj) {
        LiveSdkDelegate.getInstance().enterAudioLiveRoomByLiveId(context, liveId, isFromBackGround, eventCategory, obj);
    }

    public void enterAudioLiveRoomByUserName(Context context, String userName, boolean isFromBackGround, String eventCategory, JSONObject obj) {
        LiveSdkDelegate.getInstance().enterAudioLiveRoomByUserName(context, userName, isFromBackGround, eventCategory, obj);
    }

    /**
     * LoginManager is told the account changed before the delegate is asked to open the purchase
     * flow, so the refresh always runs first. enterBuyTBeanByIntent further down makes no such
     * call.
     */
    public void enterBuyTBean(String payResultUrl) {
        LoginManager.getInst().onReceiveAccountChanged();
        LiveSdkDelegate.getInstance().enterBuyTBean(payResultUrl);
    }

    public void setAccountCallback(AccountCallback accountCallback) {
        LiveSdkDelegate.getInstance().setAccountCallback(accountCallback);
    }

    public void setShareCallBack(SocialShareCallBack shareCallBack) {
        LiveSdkDelegate.getInstance().setShareCallBack(shareCallBack);
    }

    public void notifyShareSuccess(long liveId) {
        LiveSdkDelegate.getInstance().notifyShareSuccess(liveId);
    }

    public void setBeautyCallback(BeautyCallBack beautyCallback) {
        LiveSdkDelegate.getInstance().setBeautyCallback(beautyCallback);
    }

    public void setWebBrowserCallback(WebBrowserCallback webBrowserCallback) {
        LiveSdkDelegate.getInstance().setWebBrowserCallback(webBrowserCallback);
    }

    /**
     * Each builder setter from here on hands one host-side implementation to the delegate, and the
     * facade keeps no copy.
     */
    public void setNetWorkBuilder(INetWorkBuilder builder) {
        LiveSdkDelegate.getInstance().setNetWorkBuilder(builder);
    }

    public void setImageLoaderBuilder(IImageLoaderBuilder builder) {
        LiveSdkDelegate.getInstance().setImageLoaderBuilder(builder);
    }

    public void setMasterMiddleWareControllerBuilder(IMasterMiddleWareControllerBuilder builder) {
        LiveSdkDelegate.getInstance().setMasterMiddleWareControllerBuilder(builder);
    }

    public void setMasterEndControllerBuilder(IMasterEndViewControllerBuilder builder) {
        LiveSdkDelegate.getInstance().setMasterEndControllerBuilder(builder);
    }

    public void setShareChannelBuilder(IShareChannelBuild builder) {
        LiveSdkDelegate.getInstance().setShareChannelBuilder(builder);
    }

    /**
     * The channel type travels with its builder, so the host supplies a builder per channel type
     * rather than a single one.
     */
    public void addPayChannelBuilder(PayChannelType payChannel, IPayChannelBuilder builder) {
        LiveSdkDelegate.getInstance().addPayChannelBuilder(payChannel, builder);
    }

    public void setGiftDownloadImpl(IGiftDownloadInterface giftDownloadImpl) {
        LiveSdkDelegate.getInstance().setGiftDownloadImpl(giftDownloadImpl);
    }

    public void setLocationBuilder(ILocationBuilder builder) {
        LiveSdkDelegate.getInstance().setLocationBuilder(builder);
    }

    public void setExtraJumpBuilder(IExtraJumpBuilder builder) {
        LiveSdkDelegate.getInstance().setExtraJumpBuilder(builder);
    }

    public void setSchemeAbilityBuilder(ISchemeAbilityBuilder builder) {
        LiveSdkDelegate.getInstance().setSchemeAbilityBuilder(builder);
    }

    public void setExtraParamsBuilder(IExtraParamsBuilder builder) {
        LiveSdkDelegate.getInstance().setExtraParamsBuilder(builder);
    }

    public void setCustomToast(ICustomToast iCustomToast) {
        LiveSdkDelegate.getInstance().setCustomToast(iCustomToast);
    }

    public void setLivePageBuilder(ILivePageControllerBuilder builder) {
        LiveSdkDelegate.getInstance().setLivePageBuilder(builder);
    }

    public void setBdLikeZanBuilder(IAlaBdZanBuilder builder) {
        LiveSdkDelegate.getInstance().setBdLikeZanBuilder(builder);
    }

    public void setLivePlayerBuilder(ILivePlayerBuilder builder) {
        LiveSdkDelegate.getInstance().setLivePlayerBuilder(builder);
    }

    public void setLiveFloatingProxy(ILiveFloatingProxy liveFloatingProxy) {
        LiveSdkDelegate.getInstance().setLiveFloatingProxy(liveFloatingProxy);
    }

    public void setFinishLiveListener(IFinishLiveListener finishLiveListener) {
        LiveSdkDelegate.getInstance().setFinishLiveListener(finishLiveListener);
    }

    public void setLoadLibraryCallback(ILoadLibraryCallback loadLibraryCallback) {
        LiveSdkDelegate.getInstance().setLoadLibraryCallback(loadLibraryCallback);
    }

    public void setEditUserInfoCallback(ISdkEditUserInfoCallback callback) {
        LiveSdkDelegate.getInstance().setEditUserInfoCallback(callback);
    }

    /**
     * The delegate's getLiveFloating result is returned as is, with no wrapping or null check
     * here.
     */
    public IFloatingPlayer getLiveFloatingPlayer() {
        return LiveSdkDelegate.getInstance().getLiveFloating();
    }

    /**
     * appId here is an int, separate from the String given to setAppId, and is passed through
     * unchanged.
     */
    public void openFansListPage(Context context, String liveId, int appId) {
        LiveSdkDelegate.getInstance().openFansListPage(context, liveId, appId);
    }

    public void openAdminListPage(Context context, String liveId) {
        LiveSdkDelegate.getInstance().openAdminListPage(context);
    }

    public void openLiveExpPage(Context context, long liveId, int appId) {
        LiveSdkDelegate.getInstance().openLiveExpPage(context, liveId, appId);
    }

    public void openForbiddenListPage(Context context, String liveId) {
        LiveSdkDelegate.getInstance().openForbiddenListPage(context);
    }

    /**
     * The delegate takes liveId before forUserId, the reverse of this method's parameter order, so
     * a change to either signature must keep that swap.
     */
    public void openGuardianListPage(Context context, String forUserId, String liveId) {
        // mSyncData can still be null, for example before settings have synced. In that case the
        // photo URL prefix is left as it was and the page still opens.
        if (AlaSyncSettings.getInstance().mSyncData != null) {
            TbadkCoreApplication.getInst().setBigHeaderPhotoUrlPrefix(AlaSyncSettings.getInstance().mSyncData.mBigHeaderPhotoUrlPrefix);
        }
        LiveSdkDelegate.getInstance().openGuardianListPage(context, liveId, forUserId);
    }

    public void setBdStaticsBuilder(IAlaBdStaticsBuilder builder) {
        LiveSdkDelegate.getInstance().setBdStaticsBuilder(builder);
    }

    public void setupExceptionHandler() {
        LiveSdkDelegate.getInstance().setupExceptionHandler();
    }

    public void openPatronage(Context context) {
        LiveSdkDelegate.getInstance().openPatronage(context);
    }

    public void openPatrons(Context context, String forUserId) {
        LiveSdkDelegate.getInstance().openPatrons(context, forUserId);
    }

    /**
     * Measures the whole storage root in the background. The byte total is reported under
     * storage_fetch_space_total through the extra-params builder. Nothing is returned, so the
     * caller learns the figure only from that report.
     */
    public void fetchStorageTotalSpace() {
        new BdAsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                // getFileLength runs on the root directory inside doInBackground, so a slow walk
                // over a large tree does not hold up the calling thread.
                return FileHelper.getFileLength(new File(StorageHelper.getRootDir()));
            }

            @Override
            protected void onPostExecute(Long aLong) {
                super.onPostExecute(aLong);
                // Each call builds a fresh map with exactly one entry, and its key tells the
                // receiver which of the three storage operations is reporting.
                Map<String, Object> params = new HashMap<>();
                params.put("storage_fetch_space_total", aLong);
                // buildParamsExtra is looked up when the result is ready, not when the task
                // starts.
                ExtraParamsManager.getInstance().buildParamsExtra().process(params);
            }
        }.execute(new Void[0]);
    }

    /**
     * Follows the same pattern as fetchStorageTotalSpace, but measures only the cleanable
     * directory and reports under storage_fetch_space_cleanable.
     */
    public void fetchStorageCleanableSpace() {
        new BdAsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                return FileHelper.getFileLength(new File(StorageHelper.getCleanableDir()));
            }

            @Override
            protected void onPostExecute(Long aLong) {
                super.onPostExecute(aLong);
                Map<String, Object> params = new HashMap<>();
                params.put("storage_fetch_space_cleanable", aLong);
                ExtraParamsManager.getInstance().buildParamsExtra().process(params);
            }
        }.execute(new Void[0]);
    }

    /**
     * Deletes the cleanable directory in the background and reports FileHelper's boolean under
     * storage_clean_space_cleanable. The freed size is not reported, so the cleanable figure has
     * to be fetched again afterwards.
     */
    public void cleanStorageCleanableSpace() {
        new BdAsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // The value reported is exactly what deleteFileOrDir returns, with no retry or
                // extra check in this class.
                return FileHelper.deleteFileOrDir(new File(StorageHelper.getCleanableDir()));
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                Map<String, Object> params = new HashMap<>();
                params.put("storage_clean_space_cleanable", aBoolean);
                ExtraParamsManager.getInstance().buildParamsExtra().process(params);
            }
        }.execute(new Void[0]);
    }

    public void dispatchHostRes(Context context, String pageName) {
        LiveSdkDelegate.getInstance().dispatchHostRes(context, pageName);
    }

    public void setCustomProtocol(String protocol) {
        LiveSdkDelegate.getInstance().setCustomProtocol(protocol);
    }

    /**
     * This is static and registers through a static delegate method.
     */
    public static void addCustomSchemePath(String path, Class<? extends ILiveScheme> clazz) {
        // The delegate's getInstance is called only for its side effects, and its return value is
        // discarded.
        LiveSdkDelegate.getInstance();
        LiveSdkDelegate.addCustomSchemePath(path, clazz);
    }

    public boolean checkScheme(String scheme) {
        return LiveSdkDelegate.getInstance().checkScheme(scheme);
    }

    /**
     * The overloads without a Context pass null in its place, leaving the delegate to decide how
     * to open the scheme without one.
     */
    public boolean openScheme(String scheme) {
        return openScheme(null, scheme);
    }

    public boolean openScheme(Context context, String scheme) {
        return LiveSdkDelegate.getInstance().openScheme(context, scheme);
    }

    /**
     * Same null-context path, plus the callback passed to the delegate's three-argument
     * openScheme.
     */
    public boolean openScheme(String scheme, SchemeCallback uiCompleteCallback) {
        return LiveSdkDelegate.getInstance().openScheme(null, scheme, uiCompleteCallback);
    }

    public boolean openScheme(Context context, String scheme, SchemeCallback uiCompleteCallback) {
        return LiveSdkDelegate.getInstance().openScheme(context, scheme, uiCompleteCallback);
    }

    /**
     * appId is a long here, whereas setAppId takes a String and the list pages take an int. All
     * four arguments go to the delegate unchanged.
     */
    public void initIM(Context context, long appId, int platformId, String sid) {
        LiveSdkDelegate.getInstance().initIM(context, appId, platformId, sid);
    }

    /**
     * isRelease is passed straight through with no inversion, so its meaning is whatever the
     * delegate's setImEnvDebug assigns to it.
     */
    public void setImEnvDebug(boolean isRelease) {
        LiveSdkDelegate.getInstance().setImEnvDebug(isRelease);
    }

    public void setTnConfig(String tnConfig) {
        LiveSdkDelegate.getInstance().setTnConfig(tnConfig);
    }

    /**
     * Separate from setTnConfig above: both take a string, but each calls its own delegate method.
     */
    public void serCurrentTnConfig(String tnConfig) {
        LiveSdkDelegate.getInstance().serCurrentTnConfig(tnConfig);
    }

    /**
     * This is the first of three subapp setters. Together they pass a name, a version name and an
     * int version code, each to its own delegate method.
     */
    public void setSubappName(String sobappName) {
        LiveSdkDelegate.getInstance().setSubappName(sobappName);
    }

    public void setSubappVersionName(String subappVersionName) {
        LiveSdkDelegate.getInstance().setSubappVersionName(subappVersionName);
    }

    public void setSubappVersionCode(int subappVersionCode) {
        LiveSdkDelegate.getInstance().setSubappVersionCode(subappVersionCode);
    }

    public void openSdkWebView(Context context, String url) {
        LiveSdkDelegate.getInstance().openSdkWebView(context, url);
    }

    /**
     * name and id go straight to the delegate; this class neither checks nor stores them.
     */
    public void realAuthen(Context context, String name, String id) {
        LiveSdkDelegate.getInstance().realAuthen(context, name, id);
    }

    /**
     * index is forwarded as is; the delegate decides which server each index selects.
     */
    public void setAppServer(Context context, int index) {
        LiveSdkDelegate.getInstance().setAppServer(context, index);
    }

    public void openMylive(Context context) {
        LiveSdkDelegate.getInstance().openMylive(context);
    }

    public void noticeModifyNickname(Context context, String nickName) {
        LiveSdkDelegate.getInstance().noticeModifyNickname(context, nickName);
    }

    public void setGuideTabBuilder(IGuideTabBuilder builder) {
        LiveSdkDelegate.getInstance().setGuideTabBuilder(builder);
    }

    public void setResourceAdapter(IResourceAdapter adapter) {
        LiveSdkDelegate.getInstance().setResourceAdapter(adapter);
    }

    public void syncConfig() {
        LiveSdkDelegate.getInstance().syncConfig();
    }

    public void setAudienceLiveStateSchedulerBuilder(IAudienceLiveStateSchedulerBuilder builder) {
        LiveSdkDelegate.getInstance().setAudienceLiveStateSchedulerBuilder(builder);
    }

    public void setBeautyPanelBuilder(IBeautyPanelBuilder builder) {
        LiveSdkDelegate.getInstance().setBeautyPanelBuilder(builder);
    }

    public void setStickerPanelBuilder(ILiveStickerControllerBuilder builder) {
        LiveSdkDelegate.getInstance().setStickerPanelBuilder(builder);
    }

    /**
     * Pairs with the next method: this one pushes a user id and an int status into the delegate,
     * and the next one registers a callback for changes reported by the SDK.
     */
    public void notifyAttentionStatusChangedFromHost(String userId, int status) {
        LiveSdkDelegate.getInstance().notifyAttentionStatusChangedFromHost(userId, status);
    }

    public void setAttentionStatusChangedFromSDKCallBack(IAttentionStatusCallBack callBack) {
        LiveSdkDelegate.getInstance().setAttentionStatusChangedFromSDKCallBack(callBack);
    }

    public void setPlayerInitController(IPlayerInitController controller) {
        LiveSdkDelegate.getInstance().setPlayerInitController(controller);
    }

    public void setLiveRoomStatusCallback(LiveRoomStatusCallback callback) {
        LiveSdkDelegate.getInstance().setLiveRoomStatusCallback(callback);
    }

    /**
     * Like enterBuyTBean but takes a Context, and it does not notify LoginManager before
     * delegating.
     */
    public void enterBuyTBeanByIntent(Context context, String payResultUrl) {
        LiveSdkDelegate.getInstance().enterBuyTBeanByIntent(context, payResultUrl);
    }

    /**
     * This and the next method are the intent variants of openPatronage and openPatrons. They take
     * the same arguments plus a Context and reach separate delegate methods.
     */
    public void openPatronageByIntent(Context context) {
        LiveSdkDelegate.getInstance().openPatronageByIntent(context);
    }

    public void openPatronsByIntent(Context context, String userId) {
        LiveSdkDelegate.getInstance().openPatronsByIntent(context, userId);
    }

    public void setRtcAppid(String rtcAppid) {
        LiveSdkDelegate.getInstance().setRtcAppid(rtcAppid);
    }

    /**
     * bytes, type and subType are forwarded unchanged. This method is void, so the outcome can
     * reach the caller only through the StorageOptManager callback.
     */
    public void updateStorageOptQuota(long bytes, int type, int subType, StorageOptManager.Callback callback) {
        LiveSdkDelegate.getInstance().updateStorageOptQuota(bytes, type, subType, callback);
    }
}
