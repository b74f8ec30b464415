/*
 * Three states: no connected network, Wi-Fi, or any other connected type.
 */
package com.baidu.hao123.framework.net;

/**
 * The kind of the active network.
 */
public enum NetType {
    None, Wifi, Mobile
}
