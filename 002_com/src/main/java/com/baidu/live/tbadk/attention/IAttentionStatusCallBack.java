package com.baidu.live.tbadk.attention;

/**
 * Told when the live SDK changes a follow status.
 */
public interface IAttentionStatusCallBack {
}
