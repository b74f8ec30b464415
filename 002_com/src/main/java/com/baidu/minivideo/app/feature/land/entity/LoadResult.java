/*
 * A data holder for one detail load: every field is public and mutable and there is no logic, so
 * the page fills it and updates it in place. The nested classes group the parts of the page. The
 * praise, comment and activity parts reuse LandVideoInfo's types, and the follow state is a
 * FollowEntity. Fields that nothing assigns keep Java's defaults: null for objects and strings, 0
 * for numbers and false for flags. Readers must therefore check a nested part for null before
 * using it.
 */
package com.baidu.minivideo.app.feature.land.entity;

import com.baidu.minivideo.app.feature.follow.FollowEntity;
import com.baidu.minivideo.app.feature.land.model.LandVideoInfo;

import java.util.List;

/**
 * What a detail page's load brings besides its videos: the video's own detail (id, nid, title,
 * topic, music), its praise, comment and share counts and states, the author and the follow
 * state, the right column's extras (activity badge, turntable, full version), and what the page
 * marks on it while shown (followClicked, rightDislikeStatus, tagSource, a comment draft).
 */
public class LoadResult {
    /**
     * Optional widgets; each is null until something assigns it.
     */
    public HotListInfo hotList;
    public OperationInfo operation;
    public VoteInfo voteInfo;

    public String id;
    public String nid;
    public String title;
    public boolean isUserSelf;
    /** 1: the author is live (avatar border animation, live-preview tip). */
    public int animType;
    /**
     * These share LandVideoInfo's types, so the same objects can pass between the two models
     * without any conversion.
     */
    public LandVideoInfo.LikeInfo praise;
    public LandVideoInfo.CommentInfo comment;
    public ShareInfo share;
    public AuthorInfo authorInfo;
    public FollowEntity follow;
    public TopicInfo topic;
    public MusicInfo music;
    public LandVideoInfo.ActivityInfo activity;
    public TurntableInfo turntable;
    public FlowIconInfo flowIcon;
    public FullVideoInfo fullVideo;
    public String charmValue;
    public boolean isShenping;
    public boolean isHot;
    /**
     * These start as false and null on every new result, so marks made on an earlier result do not
     * carry over.
     */
    public boolean followClicked;
    public boolean rightDislikeStatus;
    public String tagSource;
    public String draft;

    /** The share button's count (shown unless isShowNum is 0), corner icon and tip bubble. */
    public static class ShareInfo {
        public int shareNum;
        /**
         * An int rather than a boolean: any value but 0 shows the count, so 1 and 2 both show it.
         */
        public int isShowNum;
        public boolean hasShareIcon;
        public String shareIconUrl;
        public String shareTipText;
    }

    /** The author: id, name, avatar, page scheme, level, badges and the avatar's widget. */
    public static class AuthorInfo {
        public String id;
        public String name;
        public String icon;
        public String cmd;
        public int level;
        public String darenUrl;
        public String plusVUrl;
        public String iconWidgetUrl;
        public String iconWidgetTip;
    }

    /** The video's topic: its key, scheme, the topic page's scheme and whether short videos show it. */
    public static class TopicInfo {
        public String key;
        public String cmd;
        public String topicCmd;
        public boolean show;
    }

    /** The music of the video, handed to the comment dialog. */
    public static class MusicInfo {
        public String musicId;
        public String musicUrl;
        public String musicName;
        public float volume;
    }

    /** The record turntable of the right column. */
    public static class TurntableInfo {
        public String imageUrl;
    }

    /**
     * The floating icon of the detail page: the one shown when opened from the author center, and
     * the one shown from the feed.
     */
    public static class FlowIconInfo {
        /**
         * Two separate FlowIcon objects, so the author-center icon and the feed icon can differ in
         * image, close image and scheme.
         */
        public FlowIcon authorIcon;
        public FlowIcon feedIcon;
    }

    /** A floating icon: its image, its close button's image and the scheme a tap opens. */
    public static class FlowIcon {
        public String iconUrl;
        public String closeIconUrl;
        public String scheme;
    }

    /** An excerpt's full version: whether its entrance shows, the full video's id and seconds. */
    public static class FullVideoInfo {
        public boolean show;
        public String vid;
        /**
         * Whole seconds as an int; 0 until set.
         */
        public int duration;
    }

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
        /**
         * The count and the rank are strings and are shown as given. remainingVotes is the only
         * number here and starts at 0.
         */
        public String voteCount;
        public int remainingVotes;
        public String rank;
        public String voteIcon;
        public String noVoteIcon;
        public String voteAnimUrl;
        public String backgroundUrl;
        /**
         * Colours are kept here as strings and are not parsed.
         */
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
        /**
         * A string, drawn on the icon as given.
         */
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
        /**
         * The list may be null or hold fewer than three entries; nothing here enforces the count.
         */
        public List<String> avatars;
    }
}
