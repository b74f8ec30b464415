/*
 * Stand-in for the UGC (capture) SDK's host callback interface, which no registry here serves:
 * the services the capture plug-in asks of the host, as CaptureProvided implements them.
 * getNetworkContext answers the plug-in's NetworkContext (a type of the app's own packages, which
 * this module cannot see), so its type is left to the implementer.
 */
package com.baidu.ugc.api;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Pair;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

public interface UgcSdkCallback {
    JSONObject executeNetworkRequest(String url, List<Pair<String, String>> params);
    String getUserId();
    String getUserUK();
    SpannableString parseEmotion(Context context, CharSequence text, TextView view);
    String getApiBase();
    String getLocationJson();
    void schemeJump(String url, Context context);
    void schemeJump(String s, Context context, Bundle bundle);
    void schemeJumpToHome(Context context, int position);
    void jumpToWebView(Context context, String url, String label);
    String getGoSettingKillProcessKey();
    void releaseMiniVideoPlayer();
    boolean isLogin();
    void login(Context context);
    void toLogin(Context activity, int requestCode);
    void toLogin(Context activity, int requestCode, String loginFrom);
    void logout();
    void saveHasShoot();
    void frescoInit();
    boolean loadSo(Context context);
    String getCaptureSourcePath();
    boolean liveNeedLoadSource();
    void startLive(Context context, List<Pair<String, Object>> data);
    String getCartoonProgressBeanStr();
    <T> T getNetworkContext();
    String getSofireSdkZid(Context context, String appId);
    byte[] getArLicense();
    boolean getAutoUploadStatus();
}
