package com.baidu.searchbox.pms.init;

/** Runs package requests against the package server. */
public interface IPmsManager {
    void execute(RequestParams requestParams);
}
