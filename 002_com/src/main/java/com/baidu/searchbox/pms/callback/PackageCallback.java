package com.baidu.searchbox.pms.callback;

import com.baidu.searchbox.pms.bean.DegradeData;
import com.baidu.searchbox.pms.bean.ErrorInfo;
import com.baidu.searchbox.pms.bean.ResultData;

/** A channel's result of a package request. */
public interface PackageCallback {
    void onResultData(ResultData resultData);

    void onFetchError(ErrorInfo errorInfo);

    void onDegradeData(DegradeData degradeData);
}
