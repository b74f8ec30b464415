/*
 * A single shared instance that sends a delete request for one message through MVideoClient, with
 * the message id as its only parameter. delete returns at once and reports nothing back to its
 * caller.
 */
package com.baidu.minivideo.app.feature.news.manager;

import android.util.Pair;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The message centre's server side: deletes a message by its id ("message/delete", "id"). */
public class NewsMessageManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final NewsMessageManager INSTANCE = new NewsMessageManager();

    public static NewsMessageManager getInstance() {
        return INSTANCE;
    }

    public void delete(final String messageId) {
        MVideoClient.getInstance().call(new MVideoRequest() {
            @Override
            public String getApiName() {
                return "message/delete";
            }

            @Override
            public List<Pair<String, String>> getParameters() {
                List<Pair<String, String>> params = new ArrayList<>();
                // The id is passed as given, so a null id goes into the pair as null.
                params.add(Pair.create("id", messageId));
                return params;
            }
        }, new MVideoCallback() {
            @Override
            public void onResponse(JSONObject data) {
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }
}
