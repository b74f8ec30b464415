/*
 * A shared singleton. sync asks ConcernsRequest for page 1 of the follow list, passing an empty
 * first argument. For each entry with a non-empty ext it posts a followed event through a
 * FollowEventHandler whose own handler ignores events. The syncing flag, guarded by this object,
 * limits requests; done clears the flag and then tells the caller.
 */
package com.baidu.minivideo.app.feature.follow.ui.framework.sync;

import com.baidu.minivideo.app.feature.follow.FollowEventHandler;
import com.baidu.yinbo.app.feature.my.lists.ConcernsRequest;

import common.network.mvideo.MVideoCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Brings the follow state of the open pages up to date (after the contacts were linked, say): it
 * reads the signed-in user's follow list (ucenter/concernslist, first page) and posts a followed
 * FollowEvent for each account on it. One sync runs at a time; force starts one even then.
 */
public class FollowSyncManager {

    /** Hears the end of a sync. */
    public interface Callback {
        void onSynced(boolean success);
    }

    private static final FollowSyncManager INSTANCE = new FollowSyncManager();

    /**
     * Used only to post events; its own onFollowEvent does nothing, so this manager does not react
     * to the events it posts.
     */
    private final FollowEventHandler poster = new FollowEventHandler() {
        @Override
        public void onFollowEvent(FollowEvent event) {
        }
    };

    private boolean syncing;

    public static FollowSyncManager getInstance() {
        return INSTANCE;
    }

    public synchronized void sync(final Callback callback, boolean force) {
        // If a sync is already running, a call without force returns at once and its callback is
        // never called. With force a second request goes out, and whichever request finishes first
        // clears syncing.
        if (syncing && !force) {
            return;
        }
        syncing = true;
        ConcernsRequest.requestConcerns("", 1, new MVideoCallback() {
            @Override
            public void onResponse(JSONObject response) {
                // A null response, a missing errno (read as -1) or any non-zero errno all count as
                // no data.
                JSONObject data = response == null || response.optInt("errno", -1) != 0
                        ? null : response.optJSONObject("data");
                JSONArray list = data == null ? null : data.optJSONArray("concernsList");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject user = list.optJSONObject(i);
                        // Entries that are not objects, or have an empty or missing ext, are
                        // skipped silently.
                        if (user != null && user.optString("ext").length() > 0) {
                            poster.postEvent(new FollowEventHandler.FollowEvent(user.optString("ext"), true));
                        }
                    }
                }
                // Success means the list was present, even if it was empty; an error response or a
                // missing list reports false.
                done(callback, list != null);
            }

            @Override
            public void onFailure(Exception e) {
                done(callback, false);
            }
        });
    }

    private void done(Callback callback, boolean success) {
        // Only the flag is held under the lock; the callback runs outside it, on whatever thread
        // the network callback uses.
        synchronized (this) {
            syncing = false;
        }
        if (callback != null) {
            callback.onSynced(success);
        }
    }
}
