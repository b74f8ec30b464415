/*
 * An immutable event whose four parts are joined by toString into the single line that
 * UbcStatisticManager logs.
 */
package com.baidu.live.tbadk.ubc;

/**
 * One UBC statistics event: its id, type, page and value, logged by UbcStatisticManager.
 */
public class UbcStatisticItem {
    private final String mId;
    private final String mType;
    private final String mPage;
    private final String mValue;

    public UbcStatisticItem(String id, String type, String page, String value) {
        mId = id;
        mType = type;
        mPage = page;
        mValue = value;
    }

    @Override
    public String toString() {
        // Parts are joined with single spaces; a null part prints as "null".
        return mId + " " + mType + " " + mPage + " " + mValue;
    }
}
