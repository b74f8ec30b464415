/*
 * Called once the class-loader request ends, with an error code and the loader.
 */
package com.baidu.megapp.api;

/** Receives a plug-in's class loader once it is loaded (error 0), or the load error. */
public interface INewGetClassLoaderCallback {
    void onGetClassLoaderCallback(int error, ClassLoader classLoader);
}
