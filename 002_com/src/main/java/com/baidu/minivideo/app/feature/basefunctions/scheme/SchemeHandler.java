/*
 * Chainable wrapper over SchemeBuilder whose handle simply calls open, so both entry points route
 * the same way.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme;

import android.content.Context;
import android.os.Bundle;

/**
 * A scheme to open, for views that hold one: handle and open both route it; addFlags and
 * putExtras add to the started page's flags and extras.
 */
public class SchemeHandler extends SchemeBuilder {
    public SchemeHandler(String scheme) {
        super(scheme);
    }

    public boolean handle(Context context) {
        return open(context);
    }

    public SchemeHandler addFlags(int flags) {
        // -1 is taken as no flags set yet, so the first call stores its flags as given and later
        // calls OR them in; for example, 0x1 then 0x4 gives 0x5.
        setFlags(getFlags() == -1 ? flags : getFlags() | flags);
        return this;
    }

    public SchemeHandler putExtras(Bundle extras) {
        addExtras(extras);
        return this;
    }
}
