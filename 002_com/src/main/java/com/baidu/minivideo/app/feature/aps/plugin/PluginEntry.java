/*
 * A value holder for one plug-in list row. Everything but the update version is fixed at
 * construction, and toString prints all four values.
 */
package com.baidu.minivideo.app.feature.aps.plugin;

import android.content.Context;

/**
 * One plugin of a plugin list: its package name, id, name and update version.
 */
public class PluginEntry {
    private Context mContext;
    private String mPackageName;
    private String mId;
    private String mName;
    /**
     * 0 until setUpdateV is called.
     */
    private long mUpdateV;

    public PluginEntry(Context context, String packageName, String id, String name) {
        mContext = context;
        mPackageName = packageName;
        mId = id;
        mName = name;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getId() {
        return mId;
    }

    public long getUpdateV() {
        return mUpdateV;
    }

    public void setUpdateV(long updateV) {
        mUpdateV = updateV;
    }

    @Override
    public String toString() {
        // For example, {package=a.b,id=1,name=n,updateV=0} before an update version is set.
        return "{package=" + mPackageName + ",id=" + mId + ",name=" + mName + ",updateV=" + mUpdateV + "}";
    }
}
