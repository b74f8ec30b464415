/*
 * Builds a two-item message list with NewsItem.parse, one comment and one notification. The list
 * is shown in a RecyclerView inside a Robolectric activity and laid out so view holders exist.
 * Position 0 should get view type 6 and a NewsVideoCommentViewholder whose title and text come
 * from the user name and the comment content. That row is then removed through the adapter, and
 * the caller's list must have lost the comment item.
 */
package com.baidu.minivideo.app.feature.news.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.news.model.card.NewsItem;
import com.baidu.minivideo.app.feature.news.view.viewholder.NewsVideoCommentViewholder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A message of tpl "comment" shows as a comment row; removing a row drops its item. */
@RunWith(RobolectricTestRunner.class)
public class NewsInnerTypeRecyclerviewAdapterTest {

    @Test
    public void commentTplBecomesACommentRow() throws Exception {
        List<NewsItem> items = new ArrayList<>();
        // The comment carries only a user id, a name and its content, so the row is bound from
        // these fields alone.
        items.add(NewsItem.parse(new JSONObject().put("tpl", "comment").put("id", 1).put("time", "10:00")
                .put("userInfo", new JSONObject().put("id", "u1").put("name", "Ann"))
                .put("comment", new JSONObject().put("content", "nice"))));
        items.add(NewsItem.parse(new JSONObject().put("tpl", "notification").put("name", "系统")
                .put("content", "hello")));
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is handed the test's own list, and the removal below is checked through that
        // same list.
        NewsInnerTypeRecyclerviewAdapter adapter = new NewsInnerTypeRecyclerviewAdapter(activity, items);
        list.setAdapter(adapter);
        // The list is set as the content and then measured and laid out by hand, so
        // findViewHolderForAdapterPosition has bound holders to return.
        activity.setContentView(list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        // The adapter maps the comment tpl at position 0 to view type 6.
        assertEquals(6, adapter.getItemViewType(0));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertTrue(row instanceof NewsVideoCommentViewholder);
        View view = row.itemView;
        assertEquals("Ann", ((TextView) view.findViewById(R.id.news_item_title)).getText().toString());
        assertEquals("nice", ((TextView) view.findViewById(R.id.news_item_text)).getText().toString());

        // The holder at position 0 is passed with 1; afterwards one item remains and it is the
        // notification, so the comment was the one removed.
        adapter.removeItemAt((NewsVideoCommentViewholder) row, 1);
        assertEquals(1, adapter.getItemCount());
        assertEquals("notification", items.get(0).getViewType());
    }
}
