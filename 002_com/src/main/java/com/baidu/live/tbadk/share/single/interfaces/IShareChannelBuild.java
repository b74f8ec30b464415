package com.baidu.live.tbadk.share.single.interfaces;

/**
 * Share channels the host hands to the live SDK.
 */
public interface IShareChannelBuild {
}
