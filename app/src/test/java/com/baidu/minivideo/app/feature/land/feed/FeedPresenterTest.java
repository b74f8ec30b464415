/*
 * Seeds the backend's followed-feed list, drives FeedPresenter.loadMore, and records every entry
 * the listener appends. The answers counter goes up on either an append or a failure. This lets
 * loadMore wait for exactly one answer while it pumps the main looper. The test covers two pages,
 * and on the second an overlap with already-shown entries must be dropped.
 */
package com.baidu.minivideo.app.feature.land.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.minivideo.app.entity.BaseEntity;

import common.network.mvideo.MVideoClientTest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.BackendRule;

/** The detail feed pages in the followed feed and appends only entries it has not shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FeedPresenterTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final List<String> appended = new ArrayList<>();
    /**
     * The count of listener answers (appends or failures), compared before and after each load.
     */
    private int answers;

    /**
     * Inserting at index 0 keeps the newest post first, so after posts 1, 2 and 3 the feed reads
     * 3, 2, 1. Each entry also carries the vid "v" plus its id and an author name.
     */
    private void post(String id) throws Exception {
        backend.backend().list("feature.concernfeed").add(0, new JSONObject().put("id", id)
                .put("title", "video " + id).put("videoInfo", new JSONObject().put("vid", "v" + id))
                .put("authorInfo", new JSONObject().put("name", "author " + id)));
    }

    /**
     * Waits at most 1200 rounds of 25 ms (30 seconds) for a new answer, idling the main looper
     * each round so posted callbacks run. On timeout it returns quietly and lets the assertions
     * fail.
     */
    private void loadMore(FeedPresenter presenter) throws InterruptedException {
        int before = answers;
        presenter.loadMore();
        for (int i = 0; i < 1200 && answers == before; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void nextPageAppendsOnlyNewEntries() throws Exception {
        MVideoClientTest.init(backend);
        post("1");
        post("2");
        post("3");
        BaseEntity first = new BaseEntity();
        first.id = "0";
        // The presenter starts out holding this seed entity, which counts in getEntities.
        FeedPresenter presenter = new FeedPresenter(first);
        presenter.setListener(new FeedContract.FeedListener() {
            @Override
            public void onDataChanged(ArrayList<? extends BaseEntity> entities) {
            }

            @Override
            public void onDataAppended(ArrayList<? extends BaseEntity> entities) {
                for (BaseEntity entity : entities) {
                    // Recording the author name as well checks that authorInfo is parsed into
                    // authorEntity.
                    appended.add(entity.id + ":" + entity.authorEntity.name);
                }
                answers++;
            }

            @Override
            public void onLoadFailed() {
                answers++;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onLoadFinished() {
            }
        });

        loadMore(presenter);
        // The first page is the two newest entries, 3 then 2.
        assertEquals(List.of("3:author 3", "2:author 2"), appended);

        // A new post shifts the feed, so the second page starts with "2" again; only "1" is new.
        post("4");
        appended.clear();
        loadMore(presenter);
        assertEquals(List.of("1:author 1"), appended);
        // The seed "0", plus "3" and "2" from the first page, plus "1" from the second, gives
        // four; the repeated "2" was not added twice.
        assertEquals(4, presenter.getEntities().size());
    }
}
