/*
 * Puts the params string under PARAMS at construction. A null value is stored as a null extra, and
 * the page opens only if this class was registered.
 */
package com.baidu.live.tbadk.core.atomdata;

import android.content.Context;

import com.baidu.live.tbadk.core.frameworkdata.IntentConfig;

/**
 * Opens the T-bean purchase page with the caller's parameters (JSON, may be null).
 */
public class BuyTBeanActivityConfig extends IntentConfig {
    public static final String PARAMS = "params";

    public BuyTBeanActivityConfig(Context context, String params) {
        super(context);
        getIntent().putExtra(PARAMS, params);
    }
}
