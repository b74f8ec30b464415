package com.baidu.certification.bridge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.certification.CertificationManager;
import com.baidu.certification.R;
import com.baidu.certification.activity.CertificationActivity;
import com.baidu.certification.script.ScriptUtils;

import org.json.JSONObject;

import java.util.regex.Pattern;

public class BridgeDispatcher {

    /**
     * Accepts a JavaScript identifier or dotted chain of identifiers, such as cb or
     * app.bridge.done; brackets, parentheses, quotes and spaces all fail, so the name can be
     * placed unquoted into the javascript: URL.
     */
    private static final Pattern CALLBACK_NAME_PATTERN =
            Pattern.compile("^[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*$");

    /**
     * 分发JsBridge 调用
     *
     * @param context
     * @param url
     * @param callback
     * @return true, 成功分发, false, url非法无法分发或者无法找到接收者
     */
    public boolean dispatch(@NonNull Context context, @NonNull String url, ResultCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        final BridgeRequest request = new BridgeRequest(url);
        request.setCallback(callback);
        // A null Uri means parsing threw, so nothing can be routed.
        if (request.getUri() == null) {
            return false;
        }

        String path = ScriptUtils.buildUrl(request.getUri().getScheme(), request.getUri()
                .getHost(), request.getUri().getPath());
        if (TextUtils.equals("bdrm://webview/close", path)) {
            closeWebView(context, request);
            return true;
        } else if (TextUtils.equals("bdrm://utils/getCUID", path)) {
            JSONObject jsData = CertificationManager.getInstance().getCuidData();
            // Replies status 0 with the manager's CUID data; like every reply, it is sent only
            // when the request carries a valid callback name.
            sendResult(request, 0, context.getResources().getString(R.string.certification_get_success), jsData);
            return true;
        }

        return false;
    }

    /**
     * Only a CertificationActivity context can be closed. It is finished first; then, when the
     * params carry a type equal to CERTIFICATION_TYPE, the token decides the result: a non-empty
     * token is stored and reported as success, an empty one reports failure. A close without that
     * type reports nothing to the manager. Status 0 is replied either way, while other contexts
     * get status 902.
     */
    private void closeWebView(@NonNull Context context, BridgeRequest request) {
        if (context instanceof CertificationActivity) {
            ((CertificationActivity) context).finish();

            if (request.getExtra() != null) {
                Bundle bundle = request.getExtra();
                String type = bundle.getString("type", "");
                if (TextUtils.equals(CertificationManager.CERTIFICATION_TYPE, type)) {
                    String certificationToken = bundle.getString(CertificationManager.TOKEN_KEY, "");
                    if (!TextUtils.isEmpty(certificationToken)) {
                        CertificationManager.getInstance().setToken(certificationToken);
                        CertificationManager.getInstance().onCertificationResult(true, certificationToken);
                    } else {
                        CertificationManager.getInstance().onCertificationResult(false, "");
                    }
                }
            }

            sendResult(request, 0, context.getResources().getString(R.string.certification_success), new JSONObject
                    ());
        } else {
            sendResult(request, 902, context.getResources().getString(R.string.certification_is_not_web_view_call),
                    new JSONObject());
        }
    }

    protected void sendResultToKey(BridgeRequest request, int status, String message,
                                   JSONObject jsObj, String callKey) {
        // The callback name is read from the request's extras under callKey; with no
        // ResultCallback, or a name that fails the pattern, no reply is sent and the page gets
        // nothing.
        String callback = request.getExtraString(callKey);
        ResultCallback bridgeCallback = request.getCallback();
        if (bridgeCallback != null) {
            if (isValidCallbackName(callback)) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("status", status);
                    result.put("message", message);
                    result.put("data", jsObj);
                    // With callback cb this gives javascript:cb("..."); where the argument is the
                    // whole result JSON text quoted as one string literal, so the page receives a
                    // string, not an object.
                    String js = ScriptUtils.buildJsCall(callback, result.toString());
                    bridgeCallback.onResult(request, js);
                } catch (Exception e) {
                    // JSON errors and failures inside the callback are printed and swallowed; the
                    // page then gets no reply.
                    e.printStackTrace();
                }
            }
        }
    }

    protected void sendResult(BridgeRequest request, int status, String message, JSONObject jsObj) {
        sendResultToKey(request, status, message, jsObj, "callback");
    }

    private static boolean isValidCallbackName(String callback) {
        return !TextUtils.isEmpty(callback) && CALLBACK_NAME_PATTERN.matcher(callback).matches();
    }
}
