/*
 * Called once the context request ends, handing back an error code and the plug-in's application
 * context.
 */
package com.baidu.megapp.api;

import android.content.Context;

/** Receives a plug-in's application context once it is loaded (error 0), or the load error. */
public interface INewGetContextCallBack {
    void onGetTargetApplicationContext(int error, Context targetApplicationContext);
}
