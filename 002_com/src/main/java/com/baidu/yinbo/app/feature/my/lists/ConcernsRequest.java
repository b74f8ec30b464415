/*
 * Sends one concernslist request through the shared MVideoClient for an ext value and page number,
 * and hands the reply to the given callback.
 */
package com.baidu.yinbo.app.feature.my.lists;

import android.util.Pair;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.LinkedList;
import java.util.List;

public class ConcernsRequest {
    public static void requestConcerns(final String ext, final int pageNum, MVideoCallback callback) {
        final List<Pair<String, String>> params = buildParams(ext, pageNum);
        MVideoClient.getInstance().call(new MVideoRequest() {
            @Override // common.network.mvideo.MVideoRequest
            public List<Pair<String, String>> getParameters() {
                return params;
            }

            @Override // common.network.mvideo.MVideoRequest
            public String getApiName() {
                return "ucenter/concernslist";
            }
        }, callback);
    }

    /**
     * Builds an ordered list of ext then pn, with pn as a decimal string, e.g. page 3 gives ("pn",
     * "3"). It is built once per call, so getParameters always returns that same list.
     */
    private static List<Pair<String, String>> buildParams(String ext, int pageNum) {
        List<Pair<String, String>> params = new LinkedList<>();
        params.add(Pair.create("ext", ext));
        params.add(Pair.create("pn", String.valueOf(pageNum)));
        return params;
    }
}
