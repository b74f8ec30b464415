/*
 * Makes the explicit Intent naming ActiveMainService, which KeepAlive passes to startService to
 * run that service.
 */
package com.baidu.minivideo.app.feature.basefunctions.active;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intent of the keep-alive service that the keep-alive job starts.
 */
public class ActiveIntents {

    public static Intent mainService(Context context) {
        return new Intent(context, ActiveMainService.class);
    }
}
