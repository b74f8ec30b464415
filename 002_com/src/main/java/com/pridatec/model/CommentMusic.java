/*
 * A plain holder filled through setters and handed to CommentDialog.setCommentMusic; the id and
 * name can be read back, while the url and volume have no getters.
 */
package com.pridatec.model;

/**
 * The music of the video a comment thread belongs to (a comment may take it along).
 */
public class CommentMusic {
    private String musicId;
    private String musicUrl;
    private String musicName;
    /**
     * Starts at 0; setVolume stores any value without a range check.
     */
    private float volume;

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
