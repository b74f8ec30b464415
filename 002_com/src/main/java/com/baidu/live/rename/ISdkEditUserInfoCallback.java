package com.baidu.live.rename;

/**
 * Nickname editing the host offers to the live SDK.
 */
public interface ISdkEditUserInfoCallback {
}
