/*
 * Owns at most one StandardWebPopup for an Activity and controls its lifecycle. display builds a
 * new popup for each request, tints its web view from the URL's background query value, attaches
 * the JS bridges from JsInterfaceBuilder and then shows it. A message listener registered in the
 * constructor closes a showing popup with its exit animation. dismiss, onQuit and release close
 * the popup at once and drop the reference, and release also unregisters the listener. pause,
 * resume and orientation changes are passed on only while a popup is showing.
 */
package com.baidu.live.webpop;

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

public class StandardWebController {

    /**
     * Query key read by getBackgroundColor; its value is expected as eight hex digits, RRGGBBAA.
     */
    private static final String KEY_BACKGROUND_COLOR = "background";

    private Activity mContext;
    private StandardWebPopup mPopup;
    private CustomMessageListener mClosePopListener;

    public StandardWebController(Activity mContext) {
        this.mContext = mContext;
        registerCloseListener();
    }

    /**
     * Example: ...?background=FF000080 gives RGB FF0000 with alpha 0x80 = 128, which is
     * half-transparent red. A missing value, any other length or a non-hex digit gives
     * Color.TRANSPARENT.
     */
    private int getBackgroundColor(String url) {
        String color = null;
        try {
            // 先尝试通过 Uri.parse 获取查询参数中的背景色
            color = Uri.parse(url).getQueryParameter(KEY_BACKGROUND_COLOR);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // 如果未取到合法值，则通过 split 截取字符串的方式再次获取
        if ((TextUtils.isEmpty(color) || color.length() != 8) && url.indexOf("?") > 0) {
            String[] parts = url.split("\\?");
            if (parts.length >= 2) {
                String[] strings = parts[1].split("&");
                if (strings.length > 0) {
                    for (String param : strings) {
                        if (param == null) {
                            continue;
                        }
                        String[] pair = param.split("=");
                        if (pair.length >= 2) {
                            String key = pair[0];
                            if (KEY_BACKGROUND_COLOR.equals(key) && !TextUtils.isEmpty(pair[1])) {
                                color = pair[1];
                                break;
                            }
                        }
                    }
                }
            }
        }
        // 颜色格式为 RRGGBBAA
        if (!TextUtils.isEmpty(color) && color.length() == 8) {
            try {
                // The last two digits are the alpha. A non-hex digit here, or in the RGB part
                // passed to parseColor, throws and is caught below.
                int alpha = Integer.parseInt(color.substring(6, 8), 16);
                if (alpha >= 0 && alpha <= 255) {
                    return ColorUtils.setAlphaComponent(Color.parseColor("#" + color.substring(0, 6)), alpha);
                }
            } catch (Exception e) {
                return Color.TRANSPARENT;
            }
        }
        return Color.TRANSPARENT;
    }

    private void registerCloseListener() {
        if (mClosePopListener == null) {
            // Any message with this id starts the animated dismiss of a showing popup. mPopup is
            // kept, so a later display or dismiss still calls realDismiss on it.
            mClosePopListener = new CustomMessageListener(2913123) {
                @Override
                public void onMessage(CustomResponsedMessage<?> message) {
                    if (mPopup != null && mPopup.isShowing()) {
                        mPopup.dismiss();
                    }
                }
            };
            MessageManager.getInstance().registerListener(mClosePopListener);
        }
    }

    /**
     * Closes without the exit animation and forgets the popup, so the next display starts from a
     * new window and web view.
     */
    public void dismiss() {
        if (mPopup != null) {
            mPopup.realDismiss();
            mPopup = null;
        }
    }

    public void display(StandardWebParamData data) {
        if (data == null || TextUtils.isEmpty(data.url)) {
            return;
        }
        String url = data.url;
        // The previous popup is closed first, and each call creates a new StandardWebPopup instead
        // of reusing one.
        dismiss();
        mPopup = new StandardWebPopup(mContext);
        mPopup.getWebView().setBackgroundColor(getBackgroundColor(url));
        JsInterfaceBuilder builder = new JsInterfaceBuilder();
        builder.setContext(mContext)
                .setHostCallback(mPopup)
                .setSchemeCallback(mPopup.getWebView().getSchemeCallback());
        // Bridges are added before show, because show calls loadUrl and a page only sees
        // interfaces that were added before it loads.
        for (AbstractJsInterface aji : builder.build()) {
            mPopup.getWebView().addJavascriptInterface(aji, aji.getName());
        }
        mPopup.show(data);
    }

    public void onQuit() {
        dismiss();
    }

    public void onScreenOrientationChanged(int orientation) {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.onScreenOrientationChanged(orientation);
        }
    }

    public void pause() {
        if (mPopup != null && mPopup.isShowing() && mPopup.getWebView() != null) {
            mPopup.getWebView().onPause();
        }
    }

    /**
     * Closes the popup first, then unregisters the close listener and clears the field.
     */
    public void release() {
        onQuit();
        MessageManager.getInstance().unRegisterListener(mClosePopListener);
        mClosePopListener = null;
    }

    public void resume() {
        if (mPopup != null && mPopup.isShowing() && mPopup.getWebView() != null) {
            mPopup.getWebView().onResume();
        }
    }

}
