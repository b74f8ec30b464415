/*
 * Carries out the live-plugin actions that PluginInvoker parses from host calls, mostly by handing
 * them to TbLiveSdk with the plugin context from LiveSdk rather than the caller's context. Each
 * page-opening method, plus enterLiveRoom, liveStart and dispatchHostResponse, returns early
 * unless LiveSdk.isFrescoInited() is true; the notify, buy and domain methods skip that check.
 * enterLiveRoom builds a JSON extras string and an Intent aimed at a voice or a normal player
 * activity, then starts it. liveStart sets up face effects, native libraries and the AR source
 * path before creating a room. setLiveSdkDomain picks a server address from a per-instance map.
 */
package com.baidu.yinbo.live;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.ala.dumixar.DuArConfig;
import com.baidu.live.adp.lib.safe.JavaTypesHelper;
import com.baidu.live.rename.EditUserInfoManager;
import com.baidu.live.tbadk.TbConfig;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.AlaLiveRoomActivityConfig;
import com.baidu.live.tbadk.core.atomdata.YuyinAlaLiveRoomActivityConfig;
import com.baidu.livesdk.sdk.LiveSDK;
import com.baidu.minivideo.plugin.live.LivePluginProvided;
import com.baidu.minivideo.util.LiveStartChecker;
import com.baidu.tieba.sdk.TbLiveSdk;
import com.baidu.tieba.sdk.activity.YuyinLivePlayerActivity;
import com.baidu.yinbo.live.account.LiveAccount;
import com.baidu.yinbo.live.player.LivePlayerActivity;
import com.faceunity.wrapper.faceunity;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePluginFunctionImpl implements LivePluginFunctions {
    @Override
    public void openPatrons2(Context context, String userId) {
        // A failed check ends the call with no error, and PluginInvoker still answers the host
        // with success because nothing threw.
        if (!LiveSdk.isFrescoInited()) {
            return;
        }

        // The context argument is ignored; the page opens from LiveSdk.getPluginContext(), so the
        // result does not depend on what the host passes.
        Context pluginContext = LiveSdk.getPluginContext();
        TbLiveSdk.getInstance().openPatrons(pluginContext, userId);
    }

    @Override
    public void openPatronage2() {
        if (!LiveSdk.isFrescoInited()) {
            return;
        }

        Context pluginContext = LiveSdk.getPluginContext();
        TbLiveSdk.getInstance().openPatronage(pluginContext);
    }

    @Override
    public void dispatchHostResponse(Context context, String data) {
        if (!LiveSdk.isFrescoInited()) {
            return;
        }

        Context pluginContext = LiveSdk.getPluginContext();
        // data is the "data" string PluginInvoker pulled out of the host's JSON, passed on without
        // further parsing.
        TbLiveSdk.getInstance().dispatchHostRes(pluginContext, data);
    }

    @Override
    public void realAuthen2(Context context, String userId, String certifyStatus) {
        if (!LiveSdk.isFrescoInited()) {
            return;
        }

        Context pluginContext = LiveSdk.getPluginContext();
        TbLiveSdk.getInstance().realAuthen(pluginContext, userId, certifyStatus);
    }

    @Override
    public void openForbiddenListPage2(Context context, String userId) {
        if (!LiveSdk.isFrescoInited()) {
            return;
        }

        Context pluginContext = LiveSdk.getPluginContext();
        TbLiveSdk.getInstance().openForbiddenListPage(pluginContext, userId);
    }

    @Override
    public void openMyLive(Context context) {
        if (!LiveSdk.isFrescoInited()) {
            return;
        }

        Context pluginContext = LiveSdk.getPluginContext();
        TbLiveSdk.getInstance().openMylive(pluginContext);
    }

    @Override
    public void setLiveSdkDomain(int id) {
        // The size() bound works only because the keys are 0 and 1 with no gaps: id 1 is below
        // size 2 and picks the second entry, while id 2 or -1 leaves the server unchanged.
        // PluginInvoker passes optInt("id"), so a missing id becomes 0 and selects the first
        // entry.
        if (id >=0 && id < serverUrls.size()) {
            String serverUrl = serverUrls.get(id);
            TbConfig.setAppServer(serverUrl);
        }
    }

    @Override
    public void notifyAttentionStatusChangedFromHost2(String uid,int status) {
        TbLiveSdk.getInstance().notifyAttentionStatusChangedFromHost(uid, status);
    }

    @Override
    public void notifyAccountChange(boolean oldStatus, boolean newStatus) {
        // The null check covers an SDK with no account set; an account of another type would throw
        // ClassCastException at the cast instead.
        LiveAccount account = (LiveAccount) LiveSDK.getInstance(TbadkCoreApplication.getInst()).getAccount();
        if (account != null) {
            account.notifyAccountChange(oldStatus, newStatus);
        }
    }

    /**
     *
     * @param context 未使用
     */
    @Override
    public void notifyEditUserInfoRes(Context context, boolean isSuccess, String msg) {
        // Routes the host's edit result to the callback EditUserInfoManager currently holds; msg
        // goes through unchanged in both branches.
        if (isSuccess) {
            EditUserInfoManager.getInstance().getHostEditUserInfoResponseCallback().onSuccess(msg);
        } else {
            EditUserInfoManager.getInstance().getHostEditUserInfoResponseCallback().onFail(msg);
        }
    }

    @Override
    public void enterBuyTBean2(String params) {
        // params is the raw host string; neither this method nor PluginInvoker parses it.
        TbLiveSdk.getInstance().enterBuyTBean(params);
    }

    @Override
    public void openAdminListPage2(Context context, String userId) {
        if (!LiveSdk.isFrescoInited()) {
            return;
        }

        Context pluginContext = LiveSdk.getPluginContext();
        TbLiveSdk.getInstance().openAdminListPage(pluginContext, userId);
    }

    @Override
    public void openFansListPage2(Context context, String bduid, int sex) {
        if (!LiveSdk.isFrescoInited()) {
            return;
        }

        Context pluginContext = LiveSdk.getPluginContext();
        TbLiveSdk.getInstance().openFansListPage(pluginContext, bduid, sex);
    }

    @Override
    public void openGuardianListPage2(Context context, String charmValue, String userId) {
        if (!LiveSdk.isFrescoInited()) {
            return;
        }

        Context pluginContext = LiveSdk.getPluginContext();
        // The order flips here: this method takes charmValue before userId, while the TbLiveSdk
        // call takes userId first.
        TbLiveSdk.getInstance().openGuardianListPage(pluginContext, userId, charmValue);
    }

    /**
     * 进入直播间
     * @param roomId 房间id
     * @param source 来源
     * @param needTbRec 是否需要贴吧推荐
     * @param openGiftList 是否打开礼物列表
     */
    @Override
    public void enterLiveRoom(Context context, String roomId, String source, boolean needTbRec, String openGiftList, JSONObject ext) {
        // The plugin context serves both as the Intent's class context and as the context that
        // starts it.
        Context pluginContext = LiveSdk.getPluginContext();
        if (!LiveSdk.isFrescoInited()) {
            return;
        }
        // Both stay empty unless ext supplies them; an empty enterroomType selects the normal room
        // branch.
        String enterroomType = "";
        String liveId = "";

        JSONObject otherParams = new JSONObject();
        try {
            // The fixed keys go in first so the copy loop below can overwrite them: an ext holding
            // roomId replaces the argument's value in the extras, while the branch checks below
            // still use the argument.
            otherParams.put("roomId", roomId);
            otherParams.put("live_enter_type", source);
            // The flag is inverted: needTbRec true gives recommend_type 0, false gives 1.
            otherParams.put("recommend_type", needTbRec ? 0 : 1);
            otherParams.put("open_giftlist", openGiftList);

            if (ext != null) {
                // optString turns a numeric enterroom_type 1 into "1", so either form selects the
                // voice room; a missing key gives an empty string.
                enterroomType = ext.optString("enterroom_type");
                liveId = ext.optString("live_id");
                Iterator<String> iter = ext.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    otherParams.put(key, ext.opt(key));
                }
            }
        } catch (JSONException e) {
            // On a JSON error the keys put so far are kept and the method carries on with them.
            e.printStackTrace();
        }

        String otherParamsStr = otherParams.toString();
        Intent intent;
        if ("1".equals(enterroomType)) {
//            语音类型的直播间
            if (TextUtils.isEmpty(roomId) && TextUtils.isEmpty(liveId)) {
                return;
            }
            YuyinAlaLiveRoomActivityConfig config = new YuyinAlaLiveRoomActivityConfig(TbadkCoreApplication.getInst().
                    getApplicationContext());
            // A live id takes precedence over a room id when both are present; the check above
            // ensures at least one is set.
            if (!TextUtils.isEmpty(liveId)) {
                config.addExtraByLiveId(JavaTypesHelper.toLong(liveId, 0), otherParamsStr);
            } else if (!TextUtils.isEmpty(roomId)) {
                config.addExtraByRoomId(roomId, otherParamsStr);
            }
            config.setNeedStopImWhenClose(true);
            config.getIntent().setClass(pluginContext, YuyinLivePlayerActivity.class);
            config.getIntent().setPackage("com.baidu.yinbo.live");
            // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that need not be an
            // Activity; setFlags also replaces any flags the config had already put on the intent.
            config.getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent = config.getIntent();
        } else {
//            普通直播间
            if (TextUtils.isEmpty(roomId)) {
                // A normal room is entered only by roomId; a liveId alone is not enough in this
                // branch.
                return;
            }
            AlaLiveRoomActivityConfig config = new AlaLiveRoomActivityConfig(TbadkCoreApplication.getInst().
                    getApplicationContext());
            config.addExtraByRoomId(roomId, otherParamsStr);
            config.setNeedStopImWhenClose(true);
            // This is the class PluginInvoker looks for by name when it finishes a running player
            // before entering another room.
            config.getIntent().setClass(pluginContext, LivePlayerActivity.class);
            config.getIntent().setPackage("com.baidu.yinbo.live");
            config.getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent = config.getIntent();
        }
        // Any exception from startActivity is only logged, so the caller learns nothing of a
        // failed launch.
        startActivitySafely(pluginContext, intent);
    }

    @Override
    public void openLiveExpPage2(Context context, long currentExpNum, int currentLevel) {
        if (!LiveSdk.isFrescoInited()) {
            return;
        }

        Context pluginContext = LiveSdk.getPluginContext();
        TbLiveSdk.getInstance().openLiveExpPage(pluginContext, currentExpNum, currentLevel);
    }


    @Override
    public void liveStart(Context context, String params) {
        // Unlike the other methods this one uses the passed context, so a null context ends the
        // call first.
        if (context == null) {
            return;
        }
        if (!LiveSdk.isFrescoInited()) {
            return;
        }

        try {
            // A null params skips the type check and goes straight to the normal start, which
            // receives null params.
            if (params != null) {
                JSONObject jsonObject = new JSONObject(params);
                String enterroomType = jsonObject.optString("enterroom_type");
                // Voice rooms return here, before any of the face-effect or native-library setup
                // below.
                if ("1".equals(enterroomType)) {
                    //语音类型的直播间
                    TbLiveSdk.getInstance().createYuyinLiveRoom(context, params);
                    return;
                }
            }
        } catch (Exception e) {
            // A params string that is not valid JSON is logged and then treated as a normal room.
            e.printStackTrace();
        }

        // The face-effect setup runs before loadSo and canStartLive, so it happens even when those
        // checks then stop the start.
        byte[] buffer = LivePluginProvided.loadDataFromStream(LivePluginProvided.getResInputStream("v3.mp3"));
        faceunity.fuSetup(buffer, null, LivePluginProvided.getAuthPackCert());

        // Either check failing ends the call quietly, and PluginInvoker still reports success.
        if (!LivePluginProvided.loadSo(context)) {
            return;
        }
        if (!LiveStartChecker.canStartLive()) {
            return;
        }
        // Set only on the path where every check passed, right before the room is created.
        DuArConfig.instance().setDuArSourcePath(LivePluginProvided.getLiveSourcePath());
        TbLiveSdk.getInstance().createLiveRoom(context, params);
    }


    /**
     * Keys must stay 0..n-1 with no gaps for setLiveSdkDomain's size() check to reach every entry.
     * Being an instance field, it belongs to the single implementation object PluginInvoker holds.
     */
    private HashMap<Integer, String> serverUrls = new HashMap<Integer, String>() {
        {
            put(0, "https://app-server.example/");//线上
            put(1, "http://test-server.example/");//OFFLINE
        }
    };

    /**
     * Catches every Exception from startActivity, so enterLiveRoom never throws from the launch
     * itself.
     */
    private static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
