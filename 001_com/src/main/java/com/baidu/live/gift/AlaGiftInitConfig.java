/*
 * Public fields set by the caller; context starts null and isFromMaster false.
 */
package com.baidu.live.gift;

import android.content.Context;

/**
 * What a gift show panel is made with: the room page's context, and whether the room is the
 * anchor's own (master) page.
 */
public class AlaGiftInitConfig {
    public Context context;
    public boolean isFromMaster;
}
