package com.baidu.live.tbadk;

/**
 * Told when the live SDK has been initialised (TbLiveSdk.setSdkInitCallback).
 */
public interface ISdkInitCallback {
}
