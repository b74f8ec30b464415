/*
 * Rewrites the given params in place, setting APSConfig's run type and every channel's id. When
 * given null, it returns a new default RequestParams.
 */
package com.baidu.minivideo.app.feature.aps

import com.baidu.searchbox.aps.center.callback.RequestParamsCallback
import com.baidu.searchbox.pms.init.RequestParams

class RequestParamsCallbackImpl : RequestParamsCallback {

    override fun onChangeRequestParams(timeout: Int, requestParams: RequestParams?): RequestParams {
        requestParams?.run {
            runType = APSConfig.RUN_TYPE
            channelList.forEach {
                it.channelId = "91"
            }
            return this
        }
        return RequestParams()
    }
}
