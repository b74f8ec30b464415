/*
 * Static relay between the host app and the live SDKs. It pushes login state into the live
 * account, opens the TBean purchase scheme, routes edit-profile results to the host callback, and
 * answers two numbered host commands by querying the IM helper or a server. Command replies go
 * through a LiveCallback wrapped as {"data":{"cmd","id","result" or "error"}}, which carries the
 * request's cmd and id back. Purchase callbacks wait in a static list: enterBuyTBeanWithCallback
 * fills it and dispatchBuyTBeanCallbacks drains and clears it.
 */
package com.baidu.minivideo.live;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.AppContext;
import com.baidu.live.rename.EditUserInfoManager;
import com.baidu.livesdk.sdk.LiveSDK;
import com.baidu.minivideo.app.config.ApiHost;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.shoot.SmartMessageHolderFactory;
import com.baidu.minivideo.im.ImHelper;
import com.baidu.minivideo.task.Application;
import com.baidu.tieba.sdk.TbLiveSdk;
import com.baidu.yinbo.live.LiveSdk;
import com.baidu.yinbo.live.account.LiveAccount;
import com.baidu.yinbo.live.runtime.LiveRuntime;

import common.network.HttpCallback;
import common.network.HttpPool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveBridge {
    /** Set while the live plug-in records (LivePluginProvided's record logs). */
    public static boolean isRecording;

    /**
     * Filled only when a purchase carries a non-empty callback string, and emptied after each
     * dispatch.
     */
    private static List<LiveCallback> enterBuyTBeanCallbackList = new ArrayList<>();

    public static void notifyAccountChange(boolean isLogout, boolean isLogin) {
        // Looks the account up from the LiveSDK singleton on every call and skips the update when
        // no account is set.
        LiveAccount account = (LiveAccount) LiveSDK.getInstance(Application.getInstance()).getAccount();
        if (account != null) {
            account.onLoginStatusChanged(isLogout, isLogin);
        }
    }

    public static void enterBuyTBean(SmartMessageHolderFactory.BuyTBeanParams params) {
        // With no callback, nothing is queued, but the purchase still opens.
        enterBuyTBeanWithCallback(params, null);
    }

    public static void enterBuyTBeanWithCallback(SmartMessageHolderFactory.BuyTBeanParams params, LiveCallback callback) {
        JSONObject jsonObject = new JSONObject();
        // A null params still opens the purchase, with an empty JSON object "{}".
        if (params != null) {
            try {
                if (!TextUtils.isEmpty(params.callback)) {
                    jsonObject.put("callback", params.callback);
                    // The listener is queued only when params.callback is also non-empty, so a
                    // callback passed without that string is never invoked.
                    if (callback != null) {
                        enterBuyTBeanCallbackList.add(callback);
                    }
                }
                // isTranslucent is always written, even when false, while from is written only if
                // it is non-empty. For example, callback "cb", isTranslucent true and an empty
                // from give {"callback":"cb","isTranslucent":true}.
                jsonObject.put("isTranslucent", params.isTranslucent);
                if (!TextUtils.isEmpty(params.from)) {
                    jsonObject.put("from", params.from);
                }
            } catch (JSONException e) {
                // A JSONException stops the filling of later fields, but the partial object is
                // still sent below.
                e.printStackTrace();
            }
        }
        final String schemeParams = jsonObject.toString();

        TbLiveSdk.getInstance().enterBuyTBean(schemeParams);
    }

    public static void dispatchBuyTBeanCallbacks(JSONObject data) {
        // Calls every queued listener in order with the same data, then empties the list. Because
        // size is re-read on each pass, a listener added during dispatch is also called before the
        // clear.
        for (int i = 0; i < enterBuyTBeanCallbackList.size(); i++) {
            enterBuyTBeanCallbackList.get(i).onCallback(data);
        }
        enterBuyTBeanCallbackList.clear();
    }

    public static void notifyEditUserInfo(boolean isSuccessful, String value) {
        // Sends the value to the host callback held by EditUserInfoManager, using onSuccess or
        // onFail as isSuccessful selects.
        if (isSuccessful) {
            EditUserInfoManager.getInstance().getHostEditUserInfoResponseCallback().onSuccess(value);
        } else {
            EditUserInfoManager.getInstance().getHostEditUserInfoResponseCallback().onFail(value);
        }
    }

    public static void handleCommand(final int cmd, final int id, String extra, final LiveCallback commandCallback) {
        // Only the codes 2913108 and 2913116 are handled. For any other cmd, commandCallback is
        // never called.
        if (cmd == 2913108) {
            // Registers a new listener on each call and then refreshes, so the reply arrives only
            // when the IM loader reports back.
            ImHelper.instance.getLoader().addListener(new ImHelper.ResultListener() {
                @Override
                public void onResult(Object obj) {
                    if (obj instanceof ImHelper.Response) {
                        ImHelper.Response response = (ImHelper.Response) obj;
                        // A non-zero errno sends no reply at all.
                        if (response.getErrno() != 0) {
                            return;
                        } else {
                            JSONObject rootObject = new JSONObject();
                            try {
                                JSONObject dataObject = new JSONObject();
                                dataObject.put("cmd", cmd);
                                dataObject.put("id", id);

                                JSONObject resultObject = new JSONObject();
                                // errno is always 0 here because the non-zero case returned above.
                                // For cmd 2913108 and id 7, the reply is
                                // {"data":{"cmd":2913108,"id":7,"result":{"errno":0,"errMsg":...}}}.
                                resultObject.put("errno", response.getErrno());
                                resultObject.put("errMsg", response.getErrMsg());

                                dataObject.put("result", resultObject);
                                rootObject.put("data", dataObject);
                            } catch (JSONException e) {
                                // ignore
                            }
                            if (commandCallback != null) {
                                commandCallback.onCallback(rootObject);
                            }
                        }
                    }
                }
            });
            ImHelper.instance.refresh();
        }
        if (cmd == 2913116) {
            String url = ApiHost.getApiBase();
            StringBuilder sb = new StringBuilder();
            sb.append("query_vf=1&query_tb=1");
            // Posts to the API base under the zbwhitelistapi action with the fixed query
            // query_vf=1&query_tb=1.
            HttpPool.getInstance().submitPost(AppContext.get(), url, HttpPool.makePostParams("zbwhitelistapi", sb.toString()), new HttpCallback() {
                @Override
                public void onload(JSONObject jsonObject) {
                    // A null body produces no reply. A non-null body is nested unchanged under
                    // data.result.
                    if (jsonObject != null) {
                        JSONObject rootObject = new JSONObject();
                        try {
                            JSONObject dataObject = new JSONObject();
                            dataObject.put("cmd", cmd);
                            dataObject.put("id", id);

                            dataObject.put("result", jsonObject);
                            rootObject.put("data", dataObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (commandCallback != null) {
                            commandCallback.onCallback(rootObject);
                        }
                    }
                }

                @Override
                public void onFailed(String s) {
                    // A failure always produces a reply, with the failure string under data.error
                    // instead of data.result.
                    JSONObject rootObject = new JSONObject();
                    try {
                        JSONObject dataObject = new JSONObject();
                        dataObject.put("cmd", cmd);
                        dataObject.put("id", id);

                        dataObject.put("error", s);
                        rootObject.put("data", dataObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (commandCallback != null) {
                        commandCallback.onCallback(rootObject);
                    }
                }
            });
        }
    }

    public static void dispatchImHostRes() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The payload holds only the command code, with no id.
            jsonObject.put("cmd", 2913108);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dispatch is skipped until LiveSdk reports Fresco initialised, even though the JSON
        // has already been built.
        if (!LiveSdk.isFrescoInited()) {
            return;
        }

        TbLiveSdk.getInstance().dispatchHostRes(LiveRuntime.getApplicationContext(), jsonObject.toString());
    }
}
