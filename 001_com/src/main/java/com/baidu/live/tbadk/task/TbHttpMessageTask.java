/*
 * Adds four boolean request flags to an HttpMessageTask, each with a getter and a setter. All
 * start false, so none is set unless its setter is called.
 */
package com.baidu.live.tbadk.task;

import com.baidu.live.adp.framework.task.HttpMessageTask;

/**
 * An HTTP task with the live SDK's request flags.
 */
public class TbHttpMessageTask extends HttpMessageTask {
    /**
     * The flags are only stored here; nothing in this class acts on them.
     */
    private boolean mIsNeedLogin;
    private boolean mIsNeedTbs;
    private boolean mIsNeedAddCommenParam;
    private boolean mIsUseCurrentBDUSS;

    public TbHttpMessageTask(int cmd, String url) {
        super(cmd, url);
    }

    public boolean isNeedLogin() {
        return mIsNeedLogin;
    }

    public void setIsNeedLogin(boolean isNeedLogin) {
        this.mIsNeedLogin = isNeedLogin;
    }

    public boolean isNeedTbs() {
        return mIsNeedTbs;
    }

    public void setIsNeedTbs(boolean isNeedTbs) {
        this.mIsNeedTbs = isNeedTbs;
    }

    public boolean isNeedAddCommenParam() {
        return mIsNeedAddCommenParam;
    }

    public void setIsNeedAddCommenParam(boolean isNeedAddCommenParam) {
        this.mIsNeedAddCommenParam = isNeedAddCommenParam;
    }

    public boolean isUseCurrentBDUSS() {
        return mIsUseCurrentBDUSS;
    }

    public void setIsUseCurrentBDUSS(boolean isUseCurrentBDUSS) {
        this.mIsUseCurrentBDUSS = isUseCurrentBDUSS;
    }
}
