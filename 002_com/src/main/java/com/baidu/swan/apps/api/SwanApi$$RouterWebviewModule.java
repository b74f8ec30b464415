/*
 * Keeps the SwanApiContext passed to its constructor in one final private field; @Keep tells code
 * shrinkers to leave this class in place.
 */
package com.baidu.swan.apps.api;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.SwanApiContext;

/**
 * The Router module of the Webview runtime. Its APIs are not part of this program; the module keeps the
 * context it is built with, like the others.
 */
@Keep
public class SwanApi$$RouterWebviewModule {

    private final SwanApiContext mSwanApiContext;

    public SwanApi$$RouterWebviewModule(SwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }
}
