/*
 * Static entry point of the live plugin. init does one-time setup, guarded by the application
 * object. It initializes TbLiveSdk, maps SDK activity configs to plugin activities, starts Fresco
 * if needed, installs the account, uid, edit-user-info and extra-params hooks, and registers
 * activity lifecycle callbacks. initConfig is a separate one-shot guarded by its own flag, and
 * liveStart hands off to createLiveRoom.
 */
package com.baidu.yinbo.live;

import android.app.Application;
import android.content.Context;

import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.rename.ISdkEditUserInfoCallback;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.AlaLiveRoomActivityConfig;
import com.baidu.live.tbadk.core.atomdata.YuyinAlaLiveRoomActivityConfig;
import com.baidu.live.tbadk.core.atomdata.YuyinAlaPersonCardActivityConfig;
import com.baidu.livesdk.sdk.LiveSDK;
import com.baidu.minivideo.external.login.LoginController;
import com.baidu.minivideo.plugin.live.LivePluginProvided;
import com.baidu.tieba.sdk.TbLiveSdk;
import com.baidu.tieba.sdk.activity.YuyinLivePlayerActivity;
import com.baidu.tieba.sdk.callback.AccountCallback;
import com.baidu.tieba.yuyinala.person.PersonCardActivity;
import com.baidu.yinbo.live.account.LiveAccount;
import com.baidu.yinbo.live.player.LivePlayerActivity;
import com.baidu.yinbo.live.utils.ShareActivityCallbackManager;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The live plugin's entry to the live SDK: init sets the SDK up once per process (its application
 * object, the plugin's room pages, Fresco for images, its account in LiveSDK, the activity list,
 * the host's signed-in user as the SDK's account, what the SDK does with the host's answers to
 * user-info edits: a new nickname is noticed, a refusal shown, the host's process as the answer
 * to the SDK's keyed questions and results);
 * the plugin's pages then open through the plugin context, the application.
 */
public class LiveSdk {
    private static Context sPluginContext;
    private static boolean sConfigInited;

    public static synchronized void init(Context context) {
        final Application application = (Application) context.getApplicationContext();
        // The guard compares application objects. sPluginContext is set only at the end of init,
        // so if any step throws, the next init call runs every step again.
        if (sPluginContext == application) {
            return;
        }
        TbLiveSdk.getInstance().init(application);
        // Each SDK activity config is mapped to the activity that opens for it: the normal live
        // room, the voice live room and the person card.
        TbadkCoreApplication.getInst().RegisterIntent(AlaLiveRoomActivityConfig.class, LivePlayerActivity.class);
        TbadkCoreApplication.getInst().RegisterIntent(YuyinAlaLiveRoomActivityConfig.class, YuyinLivePlayerActivity.class);
        TbadkCoreApplication.getInst().RegisterIntent(YuyinAlaPersonCardActivityConfig.class, PersonCardActivity.class);
        // Fresco may already have been started by the host app, so it is initialized only when
        // that has not happened yet.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(application);
        }
        LiveSDK.getInstance(application).setAccount(new LiveAccount());
        TbLiveSdk.getInstance().setAccountCallback(new AccountCallback() {
            @Override
            public String getUid() {
                // Gives null while logged out, so the SDK sees no uid at all rather than an empty
                // one.
                return LoginController.isLogin() ? LoginController.getUID() : null;
            }
        });
        TbLiveSdk.getInstance().setEditUserInfoCallback(new ISdkEditUserInfoCallback() {
            @Override
            public void onSuccess(String msg) {
                TbLiveSdk.getInstance().noticeModifyNickname(application, msg);
            }

            @Override
            public void onFail(String msg) {
                BdUtilHelper.showToast(application, msg);
            }
        });
        // The builder is a lambda that returns a method reference to LivePluginProvided.process,
        // so every build yields that same function.
        TbLiveSdk.getInstance().setExtraParamsBuilder(() -> LivePluginProvided::process);
        // The guard above means this is registered once per application, which avoids duplicate
        // lifecycle callbacks.
        application.registerActivityLifecycleCallbacks(new ShareActivityCallbackManager());
        sPluginContext = application;
    }

    /** Hands the host's settings to the SDK and loads its synced settings, once. */
    public static synchronized void initConfig(Context context) {
        if (sConfigInited) {
            return;
        }
        // The flag is set before the work, so if syncConfig fails, a later call does not try
        // again.
        sConfigInited = true;
        TbLiveSdk.setPackageName(context.getPackageName());
        TbLiveSdk.getInstance().syncConfig();
    }

    /** Opens the live-start (broadcast) flow. */
    public static void liveStart(Context context) {
        TbLiveSdk.getInstance().createLiveRoom(context);
    }

    public static boolean isFrescoInited() {
        return Fresco.hasBeenInitialized();
    }

    /**
     * Returns null until an init call completes.
     */
    public static Context getPluginContext() {
        return sPluginContext;
    }
}
