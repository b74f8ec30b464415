package com.baidu.live.tbadk.ala.zan;

/**
 * Like (zan) animation the host hands to the live SDK.
 */
public interface IAlaBdZanBuilder {
}
