/*
 * Lists the operations the plugin exposes to PluginInvoker, which keeps one static
 * LivePluginFunctionImpl behind this type and calls it with values parsed from the host's JSON
 * params. Every method is void, so PluginInvoker's reported result can reflect only whether
 * parsing and the call threw.
 */
package com.baidu.yinbo.live;

import android.content.Context;

import org.json.JSONObject;

public interface LivePluginFunctions {

    void liveStart(Context context, String params);

    void openLiveExpPage2(Context context, long currentExpNum, int currentLevel);

    void setLiveSdkDomain(int id);

    void notifyAttentionStatusChangedFromHost2(String uid,int status);

    void enterLiveRoom(Context context, String roomId, String source, boolean needTbRec, String openGiftList, JSONObject otherParams);

    void notifyEditUserInfoRes(Context context, boolean isSuccess, String msg);

    void enterBuyTBean2(String params);

    void notifyAccountChange(boolean oldStatus, boolean newStatus);

    void openAdminListPage2(Context context, String userId);

    /**
     * charmValue comes before userId here, the reverse of the SDK call the implementation makes.
     */
    void openGuardianListPage2(Context context, String charmValue, String userId);

    void openFansListPage2(Context context, String bduid, int sex);

    void openForbiddenListPage2(Context context, String userId);

    void realAuthen2(Context context, String userId, String certifyStatus);

    void openMyLive(Context context);

    void dispatchHostResponse(Context context, String data);

    void openPatronage2();

    void openPatrons2(Context context, String userId);

}
