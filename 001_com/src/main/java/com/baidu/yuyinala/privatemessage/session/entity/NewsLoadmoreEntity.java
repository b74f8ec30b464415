/*
 * List entry flagging whether more items can be loaded; the flag is false until setHasMore changes
 * it.
 */
package com.baidu.yuyinala.privatemessage.session.entity;

public class NewsLoadmoreEntity extends BaseNewsEntity{
    private boolean mHasMore = false;

    public boolean getHasMore() {
        return mHasMore;
    }

    public  void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

}
