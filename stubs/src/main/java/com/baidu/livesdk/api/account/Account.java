package com.baidu.livesdk.api.account;

/**
 * Stand-in for the outside live SDK's account type (the SDK is not served by any registry): the
 * account that LiveSDK keeps.
 */
public interface Account {
}
