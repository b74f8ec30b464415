/*
 * Holds one feedback reason's text. The constructor sets it once, and the getter returns it
 * unchanged.
 */
package com.baidu.tieba.ala.data;

/**
 * One reason the user can pick on the feedback list.
 */
public class AlaFeedBackReasonListItemData {
    private String mReasonItem;

    public AlaFeedBackReasonListItemData(String reasonItem) {
        mReasonItem = reasonItem;
    }

    public String getReasonItem() {
        return mReasonItem;
    }
}
