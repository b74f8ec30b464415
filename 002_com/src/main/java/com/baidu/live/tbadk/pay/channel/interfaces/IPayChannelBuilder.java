package com.baidu.live.tbadk.pay.channel.interfaces;

/**
 * A payment channel the host hands to the live SDK (TbLiveSdk.addPayChannelBuilder).
 */
public interface IPayChannelBuilder {
}
