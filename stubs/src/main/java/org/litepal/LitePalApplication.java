/*
 * Stand-in for the LitePal database library (no registry here serves it): the members the app
 * calls. initialize keeps the context that LitePal's tables would be opened with.
 */
package org.litepal;

import android.content.Context;

public class LitePalApplication {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Returns null before initialize; LitePal throws instead.
     */
    public static Context getContext() {
        return sContext;
    }
}
