package com.baidu.hao123.framework.utils;

/**
 * NetworkStateUtils under the name that some callers use.
 */
public class NetworkUtil extends NetworkStateUtils {
}
