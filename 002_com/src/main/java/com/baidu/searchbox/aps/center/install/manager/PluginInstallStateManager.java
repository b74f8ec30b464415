/*
 * Tracks the current install state code of a single package and owns the lock object that fetch
 * results synchronize on. changeStateTo notifies the group manager's process listeners before
 * storing the new state.
 */
package com.baidu.searchbox.aps.center.install.manager;

import android.content.Context;

/**
 * 管理每个单独插件的安装状态
 */
public class PluginInstallStateManager {

    public static final int STATE_CODE_INIT = 1;              // 安装初始化状态

    public static final int STATE_CODE_DOWNLOADING = 2;      // 下载中

    public static final int STATE_CODE_DOWNLOAD_PAUSE = 3;   // 下载暂停

    public static final int STATE_CODE_INSTALLING = 4;       // 安装中

    public static final int STATE_CODE_UNKNOWN = 5;

    /**
     * -1 means no state has been set yet. The constructor moves it to INIT.
     */
    private int mCurState = -1;                 // 当前状态码
    private Context mAppContext = null;
    private String mPackageName = null;
    /**
     * The per-package lock handed out by getActionLock.
     */
    private Object mActionLock = new Object();

    public PluginInstallStateManager(Context context, String packageName){
        mAppContext = context.getApplicationContext();
        mPackageName = packageName;
        init();
    }

    private void init(){
        changeStateTo(STATE_CODE_INIT);
    }

    /**
     * 改变安装状态
     */
    public void changeStateTo(int nextState){

        // A repeated transition to the current state is dropped without any notification.
        if(mCurState == nextState){
            // 避免状态重复
            return;
        }

        // Only the first move from -1 to INIT is silent. For example, the constructor's init does
        // not notify, but a later return to INIT from DOWNLOADING does.
        boolean isNeedNotify = (mCurState != -1 || nextState != STATE_CODE_INIT);
        if(isNeedNotify){
            // 通知状态转变
            PluginInstallStateGroupManager.getInstance(mAppContext).notifyStateChangeBefore(
                    mPackageName,
                    nextState);
        }

        setCurState(nextState);
    }

    private void setCurState(int state){
        mCurState = state;
    }

    public int getCurState(){
        return mCurState;
    }

    public Object getActionLock(){
        return mActionLock;
    }

}
