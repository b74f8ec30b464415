package com.baidu.minivideo.app.feature.land.entity;

import java.util.List;

/**
 * What a detail page's load brings besides its videos.
 */
public class LoadResult {
    public HotListInfo hotList;
    public OperationInfo operation;
    public VoteInfo voteInfo;

    /** The operation widget of the detail page: its style ("vote"). */
    public static class OperationInfo {
        public String style;
    }

    /**
     * A vote on the video: its count and rank, the votes the user has left, the button's icons and
     * colours, the animation a vote plays, the schemes of the vote's page and of "no votes left",
     * and what the vote reports (ext).
     */
    public static class VoteInfo {
        public String voteCount;
        public int remainingVotes;
        public String rank;
        public String voteIcon;
        public String noVoteIcon;
        public String voteAnimUrl;
        public String backgroundUrl;
        public String textColor;
        public String selfVoteColor;
        public String detailScheme;
        public String noVoteScheme;
        public String ext;
    }

    /** The hot-list entry of a video on the list: its text, icon, rank on the icon and scheme. */
    public static class HotListInfo {
        public String text;
        public String icon;
        public String rank;
        public String cmd;
    }

    /**
     * The topic banner on top of the detail page: "title：subTitle", a description, the button's
     * text and three avatars of people who joined.
     */
    public static class TopicShowInfo {
        public String title;
        public String subTitle;
        public String description;
        public String buttonText;
        public List<String> avatars;
    }
}
