/*
 * Empty abstract base shared by the user and group conversation converters.
 */
package com.baidu.minivideo.im.entity;

public abstract class ConversationConverter {
}
