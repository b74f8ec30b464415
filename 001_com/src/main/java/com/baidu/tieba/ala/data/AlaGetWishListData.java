/*
 * A plain holder whose fields are all public. Callers set and read them directly, with no parsing,
 * checks or defaults beyond Java's own null and 0.
 */
package com.baidu.tieba.ala.data;

/**
 * One wish of the anchor's wish list: the gift wished for, how many have come of how many, the
 * thanks promised, the three top supporters and when the wish expires (seconds).
 */
public class AlaGetWishListData {
    public String mWishID;
    public String mGiftUrl;
    public int mFinishNum;
    public int mPocessNum;
    public String mDesc;
    public String mTopList1;
    public String mTopList2;
    public String mTopList3;
    public long mExpireTime;
}
