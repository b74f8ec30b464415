/*
 * Declares the contract for loading a plugin package by name and invoking a method on it, with the
 * outcome reported to a LoadListener.
 */
package com.baidu.minivideo.app.feature.aps.plugin;

import android.content.Context;

import com.baidu.searchbox.plugin.api.InvokeListener;

public interface PluginLoader {

    void load(Context context, String packageName, String method, String from, String params,
              PluginLoaderImpl.LoadListener listener, InvokeListener[] invokeListeners);

}
