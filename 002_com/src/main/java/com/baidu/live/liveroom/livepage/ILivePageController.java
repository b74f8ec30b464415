/*
 * isBdLivePageValid reports whether the controller can serve; each request names a page key, a
 * page number and a size, and the answer comes through the callback.
 */
package com.baidu.live.liveroom.livepage;

/** Fetches pages of live rooms for the live SDK's room lists. */
public interface ILivePageController {
    boolean isBdLivePageValid();

    void sendGetLivePageReq(String pageKey, int page, int size, ILivePageCallBack callBack);
}
