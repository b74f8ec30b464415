/*
 * A single shared sender that writes each statistics event's key and parameters as one log line
 * under the tag "AlaStatics".
 */
package com.baidu.live.tbadk.statics;

import android.util.Log;

/**
 * Sends the live SDK's statistics events. The statistics service is not part of the project: this
 * stand-in writes each event to the log.
 */
public class AlaStaticsManager {
    private static final AlaStaticsManager INSTANCE = new AlaStaticsManager();

    public static AlaStaticsManager getInst() {
        return INSTANCE;
    }

    public void onStatic(AlaStaticItem item) {
        // A null item is ignored; parameters print in insertion order through the map's text form.
        if (item != null) {
            Log.i("AlaStatics", item.getKey() + " " + item.getParams());
        }
    }
}
