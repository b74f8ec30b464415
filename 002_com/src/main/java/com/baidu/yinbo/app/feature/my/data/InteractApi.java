/*
 * Wraps three interact endpoints: fetching a dynamic's text detail, deleting a dynamic, and liking
 * or unliking one. Each method checks its arguments and builds an anonymous MVideoRequest whose
 * parameters and API name MVideoClient reads. It then hands the caller's callback to the shared
 * client, so the server's JSON reaches the caller as sent. None of the methods parse the response.
 */
package com.baidu.yinbo.app.feature.my.data;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.yinbo.log.MVideoException;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.LinkedList;
import java.util.List;

public class InteractApi {

    /**
     * A null callback sends nothing and reports nothing. An empty or null id fails at once through
     * callback.onFailure, before any request is made. The id is sent as parameter "id".
     */
    public static void fetchTextDetail(final String dynamicId, MVideoCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(dynamicId)) {
            callback.onFailure(new MVideoException(3, "dynamicId or uk can not is empty"));
            return;
        }
        MVideoRequest request = new MVideoRequest() {
            @Override
            public List<Pair<String, String>> getParameters() {
                List<Pair<String, String>> params = new LinkedList<>();
                params.add(new Pair<>("id", dynamicId));
                return params;
            }

            @Override
            public String getApiName() {
                return API_TEXTDETAIL;
            }
        };
        MVideoClient.getInstance().call(request, callback, 1);
    }

    /**
     * Same checks as fetchTextDetail, but the id goes out under the parameter name "nid".
     */
    public static void deleteDynamic(final String dynamicId, MVideoCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(dynamicId)) {
            callback.onFailure(new MVideoException(3, "dynamicId can not is empty"));
            return;
        }
        MVideoRequest request = new MVideoRequest() {
            @Override
            public List<Pair<String, String>> getParameters() {
                List<Pair<String, String>> params = new LinkedList<>();
                params.add(new Pair<>("nid", dynamicId));
                return params;
            }

            @Override
            public String getApiName() {
                return API_RESOURCEDEL;
            }
        };
        MVideoClient.getInstance().call(request, callback, 1);
    }

    /**
     * type is sent as its decimal string; LikeToggler passes 1 to like and 2 to unlike. Unlike the
     * other two methods, an empty id is reported with a plain Exception rather than an
     * MVideoException.
     */
    public static void likeDynamic(final String dynamicId, final int type, final String ext, MVideoCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(dynamicId)) {
            callback.onFailure(new Exception("dynamicId or materialType can not is empty"));
            return;
        }
        MVideoRequest request = new MVideoRequest() {
            @Override
            public List<Pair<String, String>> getParameters() {
                List<Pair<String, String>> params = new LinkedList<>();
                params.add(new Pair<>("nid", dynamicId));
                params.add(new Pair<>("type", String.valueOf(type)));
                return params;
            }

            @Override
            public String getApiName() {
                return API_LIKE;
            }
        };
        MVideoClient.getInstance().call(request, callback, 1);
    }

    private static final String API_TEXTDETAIL = "interact/textdetail";

    private static final String API_RESOURCEDEL = "interact/resourcedel";

    private static final String API_LIKE = "interact/dynamiclike";

}
