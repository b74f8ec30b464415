/*
 * Pairs an author with that author's follow state, both parsed from one JSON object; parse leaves
 * hasExtra at false.
 */
package com.baidu.minivideo.app.feature.profile.user;

import android.text.TextUtils;

import com.baidu.minivideo.app.parser.AuthorParser;
import com.baidu.minivideo.app.entity.AuthorEntity;
import com.baidu.minivideo.app.feature.follow.FollowEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorFollowEntity {
    public boolean hasExtra = false;

    public AuthorEntity author;
    public FollowEntity follow;

    public String getMobile() {
        if (author != null && !TextUtils.isEmpty(author.mobile)) {
            return author.mobile;
        }

        return null;
    }

    /**
     * getJSONObject makes authorInfo and followInfo mandatory: if either is missing or is not an
     * object, a JSONException escapes and no entity is returned.
     */
    public static AuthorFollowEntity parse(JSONObject authorJSONObject) throws JSONException {
        AuthorFollowEntity afe = new AuthorFollowEntity();
        afe.author = AuthorParser.parseAuthor(authorJSONObject.getJSONObject("authorInfo"));

        afe.follow = FollowEntity.parseJSON(authorJSONObject.getJSONObject("followInfo"));
        return afe;
    }
}
