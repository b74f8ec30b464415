package com.baidu.minivideo.app.feature.basefunctions.scheme;

import android.content.Context;

/**
 * A scheme to open, for views that hold one: handle and open both route it.
 */
public class SchemeHandler extends SchemeBuilder {
    public SchemeHandler(String scheme) {
        super(scheme);
    }

    public boolean handle(Context context) {
        return open(context);
    }
}
