/*
 * Stores the url under TAG_URL. startActivity looks up the page by this exact class, so a subclass
 * needs its own registration.
 */
package com.baidu.live.tbadk.core.atomdata;

import android.content.Context;

import com.baidu.live.tbadk.core.frameworkdata.IntentConfig;

/**
 * Opens the live SDK's web page (registered by LiveSdkLibInitialize) on a URL.
 */
public class CommonWebViewActivityConfig extends IntentConfig {
    public static final String TAG_URL = "tag_url";

    public CommonWebViewActivityConfig(Context context, String url) {
        super(context);
        getIntent().putExtra(TAG_URL, url);
    }
}
