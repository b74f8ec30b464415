package com.baidu.minivideo.plugin.capture.bean;

/**
 * A karaoke shoot: its type (0 for none), the song, and the chorus video when it is a chorus.
 */
public class KSongData {
    public int mKsongType;
    public MusicData mMusicData;
    public VideoFollowData mKsongChorusData;
}
