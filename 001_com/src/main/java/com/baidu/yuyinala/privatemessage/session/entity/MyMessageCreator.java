/*
 * Abstract factory turning a source object, optionally with extra data, into a message entity.
 */
package com.baidu.yuyinala.privatemessage.session.entity;

public abstract class MyMessageCreator {
    public abstract MyMessageEntity createMessage(Object object);

    public abstract MyMessageEntity createMessage(Object object, Object extra);
}
