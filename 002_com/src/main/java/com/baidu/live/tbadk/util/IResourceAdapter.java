package com.baidu.live.tbadk.util;

/**
 * Resource adapter the host hands to the live SDK.
 */
public interface IResourceAdapter {
}
