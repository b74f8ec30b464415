/*
 * Receives one BdResourceLoader result; subclasses override onLoaded, whose default ignores it.
 */
package com.baidu.live.adp.lib.resourceloader;

/**
 * Told on the main thread when BdResourceLoader has loaded a resource: the resource (null when it
 * could not be had), its key and the load's status (200 loaded, else the failure's code).
 */
public abstract class BdResourceCallback<T> {
    protected void onLoaded(T resource, String key, int statusCode) {
    }
}
