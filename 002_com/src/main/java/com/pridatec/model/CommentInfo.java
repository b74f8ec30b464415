/*
 * A plain mutable holder the page fills and passes to CommentDialog.setComment, which reads only
 * the title, name and follow flag.
 */
package com.pridatec.model;

/**
 * The header of a comment dialog: the video's title (with its topic), and its author (avatar,
 * level, name, page scheme, badges) with the follow state.
 */
public class CommentInfo {
    /**
     * A CharSequence rather than a String, so the title may carry spans.
     */
    private CharSequence title;
    private String avatar;
    private int level;
    private String name;
    private String scheme;
    /**
     * Defaults to false, as follow does, until it is set.
     */
    private boolean authorVisible;
    private String darenUrl;
    private String plusVUrl;
    /**
     * When true, CommentDialog.setFollowState hides the follow button.
     */
    private boolean follow;

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public boolean isAuthorVisible() {
        return authorVisible;
    }

    public void setAuthorVisible(boolean authorVisible) {
        this.authorVisible = authorVisible;
    }

    public void setDarenUrl(String darenUrl) {
        this.darenUrl = darenUrl;
    }

    public void setPlusVUrl(String plusVUrl) {
        this.plusVUrl = plusVUrl;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
