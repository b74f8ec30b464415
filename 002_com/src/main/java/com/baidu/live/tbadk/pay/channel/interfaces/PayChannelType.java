package com.baidu.live.tbadk.pay.channel.interfaces;

/**
 * The payment channels a host may hand builders for.
 */
public enum PayChannelType {
}
