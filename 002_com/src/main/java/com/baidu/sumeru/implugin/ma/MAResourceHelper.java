/*
 * Finds a resource id by its name and type.
 */
package com.baidu.sumeru.implugin.ma;

import android.content.Context;

/**
 * Finds resources of the app that hosts the IM plug-in by name.
 */
public class MAResourceHelper {

    /**
     * The id of resource name of type (such as "anim") that the plug-in packageName keeps in the
     * host app's resources; 0 when there is none.
     */
    public static int getHostResourcesId(Context context, String packageName, String name, String type) {
        // The lookup is in context.getPackageName(), whatever packageName is passed; 0 means there
        // is no such resource.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
