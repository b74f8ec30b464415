/*
 * Completion callback for remark fetches: success or fail, with no payload.
 */
package com.baidu.minivideo.im.entity;

public interface ResultCallback {
    void success();
    void fail();
}
