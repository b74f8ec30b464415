package com.baidu.yuyinala.privatemessage.session.entity;

/**
 *
 * 在消息页面处理备注的callback
 */
public interface RemarkCallback {

    /**
     * 当成功更新备注的时候调用
     */
    void success();

    /**
     * 当获取备注失败的时候调用
     */
    void fail();
}
