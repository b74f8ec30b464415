/*
 * Puts two int extras on the IntentConfig's intent under REQUEST_CODE and WISH_COUNT, for the
 * opened page to read back by those keys.
 */
package com.baidu.live.atomdata;

import android.content.Context;

import com.baidu.live.tbadk.core.frameworkdata.IntentConfig;

/**
 * Opens the add-wish page, told how many rows the wish list has now.
 */
public class AlaLiveAddWishActivityConfig extends IntentConfig {
    public static final String REQUEST_CODE = "request_code";
    public static final String WISH_COUNT = "wish_count";

    public AlaLiveAddWishActivityConfig(Context context, int requestCode, int wishCount) {
        super(context);
        // Both extras are written in the constructor, so the intent is complete as soon as the
        // config exists.
        getIntent().putExtra(REQUEST_CODE, requestCode);
        getIntent().putExtra(WISH_COUNT, wishCount);
    }
}
