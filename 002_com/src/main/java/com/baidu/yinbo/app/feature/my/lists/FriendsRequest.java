/*
 * Sends one friendslist request through the shared MVideoClient, with the page number as the only
 * parameter, and the given callback receives the reply.
 */
package com.baidu.yinbo.app.feature.my.lists;

import android.util.Pair;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.LinkedList;
import java.util.List;

public class FriendsRequest {
    public static void requestFriends(final int pageNum, MVideoCallback callback) {
        // The parameter list is built once before the call, so every getParameters call returns
        // the same list holding pn as a decimal string, e.g. page 2 gives "2".
        final List<Pair<String, String>> params = buildParams(pageNum);
        MVideoClient.getInstance().call(new MVideoRequest() {
            @Override // common.network.mvideo.MVideoRequest
            public List<Pair<String, String>> getParameters() {
                return params;
            }

            @Override // common.network.mvideo.MVideoRequest
            public String getApiName() {
                return "ucenter/friendslist";
            }
        }, callback);
    }

    private static List<Pair<String, String>> buildParams(int pageNum) {
        List<Pair<String, String>> params = new LinkedList<>();
        params.add(Pair.create("pn", String.valueOf(pageNum)));
        return params;
    }
}
