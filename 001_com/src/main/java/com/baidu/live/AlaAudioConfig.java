/*
 * Holds the server endpoint paths for the audio live-room features (room entry and exit,
 * following, mic linking, moderation, gifts and reporting) along with the two RTC app identifiers.
 * Every member is static, so callers read the constants directly and never create an instance.
 * Most entries are relative paths with no leading slash. A few begin with a slash, and some are
 * already joined with TbConfig.SERVER_ADDRESS, so each constant's form decides how a caller
 * combines it with a host. The only mutable shared state is the pair of RTC identifiers.
 */
package com.baidu.live;

import com.baidu.live.tbadk.TbConfig;

/**
 * Has no instance members, so it only serves as a namespace for the static fields.
 */
public class AlaAudioConfig {
    /**
     * A relative path with no leading slash. This is the most common form in the class, so a
     * caller supplies the host before sending.
     */
    public final static String GET_LIVE_ACTIVITY_URL = "ala/audio/live/getLiveActivity";

    public final static String GET_ALA_AUDIO_MORE_FUNCTION_URL = "ala/audio/moreSync";

    public final static String GET_ALA_AUDIO_EMOTICON_LIST = "ala/audio/img/showList";

    public final static String ALA_AUDIO_SEND_EMOTICON = "ala/audio/img/send";

    public final static String GET_ALA_AUDIO_BACKGROUND_LIST = "ala/audio/room/getBackgroundList";

    public final static String ALA_AUDIO_SET_BACKGROUND = "ala/audio/room/setBackground";

    public final static String ALA_AUDIO_CLEAR_CHARM = "ala/audio/room/clearCharm";

    // 关闭房间
    public final static String ALA_AUDIO_CLOSE_ROOM = "ala/audio/closeLive";

    // 注意，非测试环境时需替换为正式的 RTC_APPID 和 IMRTC_APPID
    public static String RTC_APPID = "YOUR_RTC_APP_ID";
    /**
     * Unlike the surrounding constants, these two identifiers are not final, so any code can
     * reassign them at runtime. Every reader sees the change, because they are static. The IM
     * variant is a long and starts at zero, while the other is a String.
     */
    public static long IMRTC_APPID = 0L;

    /**
     * Begins with a slash, unlike most relative paths here. Code that joins it to a host ending in
     * a slash would get a doubled separator.
     */
    public final static String GET_RTC_TOKEN = "/ala/rtc/token";

    // 退出房间
    public final static String ALA_LIVE_ROOM_QUIT_URL = "ala/audio/exitLive";

    // 关注房主
    public final static String ALA_LIVE_ROOM_FOLLOW_PERSON_URL = "ala/audio/user/follow";

    // 预关注
    public final static String ALA_YUYIN_ALA_AUDIO_USER_PREFOLLOW = "ala/audio/user/preFollow";

    // 取消关注房主
    public final static String ALA_LIVE_ROOM_UNFOLLOW_PERSON_URL = "ala/audio/user/unfollow";

    // 获取房间信息
    public final static String ALA_YUYIN_LIVE_GET_LIVE_INFO_URL = "ala/audio/getLiveInfo";

    // 进入房间
    public final static String ALA_YUYIN_LIVE_ROOM_ENTER_URL = "ala/audio/enterLive";

    // 离开房间
    public final static String ALA_YUYIN_LIVE_ROOM_QUIT_URL = "ala/audio/exitLive";

    // 查看用户信息
    public final static String SDK_ALA_GET_USER_INFO_URL = "ala/audio/user/getUserInfoSDK";

    // 更新房间信息
    public final static String ALA_UPDATE_LIVETB_URL = "ala/audio/updateLive";

    // 获取观众信息
    public final static String ALA_YUYIN_LIVE_GET_AUDIENCE_INFO_URL = "ala/audio/live/getAudienceInfo";

    // 获取贵族用户列表
    public final static String ALA_YUYIN_GET_NOBLE_USER_LIST = "ala/audio/live/ulist";

    // 房间日排行榜
    public final static String ALA_YUYIN_ROOM_RANK_LIST_URL = TbConfig.SERVER_ADDRESS + "ala/audio/room/getRoomDayRank";

    // 关注房间
    public final static String ALA_SDK_YUYIN_ROOM_COLLECT_URL = "ala/audio/room/follow";

    // 查看房间名片
    public final static String ALA_SDK_YUYIN_ROOM_CARD_INFO_URL = "ala/audio/room/showInfo";

    // 重命名
    public final static String ALA_SDK_YUYIN_ROOM_NAME_RENAME_URL = "ala/audio/room/modify";

    // 游戏玩法
    public final static String ALA_SDK_YUYIN_ROOM_PLAY_INTRODUCE_URL = "ala/audio/room/gameIntroduct";

    // 修改游戏玩法介绍
    public final static String ALA_SDK_YUYIN_ROOM_PLAY_MODIFY_INTRODUCE_URL = "ala/audio/room/modifyGame";

    // 举报房间
    public final static String ALA_YUYIN_REPORT = TbConfig.SERVER_ADDRESS + "ala/audio/tipOff/tipOffRoom";

    // 连麦相关
    // 接受连麦
    public final static String ALA_SDK_ACCEPT_CONNECTION_WHEAT_URL = "ala/audio/link/accept";

    // 申请连麦
    public final static String ALA_SDK_APPLY_WHEAT_URL = "ala/audio/link/apply";

    // 获取申请连麦的列表
    public final static String ALA_SDK_GET_APPLY_WHEAT_LIST_URL = "ala/audio/link/getApply";

    /**
     * Fetches the invite list and is the partner of the apply-list path above. It starts with a
     * slash where its neighbours do not.
     */
    public final static String ALA_SDK_INVITE_CONNECTION_WHEAT_LIST_URL = "/ala/audio/link/getInvite";

    // 邀请连麦
    public final static String ALA_SDK_INVITE_CONNECTION_WHEAT_URL = "ala/audio/link/invite";

    // 上麦下麦
    public final static String ALA_SDK_MANAGER_CONNECTION_WHEAT_URL = "ala/audio/link/online";

    // 取消申请连麦或取消邀请
    public final static String ALA_SDK_CANCEL_APPLY_OR_CANCEL_INVITE_URL = "ala/audio/link/cancel";

    // 主播断开连麦
    public final static String ALA_SDK_END_CONNECTION_WHEAT_URL = "ala/audio/link/end";

    // 管理用户麦位
    public final static String ALA_SDK_MANAGER_MIKE_URL = "ala/audio/link/setMike";

    // 是否在线
    public final static String ALA_SDK_IS_ON_LINE_URL = "ala/audio/link/isOnLine";

    // 点击连麦开关
    public final static String ALA_SDK_WHEAT_SWITCH_URL = "ala/audio/link/switch";

    // 点击连麦开关callback
    public final static String ALA_SDK_WHEAT_LINK_CALLBACK_URL = "ala/audio/link/callback";

    // 检查策略
    public final static String ALA_VERIFY_STRATEGY = "ala/audio/sys/strategy";



    // 结束
    // 房间魅力值排行榜
    public final static String ALA_LIVE_ROOM_CHARM_LIST_URL = "ala/audio/room/getRankList";

    // 发言禁言判定
    public final static String ALA_IM_FORBIDDEN_WORDS_RESULT = "ala/audio/user/judgeBan";

    /**
     * Despite its name, it points at the same user-info endpoint family as the other user paths,
     * so only the path string tells which service answers.
     */
    public final static String ALA_PRIVATE_CHATLIST_NICKNAME = "ala/audio/user/getUserInfo";

    // 直播間內成員列表推薦
    public final static String ALA_YUYIN_GET_RECOMMANDS_URL = "ala/audio/recommend/getSwitchLives";

    // 直播間內關注成員列表推薦
    public final static String ALA_YUYIN_LOAD_FOLLOW_AND_RECOMMEND_LIVE = "ala/audio/recommend/followedRoom";

    /**
     * Returns the blocked list for a live room. The matching cancel path below and ALA_FORBID both
     * use the same blockIm endpoint.
     */
    public final static String ALA_YUYIN_LIVE_ROOM_BLOCK_LIST_URL = "ala/audio/live/blockList";

    /**
     * Holds the same path as ALA_FORBID, but as a relative string rather than a full address.
     */
    public final static String ALA_YUYIN_LIVE_ROOM_BLOCK_LIST_CANCEL_URL = "ala/audio/live/blockIm";

    /**
     * Loads the report categories that a later ALA_REPORT submission uses. This one is relative
     * while that one is absolute.
     */
    public final static String ALA_YUYIN_GET_FEED_BACK_LIST = "ala/audio/tipOff/getTipOffType";

    /**
     * Already includes TbConfig.SERVER_ADDRESS, so it is a complete address, and adding a host
     * again would corrupt it.
     */
    public final static String ALA_REPORT = TbConfig.SERVER_ADDRESS + "ala/audio/tipOff/tipOff";

    public final static String ALA_YUYIN_GET_LIVE_CLOSED_STATUS_URL = "ala/audio/mgetLiveStatus";

    /**
     * Full-address form of the blockIm endpoint. Choose this or the relative constant according to
     * whether the request layer adds the host itself.
     */
    public final static String ALA_FORBID = TbConfig.SERVER_ADDRESS + "ala/audio/live/blockIm";

    /**
     * Appointing and removing a manager are two endpoints, both built from TbConfig.SERVER_ADDRESS
     * when the class is initialised.
     */
    public final static String ALA_APPOINT_ADMIN = TbConfig.SERVER_ADDRESS + "ala/audio/user/appointManager";

    public final static String ALA_FIRE_ADMIN = TbConfig.SERVER_ADDRESS + "ala/audio/user/unappointManager";

    // 礼物预下单
    public final static String YUYIN_ALA_SDK_GIFT_PLACE_ORDER_URL = "ala/audio/gift/placeOrder";

    // 获取用户绑定信息
    public final static String ALA_AUDIO_USER_GETPABINDINFO = "ala/audio/user/getPaBindInfo";

    /**
     * A single-room status lookup, separate from the earlier mgetLiveStatus path, which serves
     * several rooms.
     */
    public final static String ALA_AUDIO_GETLIVESTATUS = "ala/audio/live/getLiveStatus";

    // 送背包礼物
    public final static String YUYIN_GIFT_PANEL_PACKAGE_CONSUME = "liveserver/knapsack/KnapsackConsumeAudio";

    // 同步当前用户的说话权限
    public final static String GET_SYNC_SPEAKER_AUDIO_STATUS = "/ala/audio/live/synchronization";

}
