/*
 * Puts a URL into a new LivePopup, wires it to JS interfaces and takes the popup's background
 * color from the URL's query. The constructor registers a message listener, and when that
 * listener's command arrives it calls release. release dismisses the popup and unregisters the
 * listener. pause, resume and orientation changes reach the popup only while it is showing.
 */
package com.baidu.live.popup;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.graphics.ColorUtils;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.view.web.AbstractJsInterface;
import com.baidu.live.view.web.JsInterfaceBuilder;

public class LivePopupController implements ILivePopupController {
    private static final String KEY_BACKGROUND_COLOR = "background";
    private Activity mActivity;
    /**
     * Registered in the constructor and unregistered only by release.
     */
    private CustomMessageListener mDismissListener;
    private LivePopup mPopup;

    public LivePopupController(Activity activity) {
        this.mActivity = activity;
        registerDismissListener();
    }

    // Reads the "background" query parameter as RRGGBBAA hex; returns 0 when absent or invalid
    private int getBackgroundColor(String url) {
        String backgroundColorStr = null;
        try {
            // Uri parsing errors are caught so that the manual query split below still runs.
            backgroundColorStr = Uri.parse(url).getQueryParameter("background");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Fallback when Uri gives no value or one that is not 8 characters long. It runs only if a
        // "?" appears after the first character. It scans the text between the first and second
        // "?" for the first "background=" item with a non-empty value, even one of the wrong
        // length.
        if ((TextUtils.isEmpty(backgroundColorStr) || backgroundColorStr.length() != 8) && url.indexOf("?") > 0) {
            String[] split = url.split("\\?");
            if (split.length >= 2) {
                String[] split2 = split[1].split("&");
                if (split2.length > 0) {
                    for (String item : split2) {
                        if (item != null) {
                            String[] ans = item.split("=");
                            if (ans.length >= 2 && "background".equals(ans[0]) && !TextUtils.isEmpty(ans[1])) {
                                backgroundColorStr = ans[1];
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Stays 0 unless an 8-character value parses. For example, "FF000080" gives alpha 0x80
        // (128) over color #FF0000, which is 0x80FF0000. A non-hex value such as "GGGGGG80"
        // throws, the exception is swallowed and the result stays 0.
        int format = 0;
        if (!TextUtils.isEmpty(backgroundColorStr) && backgroundColorStr.length() == 8) {
            try {
                int alpha = Integer.parseInt(backgroundColorStr.substring(6, 8), 16);
                if (alpha >= 0 && alpha <= 255) {
                    format = ColorUtils.setAlphaComponent(Color.parseColor("#" + backgroundColorStr.substring(0, 6)), alpha);
                }
            } catch (Exception e2) {
            }
        }
        return format;
    }

    private void registerDismissListener() {
        // The listener is created for one command id and checks that id again before releasing.
        this.mDismissListener = new CustomMessageListener(2913097) {
            @Override
            public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
                if (customResponsedMessage != null && customResponsedMessage.getCmd() == 2913097) {
                    LivePopupController.this.release();
                }
            }
        };
        MessageManager.getInstance().registerListener(this.mDismissListener);
    }

    private void unregisterDismissListener() {
        MessageManager.getInstance().unRegisterListener(this.mDismissListener);
    }

    @Override
    public void display(String url) {
        if (this.mActivity != null && !this.mActivity.isFinishing()) {
            // Each call builds a new popup and stores it in mPopup. That field is the only popup
            // the other methods act on.
            this.mPopup = new LivePopup(this.mActivity);
            JsInterfaceBuilder builder = new JsInterfaceBuilder();
            // The popup serves as the host callback, and its web scheme callback goes to the
            // builder, so page requests come back to this popup.
            builder.setContext(this.mActivity).setHostCallback(this.mPopup).setSchemeCallback(this.mPopup.getWebSchemeCallback());
            for (AbstractJsInterface jsInterface : builder.build()) {
                this.mPopup.addJavascriptInterface(jsInterface, jsInterface.getName());
            }
            // The JS interfaces are added before show, which is the call that loads the URL.
            this.mPopup.show(UtilHelper.getRealScreenOrientation(this.mActivity), getBackgroundColor(url), url);
        }
    }

    @Override
    public void onScreenOrientationChanged(int orientation) {
        if (this.mPopup != null && this.mPopup.isShowing()) {
            // Passes true so that the showing window is resized in place.
            this.mPopup.updateShowParams(orientation, true);
        }
    }

    @Override
    public void pause() {
        if (this.mPopup != null && this.mPopup.isShowing()) {
            this.mPopup.pause();
        }
    }

    @Override
    public void release() {
        // Also called by the dismiss listener. The listener is unregistered even when no popup
        // exists, so later messages no longer reach this controller.
        if (this.mPopup != null) {
            this.mPopup.dismiss();
        }
        unregisterDismissListener();
    }

    @Override
    public void resume() {
        if (this.mPopup != null && this.mPopup.isShowing()) {
            this.mPopup.resume(UtilHelper.getRealScreenOrientation(this.mActivity));
        }
    }
}
