/*
 * Lets callers build a View for a name; sFactories is one shared registry keyed by string.
 */
package com.baidu.minivideo.plugin;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

public interface ViewFactory {

    static HashMap<String, ViewFactory> sFactories = new HashMap<String, ViewFactory>();

    View newView(Context context, String name);
}
