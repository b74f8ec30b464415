/*
 * Holds constants for the live room end page: three from-type codes with values 0, 1 and 2, and
 * the string keys of the extras passed to that page, such as the host nickname, portrait, user and
 * room info, and the from type.
 */
package com.baidu.tieba.ala.liveroom.config;

/**
 * 直播间结束页Config
 */
public class AlaLiveEndActivityConfig {
    public static final int FROM_TYPE_NORMAL = 0;
    public static final int FROM_TYPE_FORCE = 1;
    public static final int FROM_TYPE_COUNT = 2;

    /**
     * The keys are plain strings, so the sender and the reader must use the same constant for an
     * extra to match.
     */
    public static final String EXTRA_LIVE_USER_NICKNAME = "user_nickname";
    public static final String EXTRA_LIVE_HOST_PORTRAIT = "host_portrait";
    public static final String EXTRA_LIVE_AUTHEN_MSG = "authen_msg";
    public static final String EXTRA_LIVE_BACK_SCHEME = "live_back_scheme";
    public static final String EXTRA_LIVE_PERF_DATA = "live_perf_data";

    /**
     * 主播信息
     */
    public static final String EXTRA_LIVE_USER_INFO = "liveUserData";
    /**
     * 直播间数据
     */
    public static final String EXTRA_LIVE_INFO = "liveInfoData";
    /**
     * 类型
     */
    public static final String EXTRA_LIVE_FROM = "fromType";
}
