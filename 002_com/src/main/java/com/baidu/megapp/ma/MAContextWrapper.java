/*
 * Wraps a base context and remembers which plug-in package it acts for.
 */
package com.baidu.megapp.ma;

import android.content.Context;
import android.content.ContextWrapper;

/** A context that acts for one plug-in package (the package it loads for). */
public class MAContextWrapper extends ContextWrapper {
    /**
     * Null until setTargetPackagenameOnly is called; nothing here reads or changes the base
     * context.
     */
    private String mTargetPackageName;

    public MAContextWrapper(Context base) {
        super(base);
    }

    /** The plug-in package this context acts for, leaving the base context's resources as they are. */
    public void setTargetPackagenameOnly(String packageName) {
        mTargetPackageName = packageName;
    }

    public String getTargetPackageName() {
        return mTargetPackageName;
    }
}
