/*
 * The single point where the host app configures and drives the live SDK. Builders, callbacks and
 * strings from the host are stored in fields of the one shared instance, or in static fields when
 * they can be set before it exists; a few setters also forward to their own managers. Pages open
 * through explicit intents, page configs, or the web page loaded from TbConfig.SERVER_ADDRESS plus
 * a path. Server calls go through sendHttp, which registers a task and a one-shot listener per
 * request, and host answers reach SDK listeners over the message bus. prepareLiveRoom, which init
 * runs, registers the pages that the config-based open calls start.
 */
package com.baidu.tieba.sdk.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.baidu.live.AlaConfig;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.CustomMessage;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.framework.task.CustomMessageTask;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.adp.lib.image.loader.interfaces.IImageLoaderBuilder;
import com.baidu.live.adp.lib.network.http.interfaces.INetWorkBuilder;
import com.baidu.live.adp.widget.ICustomToast;
import com.baidu.live.channelguide.IGuideTabBuilder;
import com.baidu.live.data.AlaLivePersonData;
import com.baidu.live.data.AlaSyncData;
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
import com.baidu.live.liveroom.scheduler.LiveStateSchedulerManager;
import com.baidu.live.master.CheckUnclosedLiveCallback;
import com.baidu.live.player.IPlayerInitController;
import com.baidu.live.rename.EditUserInfoManager;
import com.baidu.live.rename.ISdkEditUserInfoCallback;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.storage.opt.StorageOptManager;
import com.baidu.live.tbadk.ISdkInitCallback;
import com.baidu.live.tbadk.TbConfig;
import com.baidu.live.tbadk.ala.zan.IAlaBdZanBuilder;
import com.baidu.live.tbadk.attention.IAttentionStatusCallBack;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.AlaLiveRoomActivityConfig;
import com.baidu.live.tbadk.core.atomdata.BuyTBeanActivityConfig;
import com.baidu.live.tbadk.core.atomdata.CommonWebViewActivityConfig;
import com.baidu.live.tbadk.core.atomdata.YuyinAlaLiveRoomActivityConfig;
import com.baidu.live.tbadk.core.atomdata.YuyinAlaMasterLiveRoomActivityConfig;
import com.baidu.live.tbadk.coreextra.message.UpdateAttentionMessage;
import com.baidu.live.tbadk.extrajump.ExtraJumpManager;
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
import com.baidu.live.tbadk.schemeability.SchemeAbilityManager;
import com.baidu.live.tbadk.share.single.interfaces.IShareChannelBuild;
import com.baidu.live.tbadk.statics.IAlaBdStaticsBuilder;
import com.baidu.live.tbadk.task.TbHttpMessageTask;
import com.baidu.live.tbadk.util.IResourceAdapter;
import com.baidu.searchbox.live.base.LiveBaseActivity;
import com.baidu.tieba.ala.liveroom.master.AlaMasterLiveRoomActivity;
import com.baidu.tieba.live.tbean.BuyTBeanActivity;
import com.baidu.tieba.ala.LiveFlowerTaskInitialize;
import com.baidu.tieba.ala.liveroom.challenge.AlaLiveChallengeInitialize;
import com.baidu.tieba.ala.charm.ALaCharmInitialize;
import com.baidu.tieba.ala.guardclub.GuardClubInitialize;
import com.baidu.tieba.ala.livewishlist.AlaWishListInitialize;
import com.baidu.tieba.ala.liveroom.dynamichotword.DynamicHotWordPanel;
import com.baidu.tieba.sdk.LiveSdkLibInitialize;
import com.baidu.tieba.sdk.callback.AccountCallback;
import com.baidu.tieba.sdk.callback.BeautyCallBack;
import com.baidu.tieba.sdk.callback.LiveRoomLifecycleCallBack;
import com.baidu.tieba.sdk.callback.OpenLiveRoomCallBack;
import com.baidu.tieba.sdk.callback.SocialShareCallBack;
import com.baidu.tieba.sdk.callback.WebBrowserCallback;
import com.baidu.tieba.sdk.callback.YuyinLiveRoomLifecycleCallBack;
import com.baidu.tieba.sdk.liveroom.SDKLiveActivityPageContext;
import com.baidu.tieba.sdk.liveroom.SDKYuyinLiveActivityPageContext;
import com.baidu.tieba.sdk.login.LoginManager;
import com.baidu.tieba.yuyinala.liveroom.AlaMasterLiveInitialize;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live SDK behind TbLiveSdk: keeps what the host hands in (builders, callbacks, settings),
 * opens the SDK's pages and forwards host notices.
 */
public class LiveSdkDelegate {
    private static final String TAG = "LiveSdkDelegate";
    /**
     * Intent extra keys that enterLiveRoom sets on every room intent.
     */
    public static final String EXTRA_FROM_BACKGROUND = "is_from_background";
    public static final String EXTRA_EVENT_CATEGORY = "event_category";
    /**
     * Bus command ids for the three server calls this class makes; each one ties a task, its
     * listener and its message together in sendHttp.
     */
    private static final int CMD_SYNC = 1021101;
    private static final int CMD_GET_LIVE_INFO = 1021102;
    private static final int CMD_CLOSE_LIVE = 1021103;
    /**
     * The live_status value that LiveInfoResponse treats as a live still running.
     */
    private static final int LIVE_STATUS_OPEN = 1;
    /**
     * Created lazily by getInstance; the static setters below work without it.
     */
    private static LiveSdkDelegate sInstance;
    /**
     * Static, so the host can set these before getInstance creates the delegate.
     */
    private static ISdkInitCallback sSdkInitCallback;
    private static String sFileProviderAuthorities;
    private static String sOutPutFileRootPath;
    private static final Map<String, Class<? extends ILiveScheme>> sCustomSchemePaths = new HashMap<>();

    /**
     * The Application that init last accepted, compared by identity to skip repeat calls.
     */
    private Application mApplication;
    private String mAppId;
    private String mPackageName;
    /**
     * The scheme that checkScheme compares against, exactly and case-sensitively;
     * setCustomProtocol replaces it.
     */
    private String mCustomProtocol = "bdlive";
    /**
     * Separate callbacks for video and voice rooms; each setter replaces only its own field.
     */
    private OpenLiveRoomCallBack mOpenLiveRoomCallBack;
    private OpenLiveRoomCallBack mOpenYuyinLiveRoomCallBack;
    private LiveRoomLifecycleCallBack mLiveRoomLifecycleCallBack;
    private YuyinLiveRoomLifecycleCallBack mYuyinLiveRoomLifecycleCallBack;
    private SocialShareCallBack mShareCallBack;
    private BeautyCallBack mBeautyCallBack;
    private WebBrowserCallback mWebBrowserCallback;
    /**
     * Builders the host supplies. Each setter replaces the earlier builder, and passing null
     * clears it.
     */
    private INetWorkBuilder mNetWorkBuilder;
    private IImageLoaderBuilder mImageLoaderBuilder;
    private IMasterMiddleWareControllerBuilder mMasterMiddleWareControllerBuilder;
    private IMasterEndViewControllerBuilder mMasterEndControllerBuilder;
    private IShareChannelBuild mShareChannelBuilder;
    /**
     * One builder per pay channel. An EnumMap keeps at most one entry per PayChannelType, so a
     * second add for the same channel replaces the first.
     */
    private final Map<PayChannelType, IPayChannelBuilder> mPayChannelBuilders = new EnumMap<>(PayChannelType.class);
    private IGiftDownloadInterface mGiftDownloadImpl;
    private ILocationBuilder mLocationBuilder;
    private IExtraJumpBuilder mExtraJumpBuilder;
    private ISchemeAbilityBuilder mSchemeAbilityBuilder;
    private ICustomToast mCustomToast;
    private ILivePageControllerBuilder mLivePageBuilder;
    private IAlaBdZanBuilder mBdLikeZanBuilder;
    private ILivePlayerBuilder mLivePlayerBuilder;
    private ILiveFloatingProxy mLiveFloatingProxy;
    private IFinishLiveListener mFinishLiveListener;
    private ILoadLibraryCallback mLoadLibraryCallback;
    private IAlaBdStaticsBuilder mBdStaticsBuilder;
    private IGuideTabBuilder mGuideTabBuilder;
    private IResourceAdapter mResourceAdapter;
    private IAudienceLiveStateSchedulerBuilder mAudienceLiveStateSchedulerBuilder;
    private IBeautyPanelBuilder mBeautyPanelBuilder;
    private ILiveStickerControllerBuilder mStickerPanelBuilder;
    private IAttentionStatusCallBack mAttentionStatusCallBack;
    private IPlayerInitController mPlayerInitController;
    private LiveRoomStatusCallback mLiveRoomStatusCallback;
    /**
     * Values the host hands in through the set and notice methods below; each call replaces the
     * previous value.
     */
    private String mNickName;
    private long mImAppId;
    private int mImPlatformId;
    private String mImSid;
    private boolean mImEnvRelease;
    private String mTnConfig;
    private String mCurrentTnConfig;
    private String mSubappName;
    private String mSubappVersionName;
    private int mSubappVersionCode;
    private String mRtcAppid;
    private int mAppServerIndex;
    /**
     * The last live id passed to notifyShareSuccess; 0 until then.
     */
    private long mSharedLiveId;

    public static LiveSdkDelegate getInstance() {
        // Double-checked creation. The outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (LiveSdkDelegate.class) {
                if (sInstance == null) {
                    sInstance = new LiveSdkDelegate();
                }
            }
        }
        return sInstance;
    }

    public static void setSdkInitCallback(ISdkInitCallback callback) {
        sSdkInitCallback = callback;
    }

    public static void setFileProviderAuthorities(String authorities) {
        sFileProviderAuthorities = authorities;
    }

    public static void setOutPutFileRootPath(String path) {
        sOutPutFileRootPath = path;
    }

    public static void addCustomSchemePath(String path, Class<? extends ILiveScheme> clazz) {
        // A later call with the same path replaces the earlier handler class. The path must be in
        // the host-plus-path form that checkScheme builds, without the leading scheme.
        sCustomSchemePaths.put(path, clazz);
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    /** Sets up the SDK's application object once, then registers the SDK's pages. */
    public void init(Application application) {
        // Identity check: a second call with the same Application does nothing, so pages are
        // registered once. A different Application runs the whole setup again.
        if (mApplication == application) {
            return;
        }
        mApplication = application;
        // Constructed for its effect; the new object is not stored here.
        new TbadkCoreApplication(application);
        prepareLiveRoom();
    }

    /** Registers the SDK's own pages with the page registry. */
    public void prepareLiveRoom() {
        TbadkCoreApplication app = TbadkCoreApplication.getInst();
        app.RegisterIntent(BuyTBeanActivityConfig.class, BuyTBeanActivity.class);
        // A room's hot-word panel: AlaDynamicHotWordController asks task 2913080 for one.
        MessageManager.getInstance().registerTask(new CustomMessageTask(2913080, new CustomMessageTask.CustomRunnable<Object>() {
            @Override
            public CustomResponsedMessage<?> run(CustomMessage<Object> message) {
                // A new panel is built for every request, so two requesters never share one.
                return new CustomResponsedMessage<>(2913080, new DynamicHotWordPanel());
            }
        }));
        try {
            // Class.forName runs each class's static block, which binds page configs to
            // activities. A class is initialized once per class loader, so later calls register
            // nothing again. If one class is missing, the loop stops there and the classes after
            // it stay unloaded.
            Class.forName(LiveSdkLibInitialize.class.getName());
            Class.forName(AlaMasterLiveInitialize.class.getName());
            Class.forName(LiveFlowerTaskInitialize.class.getName());
            Class.forName(AlaLiveChallengeInitialize.class.getName());
            Class.forName(ALaCharmInitialize.class.getName());
            Class.forName(GuardClubInitialize.class.getName());
            Class.forName(AlaWishListInitialize.class.getName());
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "page registration", e);
        }
    }

    /** Reads the host's account again (through the AccountCallback) into the SDK. */
    public void notifyAccountChange() {
        LoginManager.getInst().onReceiveAccountChanged();
    }

    /**
     * Returns a new page context on every call; nothing here caches it.
     */
    public SDKLiveActivityPageContext getLiveRoomContext(LiveBaseActivity baseActivity) {
        return new SDKLiveActivityPageContext(baseActivity);
    }

    public SDKYuyinLiveActivityPageContext getYuyinLiveRoomContext(LiveBaseActivity baseActivity) {
        return new SDKYuyinLiveActivityPageContext(baseActivity);
    }

    public void setOpenLiveRoomCallBack(OpenLiveRoomCallBack callBack) {
        mOpenLiveRoomCallBack = callBack;
    }

    public void setOpenYuyinLiveRoomCallBack(OpenLiveRoomCallBack callBack) {
        mOpenYuyinLiveRoomCallBack = callBack;
    }

    public void setLiveRoomLifecycleCallBack(LiveRoomLifecycleCallBack callBack) {
        mLiveRoomLifecycleCallBack = callBack;
    }

    public void setYuyinLiveRoomLifecycleCallBack(YuyinLiveRoomLifecycleCallBack callBack) {
        mYuyinLiveRoomLifecycleCallBack = callBack;
    }

    /** Opens the broadcast page; userName carries the start parameters, if any. */
    public void createLiveRoom(Context context, String userName) {
        Intent intent = new Intent(context, AlaMasterLiveRoomActivity.class);
        // The string travels unchanged as EXTRA_PARAMS, including null.
        intent.putExtra(AlaMasterLiveRoomActivity.EXTRA_PARAMS, userName);
        // The private startActivity adds FLAG_ACTIVITY_NEW_TASK when context is not an Activity.
        startActivity(context, intent);
    }

    /** Opens the voice-room creation page (registered by AlaMasterLiveInitialize). */
    public void createYuyinLiveRoom(Context context, String userName) {
        // Unlike createLiveRoom, this opens through a page config instead of an explicit intent.
        new YuyinAlaMasterLiveRoomActivityConfig(context, userName).startActivity();
    }

    /** Asks the server for the current user's live; callback hears it when it is still open, else null. */
    public void checkUnclosedLive(final CheckUnclosedLiveCallback callback) {
        HttpMessage message = new HttpMessage(CMD_GET_LIVE_INFO);
        // The user id is read at call time, so it reflects the last account change.
        message.addParam("user_id", TbadkCoreApplication.getCurrentAccount());
        sendHttp(message, AlaConfig.ALA_LIVE_GET_LIVE_INFO_URL, LiveInfoResponse.class, new HttpMessageListener(CMD_GET_LIVE_INFO) {
            @Override
            public void onMessage(HttpResponsedMessage responsedMessage) {
                // callback gets null for any other answer class or when the live is not open.
                // callback itself must not be null, because it is called without a check.
                callback.onResult(responsedMessage instanceof LiveInfoResponse ? ((LiveInfoResponse) responsedMessage).mUnclosedLive : null);
            }
        });
    }

    /** Goes back to the broadcast page of the live that was not closed. */
    public void enterUncloseLive(Activity activity, AlaLivePersonData liveInfo) {
        Intent intent = new Intent(activity, AlaMasterLiveRoomActivity.class);
        // Only the live id is passed on; liveInfo must not be null.
        intent.putExtra(AlaLiveRoomActivityConfig.LIVE_ID, liveInfo.liveId);
        startActivity(activity, intent);
    }

    /** Closes the live that was not closed, on the server. */
    public void cancelUncloseLive(AlaLivePersonData liveInfo) {
        HttpMessage message = new HttpMessage(CMD_CLOSE_LIVE);
        message.addParam("live_id", liveInfo.liveId);
        // With no listener the answer is not read, so the caller hears of neither success nor
        // failure.
        sendHttp(message, AlaConfig.ALA_CLOSE_LIVE_URL, HttpResponsedMessage.class, null);
    }

    /**
     * The six enter methods differ only in the config class and the id that fills it. Each passes
     * obj as JSON text (or null) and then shares enterLiveRoom's extras.
     */
    public void enterLiveRoomByRoomId(Context context, String roomId, boolean isFromBackGround, String eventCategory, JSONObject obj) {
        AlaLiveRoomActivityConfig config = new AlaLiveRoomActivityConfig(context);
        config.addExtraByRoomId(roomId, otherParams(obj));
        enterLiveRoom(config, isFromBackGround, eventCategory);
    }

    public void enterLiveRoomByLiveId(Context context, long liveId, boolean isFromBackGround, String eventCategory, JSONObject obj) {
        AlaLiveRoomActivityConfig config = new AlaLiveRoomActivityConfig(context);
        config.addExtraByLiveId(liveId, otherParams(obj));
        enterLiveRoom(config, isFromBackGround, eventCategory);
    }

    public void enterLiveRoomByUserName(Context context, String userName, boolean isFromBackGround, String eventCategory, JSONObject obj) {
        AlaLiveRoomActivityConfig config = new AlaLiveRoomActivityConfig(context);
        config.addExtraByUserName(userName, otherParams(obj));
        enterLiveRoom(config, isFromBackGround, eventCategory);
    }

    public void enterAudioLiveRoomByRoomId(Context context, String roomId, boolean isFromBackGround, String eventCategory, JSONObject obj) {
        YuyinAlaLiveRoomActivityConfig config = new YuyinAlaLiveRoomActivityConfig(context);
        config.addExtraByRoomId(roomId, otherParams(obj));
        enterLiveRoom(config, isFromBackGround, eventCategory);
    }

    public void enterAudioLiveRoomByLiveId(Context context, long liveId, boolean isFromBackGround, String eventCategory, JSONObject obj) {
        YuyinAlaLiveRoomActivityConfig config = new YuyinAlaLiveRoomActivityConfig(context);
        config.addExtraByLiveId(liveId, otherParams(obj));
        enterLiveRoom(config, isFromBackGround, eventCategory);
    }

    public void enterAudioLiveRoomByUserName(Context context, String userName, boolean isFromBackGround, String eventCategory, JSONObject obj) {
        YuyinAlaLiveRoomActivityConfig config = new YuyinAlaLiveRoomActivityConfig(context);
        config.addExtraByUserName(userName, otherParams(obj));
        enterLiveRoom(config, isFromBackGround, eventCategory);
    }

    /**
     * Turns the host's extra JSON into the string form the configs take; null stays null.
     */
    private static String otherParams(JSONObject obj) {
        return obj != null ? obj.toString() : null;
    }

    /**
     * Also accepts the voice-room config: YuyinAlaLiveRoomActivityConfig is passed here, so it
     * must extend AlaLiveRoomActivityConfig. Both extras are set before startActivity, so the room
     * page can read them when it is created.
     */
    private static void enterLiveRoom(AlaLiveRoomActivityConfig config, boolean isFromBackGround, String eventCategory) {
        config.getIntent().putExtra(EXTRA_FROM_BACKGROUND, isFromBackGround);
        config.getIntent().putExtra(EXTRA_EVENT_CATEGORY, eventCategory);
        config.startActivity();
    }

    /** Opens the T-bean purchase page; payResultUrl is the caller's parameters (JSON) or null. */
    public void enterBuyTBean(String payResultUrl) {
        // Uses the application as the context, since no caller context is given.
        enterBuyTBeanByIntent(TbadkCoreApplication.getInst(), payResultUrl);
    }

    public void enterBuyTBeanByIntent(Context context, String payResultUrl) {
        // Opens through the config with the given context; payResultUrl is passed on unchanged.
        new BuyTBeanActivityConfig(context, payResultUrl).startActivity();
    }

    /** Keeps the host's account source and reads the account from it at once. */
    public void setAccountCallback(AccountCallback accountCallback) {
        LoginManager.getInst().setAccountCallback(accountCallback);
        // Reads the account right after storing its source, so the SDK has it without waiting for
        // notifyAccountChange.
        LoginManager.getInst().onReceiveAccountChanged();
    }

    public void setShareCallBack(SocialShareCallBack shareCallBack) {
        mShareCallBack = shareCallBack;
    }

    /** Keeps the live that the host reports as shared. */
    public void notifyShareSuccess(long liveId) {
        // Only the id is kept; no page is told.
        mSharedLiveId = liveId;
    }

    public void setBeautyCallback(BeautyCallBack beautyCallback) {
        mBeautyCallBack = beautyCallback;
    }

    public void setWebBrowserCallback(WebBrowserCallback webBrowserCallback) {
        mWebBrowserCallback = webBrowserCallback;
    }

    public void setNetWorkBuilder(INetWorkBuilder builder) {
        mNetWorkBuilder = builder;
    }

    public void setImageLoaderBuilder(IImageLoaderBuilder builder) {
        mImageLoaderBuilder = builder;
    }

    public void setMasterMiddleWareControllerBuilder(IMasterMiddleWareControllerBuilder builder) {
        mMasterMiddleWareControllerBuilder = builder;
    }

    public void setMasterEndControllerBuilder(IMasterEndViewControllerBuilder builder) {
        mMasterEndControllerBuilder = builder;
    }

    public void setShareChannelBuilder(IShareChannelBuild builder) {
        mShareChannelBuilder = builder;
    }

    public void addPayChannelBuilder(PayChannelType payChannel, IPayChannelBuilder builder) {
        mPayChannelBuilders.put(payChannel, builder);
    }

    public void setGiftDownloadImpl(IGiftDownloadInterface giftDownloadImpl) {
        mGiftDownloadImpl = giftDownloadImpl;
    }

    public void setLocationBuilder(ILocationBuilder builder) {
        mLocationBuilder = builder;
    }

    public void setExtraJumpBuilder(IExtraJumpBuilder builder) {
        mExtraJumpBuilder = builder;
        // Kept here and also handed to ExtraJumpManager, so both hold the same builder.
        ExtraJumpManager.getInstance().setBuilder(builder);
    }

    public void setSchemeAbilityBuilder(ISchemeAbilityBuilder builder) {
        mSchemeAbilityBuilder = builder;
        // Same pattern: stored here and handed to SchemeAbilityManager.
        SchemeAbilityManager.getInstance().setBuilder(builder);
    }

    public void setExtraParamsBuilder(IExtraParamsBuilder builder) {
        // Unlike the two setters above, this keeps no field; ExtraParamsManager alone holds the
        // builder.
        ExtraParamsManager.getInstance().setBuilder(builder);
    }

    public void setCustomToast(ICustomToast iCustomToast) {
        mCustomToast = iCustomToast;
    }

    public void setLivePageBuilder(ILivePageControllerBuilder builder) {
        mLivePageBuilder = builder;
    }

    public void setBdLikeZanBuilder(IAlaBdZanBuilder builder) {
        mBdLikeZanBuilder = builder;
    }

    public void setLivePlayerBuilder(ILivePlayerBuilder builder) {
        mLivePlayerBuilder = builder;
    }

    public void setLiveFloatingProxy(ILiveFloatingProxy liveFloatingProxy) {
        // Read by getLiveFloating, which returns null while this is unset and otherwise whatever
        // the proxy returns.
        mLiveFloatingProxy = liveFloatingProxy;
    }

    public void setFinishLiveListener(IFinishLiveListener finishLiveListener) {
        mFinishLiveListener = finishLiveListener;
    }

    public void setLoadLibraryCallback(ILoadLibraryCallback loadLibraryCallback) {
        mLoadLibraryCallback = loadLibraryCallback;
    }

    /** The callback that hears the host's answers to user-info edits (notifyEditUserInfoRes). */
    public void setEditUserInfoCallback(ISdkEditUserInfoCallback callback) {
        // Not kept here; EditUserInfoManager holds it.
        EditUserInfoManager.getInstance().setHostEditUserInfoResponseCallback(callback);
    }

    /** The host's floating player, or null when the host has no floating window. */
    public IFloatingPlayer getLiveFloating() {
        return mLiveFloatingProxy != null ? mLiveFloatingProxy.getFloatingPlayer() : null;
    }

    /** The fans of userId (the plugin hands the user and the user's sex, which names the page). */
    public void openFansListPage(Context context, String userId, int sex) {
        // Uri.encode escapes the user id, so "a b&c" becomes "a%20b%26c". sex is an int and goes
        // in as digits.
        openSdkWebView(context, TbConfig.SERVER_ADDRESS + "ala/fans_list?user_id=" + Uri.encode(userId) + "&sex=" + sex);
    }

    public void openAdminListPage(Context context) {
        // Fixed page paths take no parameters.
        openSdkWebView(context, TbConfig.SERVER_ADDRESS + "ala/admin_list");
    }

    public void openLiveExpPage(Context context, long liveId, int appId) {
        // Both ids are numbers, so they need no escaping.
        openSdkWebView(context, TbConfig.SERVER_ADDRESS + "ala/exp?live_id=" + liveId + "&app_id=" + appId);
    }

    public void openForbiddenListPage(Context context) {
        openSdkWebView(context, TbConfig.SERVER_ADDRESS + "ala/forbidden_list");
    }

    public void openGuardianListPage(Context context, String liveId, String forUserId) {
        // Both ids are strings, and each is escaped separately with Uri.encode.
        openSdkWebView(context, TbConfig.SERVER_ADDRESS + "ala/guardian_list?live_id=" + Uri.encode(liveId) + "&user_id=" + Uri.encode(forUserId));
    }

    public void setBdStaticsBuilder(IAlaBdStaticsBuilder builder) {
        mBdStaticsBuilder = builder;
    }

    /** Logs uncaught exceptions of the SDK, then hands them to the handler that was there before. */
    public void setupExceptionHandler() {
        // Captured once, at call time. Calling this twice wraps the first wrapper, so each
        // uncaught exception is logged twice before the earlier handler sees it.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e(TAG, "uncaught in " + thread.getName(), throwable);
                // When no handler was installed before, the log line is all that happens here.
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public void openPatronage(Context context) {
        openSdkWebView(context, TbConfig.SERVER_ADDRESS + "ala/patronage");
    }

    public void openPatrons(Context context, String forUserId) {
        openSdkWebView(context, TbConfig.SERVER_ADDRESS + "ala/patrons?user_id=" + Uri.encode(forUserId));
    }

    public void openPatronageByIntent(Context context) {
        // Delegates unchanged to openPatronage.
        openPatronage(context);
    }

    public void openPatronsByIntent(Context context, String userId) {
        openPatrons(context, userId);
    }

    /** Hands the host's answer to an asynchronous request ({"cmd": N, ...}) to the SDK's listeners of N on the bus. */
    public void dispatchHostRes(Context context, String data) {
        try {
            JSONObject answer = new JSONObject(data);
            // A missing "cmd" gives 0. The whole JSON object, cmd included, becomes the message's
            // data; {"cmd": 5, "x": 1} goes out on command 5.
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(answer.optInt("cmd"), answer));
        } catch (JSONException e) {
            // Text that is not a JSON object is logged and dropped; nothing is dispatched.
            Log.e(TAG, "host answer " + data, e);
        }
    }

    public void setCustomProtocol(String protocol) {
        // Must not be null, since checkScheme calls equals on it.
        mCustomProtocol = protocol;
    }

    /** True for a scheme of the SDK's protocol whose path has a handler. */
    public boolean checkScheme(String scheme) {
        if (scheme == null) {
            return false;
        }
        Uri uri = Uri.parse(scheme);
        return mCustomProtocol.equals(uri.getScheme()) && sCustomSchemePaths.containsKey(uri.getHost() + uri.getPath());
    }

    public boolean openScheme(Context context, String scheme) {
        return openScheme(context, scheme, null);
    }

    /** Hands the scheme to its path's handler; false when no handler takes it. */
    public boolean openScheme(Context context, String scheme, SchemeCallback uiCompleteCallback) {
        // Reuses checkScheme, so a null scheme, a foreign protocol or an unknown path all return
        // false before any handler is built.
        if (!checkScheme(scheme)) {
            return false;
        }
        Uri uri = Uri.parse(scheme);
        try {
            // Builds a new handler object per call through its no-argument constructor; a class
            // without an accessible one ends in the catch below.
            ILiveScheme handler = sCustomSchemePaths.get(uri.getHost() + uri.getPath()).newInstance();
            // A null context falls back to the application, and handle's own result is returned.
            return handler.handle(context != null ? context : TbadkCoreApplication.getInst(), uri, uiCompleteCallback);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "scheme handler " + scheme, e);
            return false;
        }
    }

    public void initIM(Context context, long appId, int platformId, String sid) {
        // Only stored; nothing is started here.
        mImAppId = appId;
        mImPlatformId = platformId;
        mImSid = sid;
    }

    public void setImEnvDebug(boolean isRelease) {
        // The parameter named isRelease is stored as mImEnvRelease exactly as given.
        mImEnvRelease = isRelease;
    }

    public void setTnConfig(String tnConfig) {
        mTnConfig = tnConfig;
    }

    public void serCurrentTnConfig(String tnConfig) {
        // Sets mCurrentTnConfig, which is separate from the mTnConfig set above.
        mCurrentTnConfig = tnConfig;
    }

    public void setSubappName(String subappName) {
        mSubappName = subappName;
    }

    public void setSubappVersionName(String subappVersionName) {
        mSubappVersionName = subappVersionName;
    }

    public void setSubappVersionCode(int subappVersionCode) {
        mSubappVersionCode = subappVersionCode;
    }

    /** Opens the SDK's web page on url. */
    public void openSdkWebView(Context context, String url) {
        // A null context falls back to the application, so every open method built on this also
        // accepts null.
        new CommonWebViewActivityConfig(context != null ? context : TbadkCoreApplication.getInst(), url).startActivity();
    }

    public void realAuthen(Context context, String name, String id) {
        // Name and id are each escaped with Uri.encode before going into the query.
        openSdkWebView(context, TbConfig.SERVER_ADDRESS + "ala/real_authen?name=" + Uri.encode(name) + "&id=" + Uri.encode(id));
    }

    public void setAppServer(Context context, int index) {
        // Only the index is kept; the context is not stored.
        mAppServerIndex = index;
    }

    public void openMylive(Context context) {
        openSdkWebView(context, TbConfig.SERVER_ADDRESS + "ala/my_live");
    }

    public void noticeModifyNickname(Context context, String nickName) {
        // Only stored; no page is told of the new name here.
        mNickName = nickName;
    }

    public void setGuideTabBuilder(IGuideTabBuilder builder) {
        mGuideTabBuilder = builder;
    }

    public void setResourceAdapter(IResourceAdapter adapter) {
        mResourceAdapter = adapter;
    }

    /** Loads the SDK's synced settings from the server into AlaSyncSettings. */
    public void syncConfig() {
        // Builds a new request on each call; its answer is handled once through sendHttp's
        // one-shot listener.
        sendHttp(new HttpMessage(CMD_SYNC), AlaConfig.ALA_SYNC_URL, SyncResponse.class, new HttpMessageListener(CMD_SYNC) {
            @Override
            public void onMessage(HttpResponsedMessage responsedMessage) {
                // An answer without settings keeps the ones loaded before.
                if (!responsedMessage.hasError() && responsedMessage instanceof SyncResponse
                        && ((SyncResponse) responsedMessage).mSyncData != null) {
                    AlaSyncSettings.getInstance().mSyncData = ((SyncResponse) responsedMessage).mSyncData;
                }
            }
        });
    }

    public void setAudienceLiveStateSchedulerBuilder(IAudienceLiveStateSchedulerBuilder builder) {
        mAudienceLiveStateSchedulerBuilder = builder;
        // Stored here and also handed to LiveStateSchedulerManager.
        LiveStateSchedulerManager.getInstance().setAudienceLiveStateSchedulerBuilder(builder);
    }

    public void setBeautyPanelBuilder(IBeautyPanelBuilder builder) {
        mBeautyPanelBuilder = builder;
    }

    public void setStickerPanelBuilder(ILiveStickerControllerBuilder builder) {
        mStickerPanelBuilder = builder;
    }

    /** Tells the SDK's pages (bus notice 2001115) that the host changed a follow; status 1 is followed. */
    public void notifyAttentionStatusChangedFromHost(String userId, int status) {
        UpdateAttentionMessage.UpdateAttentionData data = new UpdateAttentionMessage.UpdateAttentionData();
        data.toUid = userId;
        // Only 1 means followed; any other status counts as not followed.
        data.isAttention = status == 1;
        // Marked successful because the host is reporting a change already made.
        data.isSucc = true;
        MessageManager.getInstance().dispatchResponsedMessage(new UpdateAttentionMessage(data));
    }

    public void setAttentionStatusChangedFromSDKCallBack(IAttentionStatusCallBack callBack) {
        mAttentionStatusCallBack = callBack;
    }

    public void setPlayerInitController(IPlayerInitController controller) {
        mPlayerInitController = controller;
    }

    public void setLiveRoomStatusCallback(LiveRoomStatusCallback callback) {
        mLiveRoomStatusCallback = callback;
    }

    public void setRtcAppid(String rtcAppid) {
        mRtcAppid = rtcAppid;
    }

    /** Sets the storage quota (given in bytes) and cleans the cleanable resources past it. */
    public void updateStorageOptQuota(long bytes, int type, int subType, StorageOptManager.Callback callback) {
        // Converts to whole megabytes by integer division: 52,428,800 bytes gives 50, and anything
        // under 1,048,576 gives 0.
        StorageOptManager.getInstance().updateQuota(bytes / (1024 * 1024), callback);
    }

    /** Posts message to TbConfig.SERVER_ADDRESS + path; listener, if any, hears the one answer. */
    private static void sendHttp(HttpMessage message, String path, Class<? extends HttpResponsedMessage> responsedClass, final HttpMessageListener listener) {
        // A task is registered on every call, before the send, so the command has a URL and an
        // answer class when the message goes out.
        TbHttpMessageTask task = new TbHttpMessageTask(message.getCmd(), TbConfig.SERVER_ADDRESS + path);
        task.setResponsedClass(responsedClass);
        MessageManager.getInstance().registerTask(task);
        if (listener != null) {
            // The wrapper listener is registered before sending, so a fast answer is not missed.
            MessageManager.getInstance().registerListener(new HttpMessageListener(message.getCmd()) {
                @Override
                public void onMessage(HttpResponsedMessage responsedMessage) {
                    // Unregisters itself before forwarding, so later answers on the same command
                    // do not reach it and wrappers do not pile up over repeated calls.
                    MessageManager.getInstance().unRegisterListener(this);
                    listener.onMessage(responsedMessage);
                }
            });
        }
        // Sent last, after the task and listener exist.
        MessageManager.getInstance().sendMessage(message);
    }

    /** The answer of the sync request: its "data" object. */
    public static class SyncResponse extends HttpResponsedMessage {
        /**
         * Null when the answer had no "data" object; syncConfig then keeps the earlier settings.
         */
        private AlaSyncData mSyncData;

        public SyncResponse(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeLogicInBackGround(int cmd, JSONObject json) {
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                mSyncData = new AlaSyncData();
                mSyncData.parseJson(data);
            }
        }
    }

    /** The answer of the live-info request: the user's live, kept when it is still open. */
    public static class LiveInfoResponse extends HttpResponsedMessage {
        private AlaLivePersonData mUnclosedLive;

        public LiveInfoResponse(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeLogicInBackGround(int cmd, JSONObject json) {
            // Read from the top level of the answer, not from a "data" object.
            JSONObject liveInfo = json.optJSONObject("live_info");
            // Any other status, or no live_info at all, leaves mUnclosedLive null.
            if (liveInfo != null && liveInfo.optInt("live_status") == LIVE_STATUS_OPEN) {
                mUnclosedLive = new AlaLivePersonData();
                // Only the live id is copied; the other fields of AlaLivePersonData keep their
                // defaults.
                mUnclosedLive.liveId = liveInfo.optLong("live_id");
            }
        }
    }

    private static void startActivity(Context context, Intent intent) {
        // On Android, starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so this flag lets service and application contexts open pages
        // too.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
