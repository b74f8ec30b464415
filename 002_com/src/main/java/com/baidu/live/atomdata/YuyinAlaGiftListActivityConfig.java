/*
 * Starts from an empty intent and can take over all extras of another.
 */
package com.baidu.live.atomdata;

import android.content.Context;
import android.content.Intent;

import com.baidu.live.tbadk.core.frameworkdata.IntentConfig;

/**
 * Opens a voice room's gift list page; setIntent reopens it with the extras of an earlier intent.
 */
public class YuyinAlaGiftListActivityConfig extends IntentConfig {
    public YuyinAlaGiftListActivityConfig(Context context) {
        super(context);
    }

    public void setIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // Keys already set are overwritten; a null intent or one without extras changes
            // nothing.
            getIntent().putExtras(intent.getExtras());
        }
    }
}
