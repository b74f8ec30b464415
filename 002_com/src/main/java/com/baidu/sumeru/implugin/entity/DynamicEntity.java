package com.baidu.sumeru.implugin.entity;

import java.io.Serializable;

/**
 * The post (dynamic) that a chat is opened from, carried to the chat screen as the "dynamic"
 * extra (im.ChatIntentBuilder.withDynamic); no screen of either part reads a field of it.
 */
public class DynamicEntity implements Serializable {
}
