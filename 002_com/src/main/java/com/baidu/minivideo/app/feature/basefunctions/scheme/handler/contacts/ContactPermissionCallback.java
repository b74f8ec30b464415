/*
 * Callback that is handed one int status once the contacts login check answers.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.handler.contacts;

/**
 * Hears the contacts login status that the web page's contacts bridge asked for.
 */
public interface ContactPermissionCallback {
    void onResult(int status);
}
