/*
 * Single callback another part of the program uses to close a game prompt.
 */
package com.baidu.yuyinala.privatemessage.implugin.ui.fragment.observer;

public interface IGamePromptListener {
    /**
     * 关闭游戏提示
     */
    void closePrompt();
}
