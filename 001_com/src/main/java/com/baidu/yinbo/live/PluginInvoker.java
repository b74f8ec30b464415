/*
 * Receives named method calls from the host plugin framework, parses each call's JSON params
 * string and forwards the values to a shared LivePluginFunctions implementation. invoke first
 * rejects an empty method name, then runs LiveSdk.init and LiveSdk.initConfig on every other call,
 * picks a handler by exact string match and reports its boolean to the optional callback. Most
 * handlers return false when parsing or the forwarded call throws and true otherwise, so true
 * means nothing threw here, not that the action took place. Entering a room may first finish a
 * running live player activity and defer the entry.
 */
package com.baidu.yinbo.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.hao123.framework.utils.UiUtils;
import com.baidu.searchbox.plugin.api.IPluginInvoker;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.tieba.sdk.TbLiveSdk;
import com.baidu.yinbo.live.utils.ShareActivityCallbackManager;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginInvoker implements IPluginInvoker {
    /**
     * Messages sent to the callback beside the numeric result codes.
     */
    public static final String INVOKE_FAILED = "调用失败";
    public static final String INVOKE_SUCCESS = "调用成功";

    private static final String METHOD_NAME_OPEN_LIVE_EXP_PAGE = "openLiveExpPage";
    private static final String METHOD_NAME_LIVE_START = "liveStart";
    private static final String METHOD_NAME_OPEN_GUARDIAN_LIST_PAGE = "openGuardianListPage";
    private static final String METHOD_NAME_OPEN_ADMIN_LIST_PAGE = "openAdminListPage";
    private static final String METHOD_NAME_OPEN_PATRONAGE = "openPatronage";
    private static final String METHOD_NAME_SET_LIVE_SDK_DOMAIN = "setLiveSdkDomain";
    private static final String METHOD_NAME_NOTIFY_ATTENTION_STATUS_CHANGED_FROM_HOST = "notifyAttentionStatusChangedFromHost";
    private static final String METHOD_NAME_ENTER_BUY_TBEAN = "enterBuyTBean";
    private static final String METHOD_NAME_OPEN_MYLIVE = "openMyLive";
    private static final String METHOD_NAME_OPEN_FORBIDDEN_LIST_PAGE = "openForbiddenListPage";
    private static final String METHOD_NAME_OPEN_PATRONS = "openPatrons";
    private static final String METHOD_NAME_REAL_AUTHEN = "realAuthen";
    private static final String METHOD_NAME_NOTIFY_ACCOUNT_CHANGE = "notifyAccountChange";
    private static final String METHOD_NAME_OPEN_FANS_LIST_PAGE = "openFansListPage";
    private static final String METHOD_NAME_ENTER_LIVE_ROOM_BY_ROOM_ID = "enterLiveRoomByRoomId";
    private static final String METHOD_NAME_NOTIFY_EDIT_USERINFO_RES = "notifyEditUserInfoRes";
    private static final String METHOD_NAME_HOST_ASYNC_RES = "hostAsyncRes";
    private static final String METHOD_NAME_NOTICE_MODIFY_NICKNAME = "noticeModifyNickname";
    /**
     * Compared against component class names, and against the proxy's target extra, to find a
     * running player.
     */
    private static final String LIVE_PLAYER_ACTIVITY = "com.baidu.yinbo.live.player.LivePlayerActivity";
    /**
     * Static, so every PluginInvoker instance forwards to this one implementation object and
     * shares its server map.
     */
    private static LivePluginFunctions sLivePluginFunctionInterface = new LivePluginFunctionImpl();
    /**
     * Intent extra set to true on a player that is finished to make way for another room.
     */
    private static final String KEY_FINISH_PLAYER_LAUNCH_OTHER = "finish_player_launch_other";

    @Override
    public void invoke(Context context, String pluginId, final String methodName, final String params, InvokeCallback callback, InvokeListener[] listeners) {
        Log.i("插件", "@@ plugin  invoke methodName=" + methodName + ", params=" + params);
        boolean result;
        // An empty or null name answers -1 and returns before the SDK is initialized.
        if (TextUtils.isEmpty(methodName)) {
            if (callback != null) {
                callback.onResult(-1, INVOKE_FAILED);
            }
            return;
        } else {
            // Runs on every named call before dispatch, including unknown names that then fail.
            LiveSdk.init(context);
            LiveSdk.initConfig(context);
        }

        // Exact, case-sensitive match on the host's method name; a name not listed ends as false.
        if (METHOD_NAME_NOTIFY_ACCOUNT_CHANGE.equals(methodName)) {
            result = notifyAccountChange(params);
        } else if (METHOD_NAME_ENTER_LIVE_ROOM_BY_ROOM_ID.equals(methodName)) {
            result = enterLiveRoomByRoomId(context, params);
        } else if (METHOD_NAME_LIVE_START.equals(methodName)) {
            result = liveStart(context, params);
        } else if (METHOD_NAME_OPEN_ADMIN_LIST_PAGE.equals(methodName)) {
            result = openAdminListPage(context, params);
        } else if (METHOD_NAME_OPEN_FORBIDDEN_LIST_PAGE.equals(methodName)) {
            result = openForbiddenListPage(context, params);
        } else if (METHOD_NAME_OPEN_LIVE_EXP_PAGE.equals(methodName)) {
            result = openLiveExpPage(context, params);
        } else if (METHOD_NAME_OPEN_GUARDIAN_LIST_PAGE.equals(methodName)) {
            result = openGuardianListPage(context, params);
        } else if (METHOD_NAME_OPEN_FANS_LIST_PAGE.equals(methodName)) {
            result = openFansListPage(context, params);
        } else if (METHOD_NAME_ENTER_BUY_TBEAN.equals(methodName)) {
            result = enterBuyTBean(params);
        } else if (METHOD_NAME_NOTIFY_EDIT_USERINFO_RES.equals(methodName)) {
            result = notifyEditUserInfoRes(context, params);
        } else if (METHOD_NAME_NOTIFY_ATTENTION_STATUS_CHANGED_FROM_HOST.equals(methodName)) {
            result = notifyAttentionStatusChangedFromHost(params);
        } else if (METHOD_NAME_SET_LIVE_SDK_DOMAIN.equals(methodName)) {
            result = setLiveSdkDomain(params);
        } else if (METHOD_NAME_OPEN_PATRONAGE.equals(methodName)) {
            result = openPatronage();
        } else if (METHOD_NAME_OPEN_PATRONS.equals(methodName)) {
            result = openPatrons(context, params);
        } else if (METHOD_NAME_REAL_AUTHEN.equals(methodName)) {
            result = realAuthen(context, params);
        } else if (METHOD_NAME_HOST_ASYNC_RES.equals(methodName)) {
            result = dispatchHostResponse(context, params);
        } else if (METHOD_NAME_OPEN_MYLIVE.equals(methodName)) {
            result = openMyLive(context);
        } else if (METHOD_NAME_NOTICE_MODIFY_NICKNAME.equals(methodName)) {
            result = noticeModifyNickname(context, params);
        } else {
            result = false;
        }
        // Codes are 0 with INVOKE_SUCCESS or -3 with INVOKE_FAILED; with no callback the result is
        // dropped.
        if (callback != null) {
            callback.onResult(result ? 0 : -3, result ? INVOKE_SUCCESS : INVOKE_FAILED);
        }
    }

    private boolean openPatrons(Context context, String params) {
        try {
            // A malformed params string throws here and is reported as false; a missing userId
            // reaches the implementation as an empty string.
            JSONObject jsonObject = new JSONObject(params);
            String userId = jsonObject.optString("userId");
            sLivePluginFunctionInterface.openPatrons2(context, userId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Ignores params entirely and cannot fail.
     */
    private boolean openPatronage() {
        sLivePluginFunctionInterface.openPatronage2();
        return true;
    }

    private boolean dispatchHostResponse(Context context, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String data = jsonObject.optString("data");
            sLivePluginFunctionInterface.dispatchHostResponse(context, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even when params fail to parse, so the host always sees success for
        // hostAsyncRes.
        return true;
    }

    private boolean realAuthen(Context context, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String userId = jsonObject.optString("userId");
            String certifyStatus = jsonObject.optString("certifyStatus");
            sLivePluginFunctionInterface.realAuthen2(context, userId, certifyStatus);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean openForbiddenListPage(Context context, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String userId = jsonObject.optString("userId");
            sLivePluginFunctionInterface.openForbiddenListPage2(context, userId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Does not read params.
     */
    private boolean openMyLive(Context context) {
        sLivePluginFunctionInterface.openMyLive(context);
        return true;
    }


    private boolean setLiveSdkDomain(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optInt gives 0 for a missing or non-numeric id, which selects the first server in
            // the implementation.
            int id = jsonObject.optInt("id");
            sLivePluginFunctionInterface.setLiveSdkDomain(id);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean notifyAttentionStatusChangedFromHost(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String uid = jsonObject.optString("uid");
            // A missing status is forwarded as 0; the catch below is as narrow as in
            // setLiveSdkDomain.
            int status = jsonObject.optInt("status");
            sLivePluginFunctionInterface.notifyAttentionStatusChangedFromHost2(uid, status);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean enterBuyTBean(String params) {
        try {
            // params goes through as the raw string, so malformed JSON cannot make this handler
            // fail.
            sLivePluginFunctionInterface.enterBuyTBean2(params);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean liveStart(Context context, String params) {
        try {
            // Raw params again; the implementation parses them itself and swallows its JSON
            // errors, so false comes only from later steps that throw.
            sLivePluginFunctionInterface.liveStart(context, params);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean openFansListPage(Context context, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // The host's userId key is read into the bduid parameter; a missing sex becomes 0.
            String bduid = jsonObject.optString("userId");
            int sex = jsonObject.optInt("sex");
            sLivePluginFunctionInterface.openFansListPage2(context, bduid, sex);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean openGuardianListPage(Context context, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String charmValue = jsonObject.optString("charmValue");
            String userId = jsonObject.optString("userId");
            sLivePluginFunctionInterface.openGuardianListPage2(context, charmValue, userId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean openAdminListPage(Context context, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String userId = jsonObject.optString("userId");
            sLivePluginFunctionInterface.openAdminListPage2(context, userId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean enterLiveRoomByRoomId(final Context context, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // The locals are final because the Runnable below captures them.
            final String roomId = jsonObject.optString("roomId");
            final String source = jsonObject.optString("source");
            // optBoolean defaults to false, which the implementation turns into recommend_type 1;
            // a missing otherParams gives null and skips the extras merge.
            final boolean needTbRec = jsonObject.optBoolean("needTbRec");
            final String openGiftlist = jsonObject.optString("open_giftlist");
            final JSONObject otherParams = jsonObject.optJSONObject("otherParams");
            // When a running player was finished, the room entry is handed to UiUtils.post instead
            // of running now, so the finish is already requested before the new room starts; true
            // is returned either way, before any deferred entry has run.
            if (finishLivePlayerActivity()) {
                UiUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        sLivePluginFunctionInterface.enterLiveRoom(context, roomId, source, needTbRec, openGiftlist, otherParams);
                    }
                });
            } else {
                sLivePluginFunctionInterface.enterLiveRoom(context, roomId, source, needTbRec, openGiftlist, otherParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Finishes at most one activity: the first in the list that is a live player and not already
     * finishing, and returns true only then. Example: two open player activities give one finished
     * and true; none gives false.
     */
    private static boolean finishLivePlayerActivity() {
        List<Activity> activities = ShareActivityCallbackManager.getAllActivity();
        if (activities.size() > 0) {
            for (Activity act : activities) {
                if (isLivePlayerActivity(act) && !act.isFinishing()) {
                    // The extra is put on the activity's own intent before finish() is called, so
                    // it is already set while that player closes.
                    Intent intent = act.getIntent();
                    if (intent != null) {
                        intent.putExtra(KEY_FINISH_PLAYER_LAUNCH_OTHER, true);
                    }
                    act.finish();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches either the player class itself or the megapp proxy activity whose
     * megapp_extra_target_activity extra names the player, so a player hosted through the proxy is
     * found too.
     */
    private static boolean isLivePlayerActivity(Activity activity) {
        String className = activity.getComponentName().getClassName();
        if (LIVE_PLAYER_ACTIVITY.equals(className)) {
            return true;
        } else if ("com.baidu.megapp.proxy.activity.ActivityProxy".equals(className)) {
            Intent intent = activity.getIntent();
            String targetActivity = intent.getStringExtra("megapp_extra_target_activity");
            if (LIVE_PLAYER_ACTIVITY.equals(targetActivity)) {
                return true;
            }
        }

        return false;
    }

    private boolean notifyAccountChange(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Missing flags default to false, so an empty object forwards false, false.
            boolean oldStatus = jsonObject.optBoolean("oldStatus");
            boolean newStatus = jsonObject.optBoolean("newStatus");
            sLivePluginFunctionInterface.notifyAccountChange(oldStatus, newStatus);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean notifyEditUserInfoRes(Context context, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // A missing isSuccess counts as failure and a missing msg as an empty string.
            boolean isSuccess = jsonObject.optBoolean("isSuccess");
            String msg = jsonObject.optString("msg");
            sLivePluginFunctionInterface.notifyEditUserInfoRes(context, isSuccess, msg);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /** The host's nickname dialog: op_type 1 carries the new nickname, the others an empty one. */
    private boolean noticeModifyNickname(Context context, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Only new_nickname is read, empty when absent; the call goes straight to TbLiveSdk,
            // bypassing the shared implementation and its init check.
            TbLiveSdk.getInstance().noticeModifyNickname(context, jsonObject.optString("new_nickname"));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean openLiveExpPage(Context context, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // The host key is currentExp, forwarded as currentExpNum; both values default to 0
            // when missing.
            long currentExpNum = jsonObject.optLong("currentExp");
            int currentLevel = jsonObject.optInt("currentLevel");
            sLivePluginFunctionInterface.openLiveExpPage2(context, currentExpNum, currentLevel);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns the set field itself, not a copy, so changes a caller makes persist across calls.
     */
    public Set<String> getMethodList() {
        return set;
    }

    /**
     * A TreeSet keeps any names in sorted order and rejects null.
     */
    private Set<String> set = new TreeSet<>();

}
