/*
 * Gives each live room operation button a distinct int id, numbered 1 to 20 with no gaps. A new
 * button should take the next free value so that ids stay unique.
 */
package com.baidu.tieba.ala.liveroom.config;

/**
 * 直播间操作按钮Config
 */
public class AlaLiveOperationBtnConfig {
    // 发送消息按钮
    public static final int OPERATION_BTN_SEND_MESSAGE = 1;
    // 发送礼物按钮
    public static final int OPERATION_BTN_SEND_GIFT = 2;
    // 分享按钮
    public static final int OPERATION_BTN_SHARE = 3;
    // 全屏按钮
    public static final int OPERATION_BTN_FULL_SCREEN = 4;
    // 清屏按钮（开）
    public static final int OPERATION_BTN_CLEAR_SCREEN_ON = 5;
    // 清屏按钮（关）
    public static final int OPERATION_BTN_CLEAR_SCREEN_OFF = 6;
    /**
     * Id 7, for the level switch button.
     */
    public static final int OPERATION_BTN_LEVEL_SWITCH = 7;
    // 关闭按钮
    public static final int OPERATION_BTN_CLOSE = 8;
    // 举报按钮
    public static final int OPERATION_BTN_REPORT = 9;
    /**
     * Id 10, for the resign button. Like every other id here, it must not collide with any other
     * button.
     */
    public static final int OPERATION_BTN_RESIGN = 10;
    // 快捷IM输入
    public static final int OPERATION_BTN_QUICK_IM_INPUT = 11;
    // 点赞按钮
    public static final int OPERATION_BTN_ZAN = 12;
    // 一键送礼
    public static final int OPERATION_BTN_SEND_QUICK_GIFT = 13;
    // 观众人数按钮
    public static final int OPERATION_BTN_AUDIENCE_COUNT = 14;
    // 商品按钮
    public static final int OPERATION_BTN_GOODS = 15;
    // 首充按钮
    public static final int OPERATION_BTN_FIRST_RECHARGE = 16;
    // 转盘按钮
    public static final int OPERATION_BTN_TURNTABLE = 17;
    // 横屏弹幕按钮
    public static final int OPERATION_BTN_LANDSCAPE_BARRAGE = 18;
    // 横屏最小化按钮
    public static final int OPERATION_BTN_LANDSCAPE_MINIMIZE = 19;
    // 超级客户
    public static final int OPERATION_BTN_SUPER_CUSTOMER = 20;
}
