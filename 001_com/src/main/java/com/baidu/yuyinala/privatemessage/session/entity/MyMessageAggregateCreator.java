/*
 * Abstract source of message-list entities for one or more IM session categories.
 */
package com.baidu.yuyinala.privatemessage.session.entity;

import com.baidu.android.imsdk.BIMManager;

import java.util.List;

public abstract class MyMessageAggregateCreator<T> {
    public abstract List<BaseNewsEntity> getMyMessageList(BIMManager.CATEGORY... category);
}
