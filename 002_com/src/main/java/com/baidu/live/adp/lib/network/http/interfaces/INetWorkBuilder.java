package com.baidu.live.adp.lib.network.http.interfaces;

/**
 * Network stack the host hands to the live SDK (TbLiveSdk.setNetWorkBuilder).
 */
public interface INetWorkBuilder {
}
