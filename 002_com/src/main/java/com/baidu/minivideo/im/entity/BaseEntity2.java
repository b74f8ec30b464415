/*
 * Empty generic base class; ConversationListManager extends it with NewsItem.
 */
package com.baidu.minivideo.im.entity;

public abstract class BaseEntity2<T> {
}
