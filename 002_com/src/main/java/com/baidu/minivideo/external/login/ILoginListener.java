/*
 * Callback pair a caller implements to learn how a login attempt ended.
 */
package com.baidu.minivideo.external.login;

public interface ILoginListener {
    /**
     * 登录成功回调
     */
    void onSuccess();

    /**
     * 取消登录
     */
    void onCancel();
}
