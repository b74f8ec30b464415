/*
 * Opens web pages in a LivePopup for an activity and forwards lifecycle and orientation events to
 * it. Each display builds a new popup and registers every JS interface from JsInterfaceBuilder
 * under its own name, with the popup as host and scheme callback. It then shows the URL with the
 * current orientation and a background color read from that URL. resume, pause and orientation
 * changes reach the popup only while it is showing. The constructor registers a message listener
 * whose command triggers release(), which dismisses the popup and unregisters that listener.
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

import java.util.Iterator;

public class LivePopupController implements ILivePopupController {
    private static final String KEY_BACKGROUND_COLOR = "background";
    private Activity mActivity;
    /**
     * Registered in the constructor and removed only in release().
     */
    private CustomMessageListener mDismissListener;
    private LivePopup mPopup;

    public LivePopupController(Activity activity) {
        this.mActivity = activity;
        registerDismissListener();
    }

    @Override
    public void display(String str) {
        if (this.mActivity == null || this.mActivity.isFinishing()) {
            return;
        }
        this.mPopup = new LivePopup(this.mActivity);
        JsInterfaceBuilder jsInterfaceBuilder = new JsInterfaceBuilder();
        // The scheme callback comes from the popup's web layout, which exists as soon as the popup
        // is constructed.
        jsInterfaceBuilder.setContext(this.mActivity).setHostCallback(this.mPopup).setSchemeCallback(this.mPopup.getWebSchemeCallback());
        Iterator<AbstractJsInterface> it = jsInterfaceBuilder.build().iterator();
        while (it.hasNext()) {
            AbstractJsInterface next = it.next();
            this.mPopup.addJavascriptInterface(next, next.getName());
        }
        this.mPopup.show(UtilHelper.getRealScreenOrientation(this.mActivity), getBackgroundColor(str), str);
    }

    @Override
    public void resume() {
        if (this.mPopup == null || !this.mPopup.isShowing()) {
            return;
        }
        this.mPopup.resume(UtilHelper.getRealScreenOrientation(this.mActivity));
    }

    @Override
    public void pause() {
        if (this.mPopup == null || !this.mPopup.isShowing()) {
            return;
        }
        this.mPopup.pause();
    }

    @Override
    public void onScreenOrientationChanged(int i) {
        if (this.mPopup == null || !this.mPopup.isShowing()) {
            return;
        }
        this.mPopup.updateShowParams(i, true);
    }

    @Override
    public void release() {
        if (this.mPopup != null) {
            this.mPopup.dismiss();
        }
        unregisterDismissListener();
    }

    private void registerDismissListener() {
        // The listener ignores null messages and rechecks the command id before releasing.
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

    // Expects an 8-digit hex value: RGB followed by alpha.
    private int getBackgroundColor(String str) {
        String str2 = null;
        try {
            // Uri parsing is tried first. A failure is printed and leaves str2 null, which falls
            // through to the manual scan.
            str2 = Uri.parse(str).getQueryParameter(KEY_BACKGROUND_COLOR);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // The manual scan runs when the parsed value is missing or not 8 characters long. It
        // splits the text after the first '?' on '&' and takes the first pair whose key is exactly
        // background and whose value is non-empty. That value is not length-checked here.
        if (TextUtils.isEmpty(str2) || str2.length() != 8) {
            if (str.indexOf("?") > 0) {
                String[] split = str.split("\\?");
                if (split.length >= 2) {
                    String[] split2 = split[1].split("&");
                    if (split2.length > 0) {
                        for (String str4 : split2) {
                            if (str4 != null) {
                                String[] split3 = str4.split("=");
                                if (split3.length >= 2 && KEY_BACKGROUND_COLOR.equals(split3[0]) && !TextUtils.isEmpty(split3[1])) {
                                    str2 = split3[1];
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        int i3 = 0;
        // Any length other than 8, or a parse failure, leaves the result 0. Example: FF000080
        // gives alpha 0x80 = 128 and color #FF0000, returning 0x80FF0000.
        if (!TextUtils.isEmpty(str2) && str2.length() == 8) {
            try {
                int parseInt = Integer.parseInt(str2.substring(6, 8), 16);
                // Two characters can still parse as a negative number, for example "-1", which
                // this range check rejects.
                if (parseInt >= 0 && parseInt <= 255) {
                    i3 = ColorUtils.setAlphaComponent(Color.parseColor("#" + str2.substring(0, 6)), parseInt);
                }
            } catch (Exception e) {
            }
        }
        return i3;
    }
}
