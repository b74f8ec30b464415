/*
 * Supplies request parameters to the plugin by reading them, on each call, from NetworkParams, the
 * cookie jar, SidsManager, the network level holder and stored preferences. No values are cached
 * here, so every getter reflects the current state of those sources. Most getters pass
 * Application.getInstance() as the context, which ties them to the running application object.
 */
package com.baidu.minivideo.listener;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.plugin.capture.network.listener.NetworkParamsListener;
import com.baidu.minivideo.task.Application;
import com.baidu.util.Base64Encoder;

import common.cookie.CookieJarImpl;
import common.network.NetworkParams;
import common.network.profiler.NetworkLevelHolder;
import common.sids.SidsManager;

public class NetworkParamsImpl implements NetworkParamsListener {
    @Override
    public String getTn() {
        return NetworkParams.getTn(Application.getInstance());
    }

    @Override
    public String getCtn() {
        return NetworkParams.getCtn(Application.getInstance());
    }

    @Override
    public String getCuid() {
        return NetworkParams.getCuid();
    }

    @Override
    public String getAppVersion() {
        return NetworkParams.getVersionName(Application.getInstance());
    }

    @Override
    public String getLife() {
        return NetworkParams.getLife(Application.getInstance());
    }

    @Override
    public String getCLife() {
        return NetworkParams.getCLife(Application.getInstance());
    }

    @Override
    public String getNetworkState() {
        // The current network level is mapped to an int with toIntValue and returned as its
        // decimal string.
        return String.valueOf(NetworkLevelHolder.getNetworkLevel().toIntValue());
    }

    @Override
    public String getSids() {
        // The SidsManager instance is fetched with the application context on each call, and its
        // current sids string is returned.
        return SidsManager.getInstance(Application.getInstance()).getSids();
    }

    @Override
    public String getTeenager() {
        // Reads the "perf_teenager" preference. It falls back to "0" when the key has never been
        // stored.
        return PreferenceUtils.getString("perf_teenager", "0");
    }

    @Override
    public String getC3Aid() {
        return NetworkParams.getC3Aid(Application.getInstance());
    }

    @Override
    public String getBAIDUCUID() {
        // Base64-encodes the bytes of the cookie-jar CUID value and wraps the result in a String.
        // Both steps use the platform default charset, because getBytes() and new String(byte[])
        // are called without one.
        return new String(Base64Encoder.B64Encode(CookieJarImpl.getBaiduCuid().getBytes()));
    }

    @Override
    public String getBAIDUZID() {
        return CookieJarImpl.getBaiduZid();
    }

    @Override
    public String getBDUSS() {
        return CookieJarImpl.getBduss();
    }

    @Override
    public String getAppName() {
        // Returns a fixed app name string that does not depend on any runtime source.
        return "bdyinbo";
    }

    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

}
