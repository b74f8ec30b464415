/*
 * Holds one cmd's long-connection settings: answer class, compression, encryption, duplicate mode
 * and retry count. MessageManager's sendMessage runs only custom and HTTP tasks, so a message
 * whose cmd has a socket task returns false there.
 */
package com.baidu.live.adp.framework.task;

import com.baidu.live.adp.framework.message.SocketResponsedMessage;

/**
 * The settings of a cmd sent over the long connection.
 */
public class SocketMessageTask extends MessageTask {
    public enum DupLicateMode {
        NONE,
        REMOVE_ME,
        REMOVE_WAITING
    }

    /**
     * Null until setResponsedClass is called.
     */
    private Class<? extends SocketResponsedMessage> mResponsedClass;
    private boolean mNeedCompress;
    /**
     * Encryption starts on and compression off.
     */
    private boolean mNeedEncrypt = true;
    /**
     * Starts as NONE.
     */
    private DupLicateMode mDupLicateMode = DupLicateMode.NONE;
    /**
     * Starts at 0.
     */
    private int mRetry;

    public SocketMessageTask(int cmd) {
        super(cmd);
    }

    public Class<? extends SocketResponsedMessage> getResponsedClass() {
        return mResponsedClass;
    }

    public void setResponsedClass(Class<? extends SocketResponsedMessage> responsedClass) {
        this.mResponsedClass = responsedClass;
    }

    public boolean isNeedCompress() {
        return mNeedCompress;
    }

    public void setNeedCompress(boolean needCompress) {
        this.mNeedCompress = needCompress;
    }

    public boolean isNeedEncrypt() {
        return mNeedEncrypt;
    }

    public void setNeedEncrypt(boolean needEncrypt) {
        this.mNeedEncrypt = needEncrypt;
    }

    public DupLicateMode getDupLicateMode() {
        return mDupLicateMode;
    }

    public void setDupLicateMode(DupLicateMode dupLicateMode) {
        this.mDupLicateMode = dupLicateMode;
    }

    public int getRetry() {
        return mRetry;
    }

    public void setRetry(int retry) {
        this.mRetry = retry;
    }
}
