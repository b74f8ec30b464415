/*
 * Keeps the SwanApiContext passed to its constructor in one final private field; @Keep tells code
 * shrinkers to leave this class in place.
 */
package com.baidu.swan.apps.api;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.SwanApiContext;

/**
 * The Setting module of the Webview runtime. Its APIs are not part of this program; the module keeps the
 * context it is built with, like the others.
 */
@Keep
public class SwanApi$$SettingWebviewModule {

    private final SwanApiContext mSwanApiContext;

    public SwanApi$$SettingWebviewModule(SwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }
}
