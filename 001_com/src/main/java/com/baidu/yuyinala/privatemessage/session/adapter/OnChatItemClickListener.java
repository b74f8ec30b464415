/*
 * Throttles item clicks: onClick forwards to onItemClick only when at least 2000 ms have passed
 * since the previous onClick call, while removal is left to subclasses.
 */
package com.baidu.yuyinala.privatemessage.session.adapter;

import com.baidu.yuyinala.privatemessage.session.entity.UserMessageEntity;

public abstract class OnChatItemClickListener {
    long preClickTime;

    protected void onClick(int position, UserMessageEntity entity) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - preClickTime >= 2000) {
            onItemClick(position, entity);
        }
        // Updated even when the click was dropped, so tapping once a second keeps every later tap
        // suppressed.
        preClickTime = currentTime;
    }

    public abstract void onItemClick(int position, UserMessageEntity entity);

    public abstract void onItemRemove(int position, UserMessageEntity entity);
}
