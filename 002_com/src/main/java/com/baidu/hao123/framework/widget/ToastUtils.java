package com.baidu.hao123.framework.widget;

/**
 * ToastUtil under the name that some callers use.
 */
public class ToastUtils extends ToastUtil {
}
