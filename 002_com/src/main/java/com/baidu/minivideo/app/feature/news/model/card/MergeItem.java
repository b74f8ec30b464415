/*
 * Builds a merged notification that shows two users together. parseMerge validates the tpl type,
 * formats the seconds-based time, reads the first two entries of the userInfo array, and tags the
 * item with a log type chosen from keywords in the title. Unlike the other card classes, the
 * constructor writes the inherited fields directly and stores the title as the headline, leaving
 * the base icon and title unset.
 */
package com.baidu.minivideo.app.feature.news.model.card;

import androidx.annotation.Nullable;

import com.baidu.haokan.utils.TimeUtils;
import com.baidu.minivideo.app.feature.news.view.AssistantChatTypes;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * merge item.
 */
public class MergeItem extends NewsItem {
    /**
     * Set only when the title contains one of the two keywords; otherwise it stays null.
     */
    private String mLogType;
    private UserInfo mFirstUser;
    private UserInfo mSecondUser;
    private String mPoster;
    private String mVideoCmd;
    private String mHeadline;

    public MergeItem() {
    }

    public MergeItem(String viewType, String date, String headline, String jumpScheme, UserInfo user1, UserInfo user2, String poster, String videoCmd) {
        mViewType = viewType;
        mHeadline = headline;
        mDate = date;
        mJumpScheme = jumpScheme;
        mFirstUser = user1;
        mSecondUser = user2;
        mPoster = poster;
        mVideoCmd = videoCmd;
    }

    public void setLogType(String type) {
        mLogType = type;
    }

    public UserInfo getFirstUser() {
        return mFirstUser;
    }

    public UserInfo getSecondUser() {
        return mSecondUser;
    }

    public String getPoster() {
        return mPoster;
    }

    public String getVideoCmd() {
        return mVideoCmd;
    }

    public String getHeadline() {
        return mHeadline;
    }

    @Nullable
    public static MergeItem parseMerge(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        try {
            String type = jsonObject.getString("tpl");
            if (!AssistantChatTypes.isTypeValid(type)) {
                return null;
            }

            // A missing time gives optLong 0, which is still formatted.
            String dateString = TimeUtils.convertTimeToFormatForMiniVideo(jsonObject.optLong("time") * 1000);
            String title = jsonObject.optString("title");
            String jumpScheme = jsonObject.optString("cmd");
            String poster = jsonObject.optString("poster_exquisite");
            String vidoCmd = jsonObject.optString("videoCmd");

            // The array needs at least two entries; getJSONObject(1) throws on a shorter one, and
            // the item is discarded.
            JSONArray details = jsonObject.getJSONArray("userInfo");
            UserInfo user1 = UserInfo.parse(details.getJSONObject(0));
            UserInfo user2 = UserInfo.parse(details.getJSONObject(1));

            MergeItem item = new MergeItem(type, dateString, title, jumpScheme, user1, user2, poster, vidoCmd);

            // The like keyword is checked first, so a title holding both keywords is logged as
            // like.
            if (title.indexOf("喜欢") > -1) {
                item.setLogType("like");
            } else if (title.indexOf("关注") > -1) {
                item.setLogType("follow");
            }
            item.setNotificationId(jsonObject.getLong("id"));
            return item;
        } catch (Exception e) {
            return null;
        }
    }
}
