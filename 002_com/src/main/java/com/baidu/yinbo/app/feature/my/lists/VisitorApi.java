/*
 * Sends one page request for the visitor list, with ext and the page number pn as parameters. The
 * raw JSON reply goes to the caller's callback, and the caller does the parsing.
 */
package com.baidu.yinbo.app.feature.my.lists;

import android.util.Pair;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.LinkedList;
import java.util.List;

public class VisitorApi {

    public static void loadVisitors(final String ext, final int pn, MVideoCallback callback) {
        // The list is built once when loadVisitors runs, and getParameters returns that same list
        // on every read.
        List<Pair<String, String>> params = buildParams(ext, pn);
        MVideoRequest request = new MVideoRequest() {
            @Override
            public List<Pair<String, String>> getParameters() {
                return params;
            }

            @Override
            public String getApiName() {
                return API_NAME;
            }
        };
        MVideoClient.getInstance().call(request, callback);
    }

    private static List<Pair<String, String>> buildParams(String ext, int pn) {
        List<Pair<String, String>> params = new LinkedList<>();
        params.add(new Pair<>("ext", ext));
        params.add(new Pair<>("pn", String.valueOf(pn)));
        return params;
    }

    private static final String API_NAME = "ucenter/visitorlist";
}
