/*
 * Static readers that copy JSON fields into entity objects with opt* calls, so missing keys read
 * as empty strings or 0. parseAuthor and parsePlayCount take the object itself, while
 * parseRecommendReason and parseH265MultiClarity take the enclosing entry or video info and look
 * up their own key.
 */
package com.baidu.minivideo.app.parser;

import com.baidu.minivideo.app.entity.AuthorEntity;
import com.baidu.minivideo.app.entity.MultiClarityEntity;
import com.baidu.minivideo.app.entity.PlayCntEntity;
import com.baidu.minivideo.app.entity.RecommendReasonEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the parts of a feed entry that several feeds share: author, H.265 clarities, recommend
 * reason and play count. Each returns null when its object is absent.
 */
public class AuthorParser {

    /**
     * Only a null object gives null; an empty object gives an author whose fields are all empty
     * strings.
     */
    public static AuthorEntity parseAuthor(JSONObject json) {
        if (json == null) {
            return null;
        }
        AuthorEntity author = new AuthorEntity();
        author.id = json.optString("id");
        author.name = json.optString("name");
        author.icon = json.optString("icon");
        author.describe = json.optString("describe");
        author.cmd = json.optString("cmd");
        author.ext = json.optString("ext");
        author.mobile = json.optString("mobile");
        author.mDareLevelUrl = json.optString("user_level_v");
        return author;
    }

    /** The "h265MultiClarity" items of a "videoInfo", in the shape of its "multiClarity" items. */
    public static ArrayList<MultiClarityEntity> parseH265MultiClarity(JSONObject videoInfo) {
        JSONArray array = videoInfo == null ? null : videoInfo.optJSONArray("h265MultiClarity");
        // A missing or empty array gives null, not an empty list.
        if (array == null || array.length() == 0) {
            return null;
        }
        ArrayList<MultiClarityEntity> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects are skipped, so [1, {"key": "a"}] gives a list with one
            // clarity, and an array with no objects at all gives an empty list.
            if (item == null) {
                continue;
            }
            MultiClarityEntity clarity = new MultiClarityEntity();
            clarity.key = item.optString("key");
            clarity.title = item.optString("title");
            clarity.rank = item.optInt("rank");
            clarity.videoPlayUrl = item.optString("videoPlayUrl");
            // Absent sizes read as 0.
            clarity.videoSize = item.optInt("videoSize");
            clarity.prefetchSize = item.optInt("prefetchSize");
            list.add(clarity);
        }
        return list;
    }

    public static RecommendReasonEntity parseRecommendReason(JSONObject entry) {
        // Takes the whole entry, so null comes back both for a null entry and for one without a
        // "recommendReason" object.
        JSONObject json = entry == null ? null : entry.optJSONObject("recommendReason");
        if (json == null) {
            return null;
        }
        RecommendReasonEntity reason = new RecommendReasonEntity();
        reason.text = json.optString("text");
        reason.icon = json.optString("icon");
        return reason;
    }

    public static PlayCntEntity parsePlayCount(JSONObject json) {
        if (json == null) {
            return null;
        }
        PlayCntEntity playCount = new PlayCntEntity();
        // A missing count reads as 0.
        playCount.count = json.optInt("count");
        playCount.text = json.optString("text");
        return playCount;
    }
}
