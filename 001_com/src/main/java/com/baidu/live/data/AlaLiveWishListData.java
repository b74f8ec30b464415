/*
 * Three public fields filled by the caller; the counts default to 0.
 */
package com.baidu.live.data;

/**
 * Live progress of one wish, as the room's messages bring it.
 */
public class AlaLiveWishListData {
    public String wish_id;
    public int process_num;
    public int finish_num;
}
