package com.baidu.minivideo.app.entity;

import com.baidu.minivideo.app.feature.land.entity.LoadResult;

/**
 * One feed entry (a video card) as the feed parsers fill it: its id, template and type, title and
 * poster, and the video, author, like, comment, play-count and recommend-reason parts, and what
 * the detail page shows besides (landDetail); its topic and market line, whether it is the user's
 * own, its position and log extras as the feed sent them, and whether its charm line was logged.
 */
public class BaseEntity {
    public String id;
    public String tplName;
    public String type;
    public String maskExplain;
    public String title;
    public double posterWh;
    public String posterExquisite;
    public VideoEntity videoEntity;
    public AuthorEntity authorEntity;
    public LikeEntity likeEntity;
    public CommentEntity commentEntity;
    public PlayCntEntity playCntEntity;
    public RecommendReasonEntity recommendReasonEntity;
    public LoadResult landDetail;
    public TopicEntity topicEntity;
    public MarketEntity marketEntity;
    public boolean isUserSelf;
    public String pos;
    public String logExt;
    public boolean logCharmViewShowed;
    /** Whether the detail page plays the full version of this video (an excerpt's whole film). */
    public boolean isWatchFullVideo;

    /** The kinds of video an entry holds, from its video's "video_type". */
    public enum VIDEO_TYPE {
        NORMAL,
        SHORT_VIDEO
    }

    public VIDEO_TYPE getVideoType() {
        return videoEntity != null && "short_video".equals(videoEntity.videoType) ? VIDEO_TYPE.SHORT_VIDEO : VIDEO_TYPE.NORMAL;
    }
}
