/*
 * Builds the intent that opens the wish-deletion page with its three extras.
 */
package com.baidu.live.atomdata;

import android.content.Context;

import com.baidu.live.tbadk.core.frameworkdata.IntentConfig;

/**
 * Opens the page that confirms deleting a wish, with the wish id and its row.
 */
public class AlaDeleteWishActivityConfig extends IntentConfig {
    public static final String WISH_ID = "wish_id";
    public static final String REQUEST_CODE = "request_code";
    public static final String POSITION = "position";

    /**
     * The position goes in as a long extra and the request code as an int, so the opened page must
     * read each with the getter of that type.
     */
    public AlaDeleteWishActivityConfig(Context context, String wishId, int requestCode, long position) {
        super(context);
        getIntent().putExtra(WISH_ID, wishId);
        getIntent().putExtra(REQUEST_CODE, requestCode);
        getIntent().putExtra(POSITION, position);
    }
}
