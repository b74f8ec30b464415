/*
 * Keeps the SwanApiContext passed to its constructor in one final private field; @Keep tells code
 * shrinkers to leave the class in place.
 */
package com.baidu.swan.apps.api;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.SwanApiContext;

/**
 * The System module of the V8 runtime. Its APIs are not part of this program; the module keeps the
 * context it is built with, like the others.
 */
@Keep
public class SwanApi$$SystemV8Module {

    private final SwanApiContext mSwanApiContext;

    public SwanApi$$SystemV8Module(SwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }
}
