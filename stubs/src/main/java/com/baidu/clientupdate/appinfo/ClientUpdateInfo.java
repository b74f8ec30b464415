/*
 * Stand-in for the maker's client-update SDK (outside code, in no registry): the update info that
 * a check answers (the fields the app reads).
 */
package com.baidu.clientupdate.appinfo;

import java.io.Serializable;

public class ClientUpdateInfo implements Serializable {
    /** "1": a newer version than the running one; "0": none. */
    public String mStatus;
    /** "1": the update must be offered at once. */
    public String mIsForceUpdate;
    public String mVername;
    public String mDownurl;
    public String mChangelog;
    public String mContentUrl;

    @Override
    public String toString() {
        return "ClientUpdateInfo{status=" + mStatus + ", force=" + mIsForceUpdate + ", vername=" + mVername
                + ", downurl=" + mDownurl + "}";
    }
}
