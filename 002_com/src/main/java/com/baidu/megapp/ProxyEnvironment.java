/*
 * Keeps one environment per plug-in package in a static map. An environment is created on the
 * first getInstance call, and no method here removes it. That first call is what makes
 * isEnterProxy true and adds the package to getLoadingAndLoadedPlugins. Each environment pairs a
 * plug-in's observer with the host-side wrapper registered for it, so that unregistering can find
 * the wrapper again.
 */
package com.baidu.megapp;

import android.content.Context;
import android.database.ContentObserver;

import com.baidu.megapp.install.ApkInstaller;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * What the host keeps for each plug-in package: its data folder and the content observers that
 * its resolver registered with the host (plug-in observer to the host-side wrapper).
 */
public class ProxyEnvironment {

    private static final Map<String, ProxyEnvironment> sEnvironments = new HashMap<String, ProxyEnvironment>();

    /**
     * The keys are weak: an entry goes away once the plug-in's observer is no longer referenced
     * elsewhere, and the wrapper is held only as long as its entry lasts.
     */
    private final Map<ContentObserver, ContentObserver> mObservers = new WeakHashMap<ContentObserver, ContentObserver>();

    public static synchronized ProxyEnvironment getInstance(String packageName) {
        ProxyEnvironment env = sEnvironments.get(packageName);
        if (env == null) {
            env = new ProxyEnvironment();
            sEnvironments.put(packageName, env);
        }
        return env;
    }

    /** The plug-ins whose environment has been set up (loading or loaded), in no set order. */
    public static synchronized List<String> getLoadingAndLoadedPlugins() {
        // Builds a new list on each call, so changing it leaves the map as it is.
        return new ArrayList<String>(sEnvironments.keySet());
    }

    /** Whether the plug-in has entered its environment (is loading or loaded). */
    public static synchronized boolean isEnterProxy(String packageName) {
        return sEnvironments.containsKey(packageName);
    }

    /** The plug-in's data folder inside the host's plug-in folder. */
    public static File getDataDir(Context context, String packageName) {
        return new File(ApkInstaller.getMegappRootPath(context), packageName);
    }

    public synchronized void registerContentObserver(ContentObserver observer, ContentObserver proxyObserver) {
        mObservers.put(observer, proxyObserver);
    }

    /** The wrapper registered for the observer (forgotten here), or null. */
    public synchronized ContentObserver resolveContentObserver(ContentObserver observer) {
        return mObservers.remove(observer);
    }
}
