/*
 * Holds mutable list entries and an immutable restriction. A Reply's kind is fixed by the type
 * given to its constructor and is read through isReply and isMoreItem. Everything else is set
 * after construction and may be left at its default. Replies can nest through replyList and
 * childReplies, and the Status enum carries the outcome of a network call back to the caller.
 * ReplyRestriction is built once with both values and never changes.
 */
package com.pridatec.model;

import java.util.List;

/**
 * The comment list's data: one Reply per list entry (a comment, one of its replies, or the
 * "more replies" entry of a thread), and the reply restriction of the list.
 */
public class CommentModels {

    /**
     * One entry of any kind. Only type, threadId and replyId come from the constructor; all other
     * fields start at null, 0 or false, except fold.
     */
    public static class Reply {
        /**
         * TYPE_COMMENT is the case where both isReply and isMoreItem are false; any other int
         * given to the constructor behaves the same way.
         */
        public static final int TYPE_COMMENT = 0;
        public static final int TYPE_REPLY = 1;
        public static final int TYPE_MORE = 2;

        /** The result of a reply post or delete. */
        public enum Status {
            /**
             * CommentDialog adds a row only on SUCCESS; with FAILED it leaves both the list and
             * the input unchanged.
             */
            SUCCESS, FAILED
        }

        /**
         * Has no setter, so an entry cannot change kind after construction.
         */
        private int type;
        private boolean topReply;
        /**
         * threadId and replyId also have no setters; either may be null if the constructor got
         * null.
         */
        private String threadId;
        private String replyId;
        private String userId;
        private String userName;
        private String avatar;
        private String plusVIcon;
        private String userScheme;
        private String replyToName;
        private String content;
        private String createTime;
        private MediaInfo image;
        private List<QuoteInfo> quoteList;
        private int likeCount;
        private boolean liked;
        private boolean godComment;
        private int awesomeType;
        /**
         * Starts true, so a new entry is folded until setFold(false).
         */
        private boolean fold = true;
        private boolean canDelete;
        /**
         * These counts start at 0 and are stored as given, with no check that they agree with each
         * other or with the lists.
         */
        private int replyCount;
        private int totalReplyCount;
        private int topReplyCount;
        private int moreCount;
        /**
         * Both lists stay null until set, so callers must check for null before iterating.
         */
        private List<Reply> replyList;
        private List<Reply> childReplies;

        public Reply(int type, String threadId, String replyId) {
            this.type = type;
            this.threadId = threadId;
            this.replyId = replyId;
        }

        public boolean isReply() { return type == TYPE_REPLY; }
        public boolean isMoreItem() { return type == TYPE_MORE; }
        public boolean isTopReply() { return topReply; }
        public void setTopReply(boolean topReply) { this.topReply = topReply; }
        public String getThreadId() { return threadId; }
        public String getReplyId() { return replyId; }
        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public String getPlusVIcon() { return plusVIcon; }
        public void setPlusVIcon(String plusVIcon) { this.plusVIcon = plusVIcon; }
        public String getUserScheme() { return userScheme; }
        public void setUserScheme(String userScheme) { this.userScheme = userScheme; }
        public String getReplyToName() { return replyToName; }
        public void setReplyToName(String replyToName) { this.replyToName = replyToName; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        /**
         * The time is kept as the string it was given, with no parsing.
         */
        public String getCreate_time() { return createTime; }
        public void setCreate_time(String createTime) { this.createTime = createTime; }
        public MediaInfo getImage() { return image; }
        public void setImage(MediaInfo image) { this.image = image; }
        public List<QuoteInfo> getQuoteList() { return quoteList; }
        public void setQuoteList(List<QuoteInfo> quoteList) { this.quoteList = quoteList; }
        public int getLikeCount() { return likeCount; }
        public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
        public boolean isLiked() { return liked; }
        public void setLiked(boolean liked) { this.liked = liked; }
        public boolean isGodComment() { return godComment; }
        public void setGodComment(boolean godComment) { this.godComment = godComment; }
        public int getAwesomeType() { return awesomeType; }
        public void setAwesomeType(int awesomeType) { this.awesomeType = awesomeType; }
        public boolean isFold() { return fold; }
        public void setFold(boolean fold) { this.fold = fold; }
        public boolean canDelete() { return canDelete; }
        public void setCanDelete(boolean canDelete) { this.canDelete = canDelete; }
        public int getReplyCount() { return replyCount; }
        public void setReplyCount(int replyCount) { this.replyCount = replyCount; }
        public int getTotalReplyCount() { return totalReplyCount; }
        public void setTotalReplyCount(int totalReplyCount) { this.totalReplyCount = totalReplyCount; }
        public int getTopReplyCount() { return topReplyCount; }
        public void setTopReplyCount(int topReplyCount) { this.topReplyCount = topReplyCount; }
        public int getMoreCount() { return moreCount; }
        public void setMoreCount(int moreCount) { this.moreCount = moreCount; }
        public List<Reply> getReplyList() { return replyList; }
        public void setReplyList(List<Reply> replyList) { this.replyList = replyList; }
        public List<Reply> getChildReplies() { return childReplies; }
        public void setChildReplies(List<Reply> childReplies) { this.childReplies = childReplies; }
    }

    /** Whether replying is forbidden in this list, and the tip shown then. */
    public static class ReplyRestriction {
        /**
         * Final fields with no setters, so a restriction stays as built.
         */
        private final boolean forbidden;
        private final String forbiddenTip;

        public ReplyRestriction(boolean forbidden, String forbiddenTip) {
            this.forbidden = forbidden;
            this.forbiddenTip = forbiddenTip;
        }

        public boolean isForbidden() { return forbidden; }
        public String getForbiddenTip() { return forbiddenTip; }
    }
}
