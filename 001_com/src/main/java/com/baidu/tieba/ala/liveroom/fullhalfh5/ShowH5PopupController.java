/*
 * Owns at most one ShowH5Popup at a time for an Activity. display closes any current popup, then
 * builds a new one with the stored callback, a background colour taken from the url and the
 * JavaScript interfaces built for it, and shows it. A message listener registered in the
 * constructor closes a showing popup with its exit animation when its message arrives, while
 * dismiss, onQuit and release close it at once. release must be called to unregister that
 * listener. pause and resume reach the web layout only while a popup is showing.
 */
package com.baidu.tieba.ala.liveroom.fullhalfh5;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.graphics.ColorUtils;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.view.web.AbstractJsInterface;
import com.baidu.live.view.web.JsInterfaceBuilder;

public class ShowH5PopupController implements IShowH5PopController {
    private Activity mContext;
    private ShowH5Popup.Callback mCallback;
    private ShowH5Popup mPopup;
    private CustomMessageListener mClosePopListener = null;

    public ShowH5PopupController(Activity mContext) {
        this.mContext = mContext;
        registerCloseListener();
    }

    @Override
    public void release() {
        onQuit();
        MessageManager.getInstance().unRegisterListener(this.mClosePopListener);
    }

    @Override
    public void onScreenOrientationChanged(int orientation) {
        if (this.mPopup != null && this.mPopup.isShowing()) {
            this.mPopup.onScreenOrientationChanged(orientation);
        }
    }

    @Override
    public void onQuit() {
        dismiss();
    }

    @Override
    public void pause() {
        if (this.mPopup != null && this.mPopup.isShowing() && this.mPopup.getWebView() != null) {
            this.mPopup.getWebView().onPause();
        }
    }

    @Override
    public void resume() {
        if (this.mPopup != null && this.mPopup.isShowing() && this.mPopup.getWebView() != null) {
            this.mPopup.getWebView().onResume();
        }
    }

    public ShowH5Popup.Callback getCallback() {
        return this.mCallback;
    }

    public void setCallback(ShowH5Popup.Callback callback) {
        // The callback is copied into each popup when display creates it, so it must be set before
        // display; a popup already showing keeps the old one.
        this.mCallback = callback;
    }

    private void registerCloseListener() {
        this.mClosePopListener = new CustomMessageListener(2913123) {
            @Override
            public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
                if (ShowH5PopupController.this.mPopup != null && ShowH5PopupController.this.mPopup.isShowing()) {
                    ShowH5PopupController.this.mPopup.dismiss();
                }
            }
        };
        MessageManager.getInstance().registerListener(this.mClosePopListener);
    }

    @Override
    public void dismiss() {
        if (this.mPopup != null) {
            // realDismiss skips the exit animation, but the popup's dismiss listener still
            // releases its web layout and calls the callback.
            this.mPopup.realDismiss();
        }
    }

    @Override
    public void display(String url, String type) {
        // A previous popup is dismissed before it is replaced.
        dismiss();
        this.mPopup = new ShowH5Popup(this.mContext);
        this.mPopup.setCallback(this.mCallback);
        this.mPopup.getWebView().setBackgroundColor(getBackgroundColor(url));
        JsInterfaceBuilder builder = new JsInterfaceBuilder();
        // The popup is the host callback, so a page call that finishes the host closes this popup
        // with its exit animation.
        builder.setContext(this.mContext).setHostCallback(this.mPopup).setSchemeCallback(this.mPopup.getWebView().getSchemeCallback());
        Iterable<AbstractJsInterface> builds = builder.build();
        for (AbstractJsInterface jsInterface : builds) {
            this.mPopup.getWebView().addJavascriptInterface(jsInterface, jsInterface.getName());
        }
        if (!this.mPopup.isShowing()) {
            this.mPopup.show(url, type);
        }
    }

    // Reads an RRGGBBAA "background" value from the url; returns 0 when absent or invalid.
    private int getBackgroundColor(String url) {
        String param;
        int res = 0;
        Uri uri = Uri.parse(url);
        // The parsed query value is preferred; when it is missing or not exactly 8 characters, the
        // 8 characters right after the first raw "background=" are used, as long as that many
        // remain.
        String param2 = uri.getQueryParameter("background");
        if (TextUtils.isEmpty(param2) || param2.length() != 8) {
            int start = url.indexOf("background=");
            // 11 is the length of "background=", so the substring is the 8 characters that follow
            // it.
            if (start >= 0 && start + 11 + 8 <= url.length() && (param = url.substring(start + 11, start + 11 + 8)) != null && !TextUtils.isEmpty(param)) {
                param2 = param;
            }
        }
        if (!TextUtils.isEmpty(param2) && param2.length() == 8) {
            try {
                // Example: background=00000080 gives alpha 0x80 = 128 and colour #000000, so the
                // result is 0x80000000. Non-hex text throws, the exception is swallowed and the
                // result stays 0, which display applies as a fully transparent background.
                int alpha = Integer.parseInt(param2.substring(6, 8), 16);
                if (alpha >= 0 && alpha <= 255) {
                    int color = Color.parseColor("#" + param2.substring(0, 6));
                    res = ColorUtils.setAlphaComponent(color, alpha);
                }
            } catch (Exception e) {
            }
        }
        return res;
    }
}
