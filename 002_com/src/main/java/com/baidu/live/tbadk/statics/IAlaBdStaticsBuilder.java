package com.baidu.live.tbadk.statics;

/**
 * Statistics the host hands to the live SDK.
 */
public interface IAlaBdStaticsBuilder {
}
