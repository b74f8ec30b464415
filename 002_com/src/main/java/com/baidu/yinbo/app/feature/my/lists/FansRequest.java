/*
 * Sends one fanslist request through the shared MVideoClient for a given ext and page, and passes
 * the reply to the caller's callback.
 */
package com.baidu.yinbo.app.feature.my.lists;

import android.util.Pair;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.LinkedList;
import java.util.List;

public class FansRequest {
    public static void requestFans(final String ext, final int pageNum, MVideoCallback callback) {
        // Parameters are fixed when requestFans runs: ext first, then pn as a decimal string such
        // as "4" for page 4. getParameters returns that one list each time.
        final List<Pair<String, String>> params = buildParams(ext, pageNum);
        MVideoClient.getInstance().call(new MVideoRequest() {
            @Override // common.network.mvideo.MVideoRequest
            public List<Pair<String, String>> getParameters() {
                return params;
            }

            @Override // common.network.mvideo.MVideoRequest
            public String getApiName() {
                return "ucenter/fanslist";
            }
        }, callback);
    }

    private static List<Pair<String, String>> buildParams(String ext, int pageNum) {
        List<Pair<String, String>> params = new LinkedList<>();
        params.add(Pair.create("ext", ext));
        params.add(Pair.create("pn", String.valueOf(pageNum)));
        return params;
    }
}
