/*
 * A single call carries the error number, its message and the page data together.
 */
package com.baidu.live.liveroom.livepage;

import com.baidu.live.data.AlaLiveFeedListData;

/** Hears one page of live rooms from an ILivePageController. */
public interface ILivePageCallBack {
    void onGetLivePageCallBack(int errno, String errMsg, AlaLiveFeedListData data);
}
