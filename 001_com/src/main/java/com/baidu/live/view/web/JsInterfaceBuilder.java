package com.baidu.live.view.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.baidu.live.tbadk.scheme.SchemeCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the JS interfaces of a live web page from its context and host.
 */
public class JsInterfaceBuilder {
    private Context mContext;
    private HostCallback mHostCallback;
    private SchemeCallback mSchemeCallback;

    public JsInterfaceBuilder setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public JsInterfaceBuilder setHostCallback(HostCallback hostCallback) {
        this.mHostCallback = hostCallback;
        return this;
    }

    public JsInterfaceBuilder setSchemeCallback(SchemeCallback schemeCallback) {
        this.mSchemeCallback = schemeCallback;
        return this;
    }

    public List<AbstractJsInterface> build() {
        List<AbstractJsInterface> list = new ArrayList<>();
        if (mHostCallback != null) {
            list.add(new HostJsInterface(mHostCallback));
        }
        return list;
    }

    /** Lets the page close its host: finishHost(code). */
    public static class HostJsInterface extends AbstractJsInterface {
        private final HostCallback mHostCallback;

        public HostJsInterface(HostCallback hostCallback) {
            this.mHostCallback = hostCallback;
        }

        @Override
        public String getName() {
            return "HostJsBridge";
        }

        /** Called on the page's JS thread; the host is told on the main thread. */
        @JavascriptInterface
        public void finishHost(final int code) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mHostCallback.finishHost(code);
                }
            });
        }
    }
}
