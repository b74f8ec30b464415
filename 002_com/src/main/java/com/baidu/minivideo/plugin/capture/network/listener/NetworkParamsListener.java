/*
 * Each getter returns one string supplied by the host, and no format or null rule is set here for
 * any of them.
 */
package com.baidu.minivideo.plugin.capture.network.listener;

/**
 * The host's request parameters (ids, versions, sign-in cookie, network state) that the capture
 * plug-in adds to its own requests.
 */
public interface NetworkParamsListener {
    String getTn();

    String getCtn();

    String getCuid();

    String getAppVersion();

    String getLife();

    String getCLife();

    String getNetworkState();

    String getSids();

    String getTeenager();

    String getC3Aid();

    String getBAIDUCUID();

    String getBAIDUZID();

    String getBDUSS();

    String getAppName();

    String getSignKey();
}
