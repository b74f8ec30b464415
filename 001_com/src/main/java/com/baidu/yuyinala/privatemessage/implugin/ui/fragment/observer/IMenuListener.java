package com.baidu.yuyinala.privatemessage.implugin.ui.fragment.observer;

/**
 * 菜单事件响应列表
 *
 */
public interface IMenuListener {
    /**
     * 转换到键盘输入状态
     */
    void onShowInput();

    /**
     * 显示菜单
     */
    void onShowMenu();

}
