package com.baidu.live.tbadk.location.interfaces;

/**
 * Location source the host hands to the live SDK.
 */
public interface ILocationBuilder {
}
