/*
 * Feeds NewsItem.parse a JSON object with tpl comment, nested user info and a comment holding an
 * image object. It checks that the result is a CommentItem whose getters expose those nested
 * values. It ends by parsing an object with an unrecognized tpl, which must give null rather than
 * an item.
 */
package com.baidu.minivideo.app.feature.news.model.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A message-center entry of tpl "comment" becomes a comment item; an unknown tpl none. */
@RunWith(RobolectricTestRunner.class)
public class NewsItemTest {

    @Test
    public void commentTplParsesToCommentItem() throws Exception {
        // id is put as the number 42 and read back with getNotificationId, so the parser takes a
        // numeric id.
        JSONObject json = new JSONObject().put("tpl", "comment").put("id", 42).put("title", "replied")
                .put("cmd", "bdminivideo://comment").put("vid", "v1")
                .put("userInfo", new JSONObject().put("id", "u1").put("name", "Ann").put("icon", "http://i/a"))
                .put("comment", new JSONObject().put("content", "nice").put("thread_id", "t1")
                        .put("image_list", new JSONObject().put("url", "http://i/c").put("width", 30)));

        NewsItem item = NewsItem.parse(json);

        // The tpl comment selects CommentItem, and getViewType reports the same tpl string.
        assertTrue(item instanceof CommentItem);
        CommentItem comment = (CommentItem) item;
        assertEquals("comment", comment.getViewType());
        assertEquals(42, comment.getNotificationId());
        assertEquals("Ann", comment.getUserInfo().mUserName);
        // getIconUrl returns the icon of the nested userInfo object, since no top-level icon is
        // given.
        assertEquals("http://i/a", comment.getIconUrl());
        assertEquals("nice", comment.getComment().mContent);
        // image_list is given as a single object rather than an array, and its url ends up in
        // mImageList.
        assertEquals("http://i/c", comment.getComment().mImageList.url);
        // Only a tpl is given here, and an unknown one yields null.
        assertNull(NewsItem.parse(new JSONObject().put("tpl", "nosuchtype")));
    }
}
