package com.baidu.live.adp.widget;

/**
 * Toast style the host hands to the live SDK (TbLiveSdk.setCustomToast).
 */
public interface ICustomToast {
}
