/*
 * Wraps a single id string, which serves as both the id and the shown name. The portrait is looked
 * up afresh from TbadkCoreApplication, which always gives null.
 */
package com.baidu.live.tbadk.core.data;

import com.baidu.live.tbadk.core.TbadkCoreApplication;

/**
 * The live SDK's current account. The host hands the SDK the account's id only (AccountCallback),
 * so the id is also the name shown for it.
 */
public class AccountData {
    private final String mId;

    public AccountData(String id) {
        mId = id;
    }

    public String getID() {
        return mId;
    }

    public String getAccountNameShow() {
        return mId;
    }

    /** The account's avatar; the host hands none over (see TbadkCoreApplication.getCurrentPortrait). */
    public String getPortrait() {
        return TbadkCoreApplication.getCurrentPortrait();
    }
}
