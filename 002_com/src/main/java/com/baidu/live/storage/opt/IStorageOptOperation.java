/*
 * Pluggable storage check against a byte quota, with a release hook.
 */
package com.baidu.live.storage.opt;

public interface IStorageOptOperation {

    boolean checkSpace(long quota, Object extra);

    void release();
}
