/*
 * Gathers the codes the SDK's other classes exchange: account kinds, message, chat and session
 * types, category and setting values, action and extra-key strings, storage paths and error
 * numbers. All members are static. Most are compile-time constants, so their values are copied
 * into the classes that read them. Three directory strings are joined with File.separator at class
 * load. DEFAULT_FRIEND_GROUP_ID is a boxed Long. IS_UPDATE_VERSION is the only field that can
 * change. Many groups reuse the same small numbers, so a value means something only together with
 * the field or group it belongs to.
 */
package com.baidu.android.imsdk;

import com.baidu.android.imsdk.utils.NoProGuard;

import java.io.File;

/**
 * Implementing ResponseCode lets its members be read through IMConstants too. The class declares
 * no instance fields, so an instance would carry no state.
 */
public class IMConstants implements ResponseCode, NoProGuard {

    /**
     * 账户类型非法
     */
    public static final int ACCOUNT_NONE = -1;

    /**
     * 匿名用户
     */
    public static final int ACCOUNT_ANON = 0;

    /**
     * 百度通用账号
     */
    public static final int ACCOUNT_BAIDU = 1;

    /**
     * 百度SNS登录
     */
    public static final int ACCOUNT_BAIDUSNS = 2;

    /**
     * OAUTH2账号登录
     */
    public static final int ACCOUNT_OAUTH = 3;

    /**
     * 跨域登录帐号
     */
    public static final int ACCOUNT_XDOMAIN = 4;

    /**
     * 其他账号
     */
    public static final int ACCOUNT_OTHER = 5;

    /**
     * CUID登录
     */
    public static final int ACCOUNT_CUID = 6;

    /**
     * Zero, like ACCOUNT_ANON, CAST_ANONYMOUS, IM_CATEGORY_CHAT and other defaults below, so the
     * number alone does not say which group a stored value came from.
     */
    public static final int CLASSTYPENODEFINE = 0;

    /**
     * 俱乐部
     */
    public static final int GROUP_TYPE_STAR = 2;

    /**
     * 匿名状态
     */
    public static final int CAST_ANONYMOUS = 0;

    /**
     * 实名回放
     */
    public static final int CAST_BACKPLAY = 1;

    /**
     * 实名在线
     */
    public static final int CAST_ONLINEPLAY = 2;


    /**
     * Each of these two names carries its own value, 100 and 101, so a new value needs a new name
     * rather than an edit.
     */
    public static final int MCAST_QUIZ_100_OPT = 100;

    public static final int MCAST_QUIZ_101_OPT = 101;

    /**
     * 记录显示状态：1 显示，0 隐藏
     */
    public static final int IM_RECORD_SHOW = 1;

    /**
     * Forms a 0/1 pair with IM_RECORD_SHOW; any other stored value matches neither.
     */
    public static final int IM_REOCRD_HIDE = 0;

    // 删除记录方式：0 本地，1 服务端，2 隐藏
    public static final int IM_DEL_RECORD_LOCAL = 0;

    public static final int IM_DEL_RECORD_SERVER = 1;

    /**
     * The three delete modes are 0, 1 and 2; HIDE is a third mode of its own, not a flag combined
     * with LOCAL or SERVER.
     */
    public static final int IM_DEL_RECORD_HIDE = 2;

    public static final int SET_READ_MSG = 1; // 设置当前消息成已读

    /**
     * Zero, not one, selects every message, so a zero read as "no flag" would mark everything
     * read.
     */
    public static final int SET_READ_ALL = 0; // 设置所有消息成已读

    /**
     * 会话类型 IM 0 Media 1
     */
    public static final int IM_SESSION_TYPE_IM = 0;

    /**
     * Session types are only 0 and 1, the same values as IM_RECORD_SHOW and IM_REOCRD_HIDE but in
     * a different group.
     */
    public static final int IM_SESSION_TYPE_MEDIA = 1;

    /**
     * IM 离线消息
     */
    public static final int IM_OFFLINE_MESSAGE = 1;

    /**
     * IM 普通消息
     */
    @Deprecated
    public static final int IM_NORMAL_MESSAGE = 1;
    /**
     * IM 登录消息
     */
    @Deprecated
    public static final int IM_LOGIN_MESSAGE = 0;
    /**
     * 登录时同步
     */
    public static final int LOGIN_SYNC = 0;

    /**
     * IMSDK 常量配置消息
     */
    public static final int IM_CONFIG_MESSAGE = 2;

    /**
     * IM 推送消息
     */
    public static final int IM_PUSH_MESSAGE = 0;

    /**
     * Zero, like LOGIN_SYNC and IM_PUSH_MESSAGE; DIALOG_SYNC and LOGIN_SYNC_NOT further down use
     * 1.
     */
    public static final int MESSAGE_SYNC = 0;

    /**
     * 消息状态同步通知
     */
    public static final int IM_NOTIFY_CMD_MSG_STATUS_SYNC = 21;

    // 通知指令
    public static final int IM_NOTIFY_CMD_FRIEND_ADD = 0;

    /**
     * Notify commands are not contiguous: 0 and 1 for friends, 20 to 23 for sync and setting
     * pushes (22 is declared further down), 50 for device login, and 60 and 62 near the end. A
     * switch on them must list each value.
     */
    public static final int IM_NOTIFY_CMD_FRIEND_CONFIRM = 1;

    public static final int IM_NOTIFY_CMD_PA_INFO_SYNC = 20;

    public static final int IM_NOTIFY_CMD_USER_SETTING_PA = 23;

    public static final int IM_NOTIFY_CMD_DEVICE_LOGIN = 50;

    /**
     * 图片消息
     */
    public static final int IM_MSG_TYPE_IMG = 1;

    // 语音消息
    public static final int IM_MSG_TYPE_AUDIO = 2;

    // 视频消息
    public static final int IM_MSG_TYPE_VIDEO = 3;

    /**
     * 文件消息
     */
    public static final int
            IM_MSG_TYPE_FILE = 4;

    public static final int IM_MSG_TYPE_PASS = 27;

    /**
     * Minus one sits below every message type defined here, which range from 0 to 10000, so it
     * cannot clash with a real type.
     */
    public static final int IM_MSG_TYPE_NONE = -1;

    /**
     * 聊天类型 0 个人
     */
    public static final int IM_CATEGORY_CHAT = 0;

    /**
     * Belongs to the notify commands, between MSG_STATUS_SYNC (21) and USER_SETTING_PA (23).
     */
    public static final int IM_NOTIFY_CMD_DIALOG_STATUS_SYNC = 22;

    public static final int IM_SETTING_TYPE_USER = 0;
    /**
     * 文本消息
     */
    public static final int IM_MSG_TYPE_TEXT = 0;

    /**
     * 实时语音
     */
    public static final int IM_MSG_TYPE_REAL_TIME_AUDIO = 5;

    /**
     * 自定制消息类型
     */
    public static final int IM_MSG_TYPE_CUSTOM = 100;
    /**
     * 发给群的自定制消息类型
     */
    public static final int IM_MSG_TYPE_CUSTOM_FOR_MAP_GROUP = 101;

    /**
     * 群聊
     */
    public static final int IM_CATEGORY_GROUP_CHAT = 1;
    /**
     * 系统通知
     */
    public static final int IM_CATEGORY_SYS_NOTIFY = 2;

    /**
     * 媒体聊天
     */
    public static final int IM_CATEGORY_STUDIO = 4;

    /**
     * 全部分类
     */
    public static final int IM_CATEGORY_ALL = -1;

    /**
     * 屏蔽消息
     */
    public static final int IM_SHIELD = 1;

    public static final int IM_NOT_SHIELD = 0;

    /**
     * 屏蔽消息设置
     */
    public static final int IM_SETTING_SUB_SHIELD = 1;

    /**
     * 公众号
     */
    public static final int IM_SETTING_TYPE_PA = 1;

    /**
     * Setting targets are 0 user, 1 public account and 2 group. The sub-kinds are a separate scale
     * starting at 1: shield 1, mark top 2, disturb 3.
     */
    public static final int IM_SETTING_TYPE_GROUP = 2;


    /**
     * 置顶设置
     */
    public static final int IM_SETTING_SUB_MARK_TOP = 2;

    /**
     * Three is the last sub-kind here; no sub-kind is 0.
     */
    public static final int IM_SETTING_SUB_DISTURB = 3;
    /**
     * 置顶
     */
    public static final int IM_MARK_TOP = 1;

    public static final int IM_MARK_TOP_NOT = 0;

    /**
     * Media sessions use a shifted pair, 2 for pinned and 1 for not pinned. A stored 1 therefore
     * means pinned under IM_MARK_TOP but not pinned under the media pair.
     */
    public static final int IM_MEDIA_MARK_TOP = 2;

    public static final int IM_MEDIA_MARK_TOP_NOT = 1;

    // 实时视频
    public static final int IM_MSG_TYPE_REAL_TIME_VIDEO = 6;

    public static final int IM_MSG_TYPE_LOCATION = 7;

    public static final int IM_MSG_TYPE_SINGLEGRAPHICTEXT = 8;

    /**
     * Message types 0 to 9 run without gaps; the later types are spread through the rest of the
     * class.
     */
    public static final int IM_MSG_TYPE_MULTIGRAPHICTEXT = 9;

    public static final String LONG_CONNECTION_STATE = "com.baidu.android.imsdk.longconnection";

    /**
     * Short key string, paired by name with LONG_CONNECTION_STATE; the connection states it names
     * are 0 login, 1 logout and 2 disconnect.
     */
    public static final String KEY_CONNECTION_STATE = "lcs";

    public static final int CONNECTION_STATE_LOGIN = 0; // 登录

    public static final int CONNECTION_STATE_LOGOUT = 1; // 登出

    public static final int CONNECTION_STATE_DISCONNECT = 2; // 断开连接

    // api网址
    public static final String GET_PARAMS_URL = "common_url";

    /**
     * Action strings here are qualified with the SDK package name, so they stay distinct from
     * other apps' action names.
     */
    public static final String MESSAGE_STATUS_CHANGE =
            "com.baidu.android.imsdk.message.status.change"; // 消息状态改变监听

    public static final String CONTACTER = "contacter"; // 聊天人监听器

    public static final String CATEGORY = "category"; // 聊天人分类

    /**
     * The string value differs from the field name, so code that matches on the string must use
     * "messagelist", not "message".
     */
    public static final String MESSAGE = "messagelist"; // 消息监听器

    public static final String CONNECTION_CONNCT_ACTION = "com.baidu.android.imsdk.connection.connect"; // 网络连接建立监听器

    public static final String CONNECTION_BREAK_ACTION = "com.baidu.android.imsdk.connection.break"; // 网络中断监听器

    public static final String NOTICE_USER_STATE = "com.baidu.android.imsdk.notice.userstate"; // 用户监听器

    public static final String NOTICE_USER_STATE_OBJECT = "user_state"; // 用户对象

    public static final String MESSAGE_ACTION = "com.baidu.android.imsdk.message"; // 消息监听器

    public static final String SYNC_COMPLETE_ACTION = "com.baidu.android.imsdk.sync.complete"; // 消息同步完成监听

    public static final String SYNC_ACTION = "com.baidu.android.imsdk.sync"; // 消息同步监听

    public static final String MSG_SYNC_COMPLETE = "com.baidu.android.imsdk.message.msg_sync_complete"; // 消息同步完成

    public static final String SYNC_STATUS = "sync_status";

    public static final String MSG_STATUS = "msg_status";

    /**
     * "_id" is the row-key column name that Android cursor adapters require.
     */
    public static final String MSG_ROW_ID = "_id";

    public static final String SYNC_MSGID = "sync_msgid";

    public static final String UPDATE_TIME = "update_time";

    public static final String SYNC_TYPE = "sync_type";

    public static final String PA_SETTING_CHANGE_ACTION = "com.baidu.android.imsdk.pa.setting"; // 订阅号配置

    /**
     * 文件根目录
     */
    public static final String IM_FILE_ROOT = "baidu/imsdk";

    /**
     * Built at class load from IM_FILE_ROOT. On Android File.separator is "/", which gives
     * "baidu/imsdk/icon". The path has no leading separator, so it is relative to whatever base
     * directory a caller joins it to.
     */
    public static final String IM_ICON_DIR = IM_FILE_ROOT + File.separator + "icon";

    public static final String IM_MSG_FILE_DIR = IM_FILE_ROOT + File.separator + "msgs";

    public static final String IM_DB_DIR = IM_FILE_ROOT + File.separator + "db";

    /**
     * A boxed Long, not a long: == against another Long compares references, while equals() or
     * unboxing compares the value 0.
     */
    public static final Long DEFAULT_FRIEND_GROUP_ID = 0l;

    /**
     * Despite the IM_CATEGORY_ prefix, these subscription values (1 add, 0 remove) and the
     * SERVICE_NOTIFY ones below (2 all, 1 subscribed, 0 shielded) are separate scales. They
     * overlap the chat categories, so 1 here is not the group-chat category.
     */
    public static final int IM_CATEGORY_ADD_SUBSCRIPTION = 1;

    public static final int IM_CATEGORY_UNSUBSCRIPTION = 0;

    public static final int IM_CATEGORY_CONFIG = 6;

    public static final int IM_CATEGORY_FLASH_MSG = 3;

    public static final int IM_CATEGORY_SERVICE_NOTIFY_ALL = 2;

    public static final int IM_CATEGORY_SERVICE_NOTIFY_SUBSCRIPTION = 1;

    public static final int IM_CATEGORY_SERVICE_NOTIFY_SHIELD = 0;

    /* 业务类型  */
    public static final int BUSINESS_TYPE = 0x10;

    /**
     * Business types are written in hex: 0x01 to 0x04, 0x06 to 0x0a, then 0x14 (decimal 20). No
     * code here is 0x05, and BUSINESS_TYPE itself is 0x10 (16).
     */
    public static final int BUSINESS_TYPE_2C = 0x01; // "2c"

    public static final int BUSINESS_TYPE_GROUP = 0x02; // "group"

    public static final int BUSINESS_TYPE_BJH = 0x03; // "bjh"

    public static final int BUSINESS_TYPE_SXH = 0x04; // "sxh"

    public static final int BUSINESS_TYPE_XCCKF = 0x06;

    public static final int BUSINESS_TYPE_XCCTZ = 0x07;

    public static final int BUSINESS_TYPE_FWH = 0x08;

    public static final int BUSINESS_TYPE_FWH_NEW = 0x09;

    public static final int BUSINESS_TYPE_HD = 0x0a;

    public static final int BUSINESS_TYPE_NM = 0x14;

    /**
     * Chat types are sparse and declared out of order: 0, 1, 3 to 7, 16, 17, 19 to 21, 23 to 27,
     * 29, 32 to 56, 60 and 100. None is 2, 22 or 28.
     */
    public static final int CHAT_TYPE_USER = 0;

    public static final int CHAT_TYPE_PA = 1;

    public static final int CHAT_TYPE_GROUP_DISCUSS = 3;

    public static final int CHAT_TYPE_STAR = 4;

    public static final int CHAT_TYPE_MEDIA = 5;

    public static final int CHAT_TYPE_COMMENT = 6;

    public static final int CHAT_TYPE_DUZHAN = 7;

    public static final int CHAT_TYPE_SMART_SERVER = 21;

    public static final int CHAT_TYPE_STATION_LETTER = 23;

    public static final int CHAT_TYPE_INTERACTIVE_COMMENT = 29;

    public static final int CHAT_TYPE_DUMI = 100;

    /**
     * Twenty-five notification chat types run from 32 through 56 inclusive, each named after its
     * value. A range test 32 <= type <= 56 covers exactly this run.
     */
    public static final int CHAT_TYPE_NOTIFICATION_32 = 32;

    public static final int CHAT_TYPE_NOTIFICATION_33 = 33;

    public static final int CHAT_TYPE_NOTIFICATION_34 = 34;

    public static final int CHAT_TYPE_NOTIFICATION_35 = 35;

    public static final int CHAT_TYPE_NOTIFICATION_36 = 36;

    public static final int CHAT_TYPE_NOTIFICATION_37 = 37;

    public static final int CHAT_TYPE_NOTIFICATION_38 = 38;

    public static final int CHAT_TYPE_NOTIFICATION_39 = 39;

    public static final int CHAT_TYPE_NOTIFICATION_40 = 40;

    public static final int CHAT_TYPE_NOTIFICATION_41 = 41;

    public static final int CHAT_TYPE_NOTIFICATION_42 = 42;

    public static final int CHAT_TYPE_NOTIFICATION_43 = 43;

    public static final int CHAT_TYPE_NOTIFICATION_44 = 44;

    public static final int CHAT_TYPE_NOTIFICATION_45 = 45;

    public static final int CHAT_TYPE_NOTIFICATION_46 = 46;

    public static final int CHAT_TYPE_NOTIFICATION_47 = 47;

    public static final int CHAT_TYPE_NOTIFICATION_48 = 48;

    public static final int CHAT_TYPE_NOTIFICATION_49 = 49;

    public static final int CHAT_TYPE_NOTIFICATION_50 = 50;

    public static final int CHAT_TYPE_NOTIFICATION_51 = 51;

    public static final int CHAT_TYPE_NOTIFICATION_52 = 52;

    public static final int CHAT_TYPE_NOTIFICATION_53 = 53;

    public static final int CHAT_TYPE_NOTIFICATION_54 = 54;

    public static final int CHAT_TYPE_NOTIFICATION_55 = 55;

    public static final int CHAT_TYPE_NOTIFICATION_56 = 56;

    /**
     * STUDIO is 20 but STUDIO_DISCUSS is 60, so the two studio types are not adjacent numbers.
     */
    public static final int CHAT_TYPE_STUDIO = 20; // 媒体聊天。

    public static final int CHAT_TYPE_STUDIO_DISCUSS = 60; // 媒体讨论。

    public static final int CHAT_TYPE_INTERACTIVE = 19; // 互动消息

    public static final int CHAT_TYPE_LAUNCH = 24;

    public static final int CHAT_TYPE_SMART_MARKET = 27;

    public static final int CHAT_TYPE_SMART = 17;

    public static final int CHAT_TYPE_CLUE = 16;

    public static final int CHAT_TYPE_SERVECE_NOTICE = 26; // 服务通知

    public static final int CHAT_TYPE_LEMON = 25;

    public static final int IM_STATE_NORMAL = 0;

    public static final int IM_STATE_QUIT = 1;

    /**
     * Shares 0 and 1 with IM_STATE_NORMAL and IM_STATE_QUIT just above, but describes activity,
     * not membership.
     */
    public static final int IM_STATE_NOT_ACTIVE = 0;

    public static final int IM_STATE_ACTIVE = 1;

    /* 关注类型*/
    public static final int IM_UNSUBSCRIBE_TYPE = 0;

    public static final int IM_MY_SUBSCRIBED_TYPE = 1;
    public static final int IM_SUBSCRIBE_ME_TYPE = 2;
    /**
     * ALL's value 3 equals MY_SUBSCRIBED (1) | SUBSCRIBE_ME (2); UPDATESWITCHTYPE_ALL below is
     * built the same way from its 1 and 2.
     */
    public static final int IM_ALL_SUBSCRIBED_TYPE = 3;
    /* 好友分组 */

    public static final int NO_SUBSET_TYPE = 0;

    /**
     * BLOCK_STRANGER (0) and PUSH_PRIVACY (1) name which switch is meant. ON and OFF give its
     * state, with ON as 0 and OFF as 1.
     */
    public static final int IM_MSG_SETTING_SWITCH_BLOCK_STRANGER = 0;
    public static final int IM_MSG_SETTING_SWITCH_ON = 0;
    public static final int IM_MSG_SETTING_SWITCH_PUSH_PRIVACY = 1;
    public static final int IM_MSG_SETTING_SWITCH_OFF = 1;

    // 互动消息类型
    public static final int IM_MSG_TYPE_INTERACTIVE = 24;
    /**
     * Group event messages use 1001 to 1012, declared in several places in this class.
     */
    public static final int IM_MSG_TYPE_JOIN_GROUP = 1002;
    public static final int IM_MSG_TYPE_QUIT_GROUP = 1003;

    public static final int IM_MSG_TYPE_ALERT = 2001;
    public static final int IM_MSG_TYPE_RED_NOTIFY = 2010;
    public static final int IM_MSG_TYPE_SHIELD_ME = 2012;
    //取消关注 灰条提示
    public static final int IM_MSG_TYPE_UNSUBSCRIBE_ME = 2013;
    /**
     * Tip messages use 2001 and then 2010 to 2014; SHIELD (2011) is declared further down.
     */
    public static final int IM_MSG_TYPE_UNSUBSCRIBE_ME_SEND_FAIL = 2014;

    /**
     * 回复
     */
    public static final int INTERACTIVE_REPLY = 0;
    /**
     * 赞
     */
    public static final int INTERACTIVE_ZAN = 1;
    /**
     * 关注
     */
    public static final int INTERACTIVE_FOLLOW = 2;


    public static final int INTERACTIVE_STATUS_DEFAULT = 0;
    /**
     * The status values are 0, 1 and 3; none is 2.
     */
    public static final int INTERACTIVE_STATUS_SUCCESS = 1;
    /**
     * 全部互动消息
     */
    public static final int INTERACTIVE_STATUS_ALL = 3;

    // 搜索结果展示 检索范围 0全部 1消息 2 通知
    public static final int IM_FILTER_TYPE_ALL = 0;
    public static final int IM_FILTER_TYPE_MSG = 1;
    /**
     * Search scopes follow the comment above: 0 all, 1 messages, 2 notifications.
     */
    public static final int IM_FILTER_TYPE_NOTIFY = 2;


    public static final int IM_FRIEND_STATUS_OK = 0; // 好友

    public static final int IM_FRIEND_STATUS_UNCONFIRMERD = 1; // 未确认

    public static final int IM_FRIEND_STATUS_BLOCK = 2; // 屏蔽

    /**
     * Friend statuses run 0 to 3, with 3 for a status not otherwise known.
     */
    public static final int IM_FRIEND_STATUS_UNDEFINDED = 3; // 未知状态

    /**
     * Discuss groups are 1 and GROUP_TYPE_STAR near the top is 2.
     */
    public static final int IM_GROUP_TYPE_DISCUSS = 1;

    public static final int IM_GROUP_CREATOR = 0; // 群主

    public static final int IM_GROUP_ADMIN = 1; // 群管理员

    /**
     * Roles run 0 creator, 1 admin, 2 member.
     */
    public static final int IM_GROUP_MEMBER = 2; // 群成员

    // 入群方式
    public static final int IM_GROUP_JOINTYPE_PULLED = 1;

    public static final int IM_GROUP_JOINTYPE_JOIN = 2;

    /**
     * Join types start at 1, so 0 matches no join type.
     */
    public static final int IM_GROUP_JOINTYPE_QRCODE = 3;

    public static final long IM_SYS_ID = 0;

    public static final long IM_LOGIN_KEY_AT_LCP = 25000050;

    // 消息状态
    public static final int IM_MSG_STATUS_SENDING = 1;

    /**
     * Success is 0 while SENDING is 1, so a zero status means sent, not "not yet sent".
     */
    public static final int IM_MSG_STATUS_SEND_SUCCESS = 0;

    public static final int IM_MSG_STATUS_SEND_FAIL = 2;

    public static final int IM_MSG_STATUS_DRAFT = 3;

    /**
     * The sync-kind values are MESSAGE_SYNC and LOGIN_SYNC (0) and DIALOG_SYNC (1), matching the
     * 0/1 of LOGIN_SYNC and LOGIN_SYNC_NOT.
     */
    public static final int DIALOG_SYNC = 1;

    // 自定义错误码
    public static final int ERROR_BASE = 50000;

    /**
     * None of these codes is computed from ERROR_BASE: 52007, 50013 and 60002 lie above it, while
     * 610, 615 and 616 lie far below.
     */
    public static final int ERROR_JOIN_GROUP_OUT = 52007;

    public static final int ERROR_FRIEND_GROUP_UPDATED = 610;

    public static final int ERROR_MSG_SHEILD_ME_TIPS = 616;

    public static final int ERROR_MSG_UNSUBSCRIBE_ME_TIPS = 615;

    public static final int ERROR_APPID_NOT_ONLINE = 50013;

    public static final int ERROR_GROUP_NAME_NOT_VALID = 60002;


    // 错误码
    public static final int ERROR_SUCCESS = 0;

    /**
     * General results are 0 success, -1 unknown, then the small codes 5, 6, 7 and 110.
     */
    public static final int ERROR_UNKNOWN = -1;

    public static final int ERROR_SEND_MSG_FAIL = 6; // 消息发送失败

    public static final int ERROR_UK_ERROR = 5;

    public static final int ERROR_TOKEN_EXPIRED = 110;

    public static final int ERROR_AUTH_USER_CHECK_FAIL = 7;

    // 未登录,账号有问题
    public static final int ERROR_ACCOUNT_NOT_LOGIN = 1000;

    // 无网络连接
    public static final int ERROR_NETWORK_UNREACHABLE = 1001;

    // 无法连接到指定的endPoint,无法传输
    public static final int ERROR_TRANSFER_URL_NOT_FOUND = 1002;

    // 内部错误，非法状态，空指针等等。
    public static final int ERROR_INTERNAL_ERROR = 1003;

    // 数据库操作错误 
    public static final int ERROR_DB_OPETAION_ERROR = 1009;

    // 连接服务器错误
    public static final int ERROR_CONNECT_SERVER_ERROR = 1004;

    /**
     * SDK-side errors use every number from 1000 to 1022, plus 1025, declared out of order (1009
     * before 1004, 1007 and 1008 after 1015). Check the whole list before choosing a new number.
     */
    public static final int ERROR_PARAMETER_ERROR = 1005;

    public static final int ERROR_CONNECT = 1022; // 联网失败

    // 删除消息错误
    public static final int ERROR_DEL_MSG_FAIL = 1006;

    // JSON 格式解析异常
    public static final int ERROR_JSON_PARSE_EXCEPTION = 1010;

    // HTTP返回Error
    public static final int ERROR_HTTP_RESPONS_ERROR = 1011;

    public static final int ERROR_HTTP_IOEXCEPTION_ERROR = 1012;

    public static final int ERROR_ID_NOT_EXIST = 1013;

    public static final int ERROR_ZHIDA_IS_DELETED = 1014;

    // 服务器内部错误
    public static final int ERROR_SERVER_INTERNAL_ERROR = 1015;

    // 没找到文件
    public static final int ERROR_FILE_NOT_FOUND = 1007;

    // 消息转化失败
    public static final int ERROR_TRANSFER_FAIL = 1008;

    // 不能创建摘要 
    public static final int ERROR_NO_MD5_ALGORITHM = 1021;

    // zhidaOffline
    public static final int ERROR_ZHIDA_IS_OFFLINE = 1016;

    public static final int ERROR_CRM_NOT_SET_ZHIDA = 1017; // 没有配置服务号

    public static final int ERROR_SERVER_PAINFO_ERROR = 1018; // 服务号信息不完整

    public static final int ERROR_ZHIDA_IS_CREATING = 1019; // 正在创建

    public static final int ERROR_URL_MALFORMED = 1020; // 未配置Url或者URL错误

    public static final int ERROR_PERMIG_JOIN = 1025; // 无权限加入群聊

    /**
     * Upper bound on config fetches, taken as stated by the comment beside it.
     */
    public static final int FETCH_CONFIG_MAX_COUNT = 20; //拉取配置的最大次数

    //针对文件传输返回进度
    public static final String MSG_IMGSEND_MISSLISTENER = "com.baidu.android.imsdk.message.msg_send_update";

    public static final String MSG_IMGSEND_TYPE = "type";

    /**
     * Extra keys: "type" carries MSG_IMGSEND_PROGRESS (1) or MSG_IMGSEND_FINISH (0), and
     * "progress" carries the progress value.
     */
    public static final String MSG_IMGSEND_PGVALUE = "progress";

    /**
     * 消息正在进行发送
     */
    public static final int MSG_IMGSEND_PROGRESS = 1;

    /**
     * 消息发送完成。成功或者取消都会回复该消息
     */
    public static final int MSG_IMGSEND_FINISH = 0;

    /**
     * Negative (-2^20), so it stays apart from any non-negative message id.
     */
    public static final long DRAFT_MSGID = -1048576;

    public static final int IM_ENV_OL = 0;

    public static final int IM_ENV_RD = 1;

    public static final int IM_ENV_QA = 2;

    /**
     * Environment selectors run 0 to 3.
     */
    public static final int IM_ENV_BOX = 3;

    /**
     * IM定制业务类型-互动
     */
    public static final int IM_BUSINESS_TYPE_INTERACTIVE = 10;
    /**
     * These decimal codes are a separate group from the hex BUSINESS_TYPE_* values, although 10
     * equals BUSINESS_TYPE_HD (0x0a).
     */
    public static final int IM_BUSINESS_TYPE_STUDIO_USE_PA = 11;

    public static final int IM_MSG_TYPE_HTML = 18;
    public static final int IM_MSG_TYPE_SHIELD = 2011;
    public static final int IM_MSG_TYPE_DUPA = 80;
    public static final int IM_MSG_TYPE_CONFIG = 20;
    public static final int IM_MSG_TYPE_PRODUCT = 25;

    public static final int IM_MSG_TYPE_COUPON = 13;
    public static final int IM_MSG_TYPE_CONSULT_COUPON = 26;
    public static final int IM_MSG_TYPE_GOODS = 29;
    /**
     * The largest message type here, above every other message-type constant.
     */
    public static final int IM_MSG_TYPE_UNSUPPORTED = 10000;
    /**
     * 表单
     */
    public static final String SERVICE_TYPE_FORM = "form";
    /**
     * 订单
     */
    public static final String SERVICE_TYPE_ORDER = "order";
    /**
     * 订阅
     */
    public static final String SERVICE_TYPE_SUBSCRIPTION = "subscription";

    //对消息设置、关注状态等的监听
    public static final int UPDATESWITCHTYPE_NONE = 0;
    /**
     * 消息通知设置状态
     **/
    public static final int UPDATESWITCHTYPE_PA = 1;
    /**
     * 关注状态
     **/
    public static final int UPDATESWITCHTYPE_USER = 2;
    /**
     * 全部
     **/
    public static final int UPDATESWITCHTYPE_ALL = 3;

    /**
     * The one mutable field. It starts false and is shared by all code in the process through this
     * single static.
     */
    public static boolean IS_UPDATE_VERSION = false;

    public static final int IM_TEMPLATE_TYPE_DEFAULT = 0;
    public static final int IM_TEMPLATE_TYPE_SYSTEM_NOTIFY = 1;
    public static final int IM_TEMPLATE_TYPE_SERVICE_NOTIFY = 2;
    public static final int IM_TEMPLATE_TYPE_INTERACTIVE = 3;
    /**
     * Template types run 0 to 4 without gaps.
     */
    public static final int IM_TEMPLATE_TYPE_SMART = 4;
    /**
     * 群聊 群成员被推出
     */
    public static final int IM_MSG_TYPE_GROUP_PUSHOUT = 1007;
    /**
     * 群聊 群主更新
     */
    public static final int IM_MSG_TYPE_GROUP_UPDATEMASTER = 1008;
    /**
     * 群聊 群被删除
     */
    public static final int IM_MSG_TYPE_GROUP_DELETE = 1009;
    /**
     * 群禁言广播
     */
    public static final int IM_MSG_TYPE_GROUP_PERMIT = 1010;
    /**
     * 群禁言允许
     */
    public static final int IM_MSG_TYPE_GROUP_ALLOW = 1011;

    /**
     * Declared apart from the other group events but fits their run, between 1005 and 1007.
     */
    public static final int IM_MSG_TYPE_GROUP_BRAODCAST = 1006;

    /* 免打扰 */
    public static final int IM_DISTURB_NORMAL = 0;
    public static final int IM_DISTURB_NOT = 1;
    public static final int LOGIN_SYNC_NOT = 1;
    /**
     * 消息重发
     */
    public static final int IM_MSG_RESEND = 1;
    public static final int IM_MSG_UNREAD = 0;
    /**
     * Read state is 0 unread and 1 read; IM_MSG_RESEND also uses 1 in a different group.
     */
    public static final int IM_MSG_READED = 1;
    /*群信息变更消息*/
    public static final int IM_MSG_TYPE_CHANGE_GROUPINFO = 1005;
    /**
     * 群聊邀请
     */
    public static final int IM_MSG_TYPE_ADD_MEMBERS = 1001;
    /**
     * 群聊踢人
     */
    public static final int IM_MSG_TYPE_DELETE_MEMBERS = 1004;
    /**
     * DUPA 消息类型
     */
    public static final int IM_MSG_TYPE_DUPA_B_INFO = 31;
    public static final int IM_MSG_TYPE_DUPA_B_MANUAL = 32;
    public static final int IM_MSG_TYPE_DUPA_EVALUATION = 33;
    /**
     * The DUPA types are 31 to 33, apart from IM_MSG_TYPE_DUPA (80). SCHEMA (22) fills the gap
     * between SMART (21) and INTERACTIVE (24).
     */
    public static final int IM_MSG_TYPE_SCHEMA = 22;
    /* 群名片 */
    public static final int IM_MSG_TYPE_GROUP_MEMBERNAME = 1012;

    public static final int IM_MSG_TYPE_SMART = 21;
    /**
     * PASS_SAVE (28) follows PASS (27).
     */
    public static final int IM_MSG_TYPE_PASS_SAVE = 28;
    //模版
    public static final int IM_MSG_TYPE_TEMPLET = 12;
    //红包
    public static final int IM_MSG_TYPE_REDPACK = 16;

    /**
     * Hidden is 7. With config 6 it follows the chat categories 0 to 4; category 5 is not defined.
     */
    public static final int IM_CATEGORY_HIDDEN = 7;

    public static final int IM_PL_DEFAULT = 1;
    /**
     * Platform codes are 1, 3, 4, 6 and 9; the numbers between them are unused here.
     */
    public static final int IM_PL_BOX = 3;
    //地图
    public static final int IM_PL_MAP = 4;
    //客户
    public static final int IM_PL_CRM = 6;
    //子账号
    public static final int IM_PL_CHILD = 9;

    public static final int IM_NOTIFY_CMD_INIT_CUSTOMER_C = 60;

    /**
     * Customer-service notify commands, 60 and 62; 61 is not defined.
     */
    public static final int IM_NOTIFY_CMD_SWITCH_CUSTOMER_C = 62;

    /*
     * 客服切换
     */
    public static final String CUSTOMER_CHANGE = "com.baidu.android.imsdk.customer";

    /**
     * Only the Android device type is defined here, as 2.
     */
    public static final int DEVICE_TYPE_ANDROID = 2;

    public static final int MSG_CLICKED = 1;

    /**
     * Click state is 0 not clicked and 1 clicked.
     */
    public static final int MSG_NOT_CLICKED = 0;

    // 音视频通话结果
    public static final int RTC_CALL_SUCCESS = 0;

    /**
     * Every call failure here is negative, from -1 to -5, and success is 0, so result < 0 picks
     * out any of these failures.
     */
    public static final int RTC_CALL_FAILED_REJECTED = -1;

    public static final int RTC_CALL_FAILED_TIMEOUT = -2;

    public static final int RTC_CALL_FAILED_CANCELED = -3;

    public static final int RTC_CALL_FAILED_BUSY = -4;

    public static final int RTC_CALL_FAILED_NETWORK_ERROR = -5;
}
