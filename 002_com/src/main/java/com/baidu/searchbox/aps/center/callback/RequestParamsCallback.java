/*
 * One method: the host gets the request and its timeout, and returns the parameters to send.
 */
package com.baidu.searchbox.aps.center.callback;

import com.baidu.searchbox.pms.init.RequestParams;

/** Lets the host change a package request before it is sent (declared under aps.plugin.callback.params). */
public interface RequestParamsCallback {
    RequestParams onChangeRequestParams(int timeout, RequestParams requestParams);
}
