/*
 * Feeds three entities into TopRankAdapter on a RecyclerView and reads back the rows it binds. The
 * item count is one row per entity plus a trailing load-more row. Each row shows a 1-based rank,
 * the title and the author's name.
 */
package com.baidu.minivideo.app.feature.land.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.AuthorEntity;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.pridatec.view.CommentLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ranking list shows one row per entity, then the load-more row. */
@RunWith(RobolectricTestRunner.class)
public class TopRankAdapterTest {

    @Test
    public void entitiesBecomeRankedRowsThenLoadMore() {
        Context context = RuntimeEnvironment.getApplication();
        List<BaseEntity> entities = new ArrayList<>();
        // Entity i gets the title "video i" and the author "author i", so each row can be matched
        // to its index.
        for (int i = 0; i < 3; i++) {
            BaseEntity entity = new BaseEntity();
            entity.title = "video " + i;
            entity.authorEntity = new AuthorEntity();
            entity.authorEntity.name = "author " + i;
            entities.add(entity);
        }
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        TopRankAdapter adapter = new TopRankAdapter(context, "detail", "index", "rank");
        list.setAdapter(adapter);
        adapter.setData(entities, 0);
        // RecyclerView only creates child views for rows that fit in its viewport, so an exact
        // full-screen size is given to make all four rows present after layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // Three entity rows plus one load-more row make four children.
        assertEquals(4, list.getChildCount());
        View second = list.getChildAt(1);
        // Position 1 holds entity index 1, and its rank reads "2", so the rank is the position
        // plus one.
        assertEquals("2", ((TextView) second.findViewById(R.id.top_rank_index)).getText().toString());
        assertEquals("video 1", ((TextView) second.findViewById(R.id.top_rank_title)).getText().toString());
        assertEquals("author 1", ((TextView) second.findViewById(R.id.top_rank_author)).getText().toString());
        // The last position, 3, is the load-more view, not a fourth ranked row.
        assertTrue(list.getChildAt(3) instanceof CommentLoadMoreView);
    }
}
