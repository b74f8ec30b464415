/*
 * Adds nothing but its own class, which the registry lookup by getClass() maps to a separate page.
 */
package com.baidu.live.tbadk.core.atomdata;

import android.content.Context;

/**
 * Opens a voice live room; the same extras as AlaLiveRoomActivityConfig, its own page.
 */
public class YuyinAlaLiveRoomActivityConfig extends AlaLiveRoomActivityConfig {

    public YuyinAlaLiveRoomActivityConfig(Context context) {
        super(context);
    }
}
