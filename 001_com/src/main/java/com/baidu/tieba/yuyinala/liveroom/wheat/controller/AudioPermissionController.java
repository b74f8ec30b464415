/*
 * Checks the audio permission needed to apply for a mic seat and reports the result to one
 * callback. When WheatCheckUtils reports the permission as present, the callback runs at once with
 * true. Otherwise the callback is stored and a listener for message 2501046 is registered; that
 * listener later reports true and unregisters itself. A denial is never reported, and a newer
 * pending check replaces the stored callback.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.controller;

import android.app.Activity;
import android.content.Context;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.tieba.yuyinala.liveroom.wheat.utils.WheatCheckUtils;

public class AudioPermissionController {
    public static AudioPermissionController mAudioPermissionController;
    private ApplyAudioPermissionListener listener;

    public static AudioPermissionController getInstance() {
        if (mAudioPermissionController == null) {
            mAudioPermissionController = new AudioPermissionController();
        }
        return mAudioPermissionController;
    }

    private CustomMessageListener mAudioPermissionListener = new CustomMessageListener(2501046) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            if (customResponsedMessage == null || customResponsedMessage.getCmd() != 2501046)
                return;
            // Unregistering after the first matching message means each registration delivers at
            // most one grant.
            if(listener!=null)listener.onAudioPermission(true);
            MessageManager.getInstance().unRegisterListener(mAudioPermissionListener);

        }
    };


    /**
     * 检查申请上麦时权限
     *
     * @param context  用于检查权限
     * @param activity 用于申请权限
     */
    public void checkPermission(Context context, Activity activity, ApplyAudioPermissionListener l) {
        if (WheatCheckUtils.checkPermission(context, activity))
        {
            if(l!=null)
            {
                l.onAudioPermission(true);
            }
            return;
        }
        // Only the last stored callback receives the later grant; earlier pending callers are
        // never called.
        this.listener = l;
        MessageManager.getInstance().registerListener(mAudioPermissionListener);
    }

    public interface ApplyAudioPermissionListener {
        void onAudioPermission(boolean flag);
    }
}
