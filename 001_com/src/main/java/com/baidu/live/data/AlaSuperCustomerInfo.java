package com.baidu.live.data;

/**
 * The viewer's super-customer state, shared through SuperCustomerHelper.
 */
public class AlaSuperCustomerInfo {
}
