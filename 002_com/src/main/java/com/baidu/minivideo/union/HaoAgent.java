package com.baidu.minivideo.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.minivideo.task.Application;

import java.lang.ref.WeakReference;

public class HaoAgent {

    private static final String TAG = "HaoAgent";

    private static final int MSG_STARTSERVICE = 1;

    private static HaoAgent mInstance = null;
    private Bundle mArgs = null;

    private final MyHandler mHandler = new MyHandler(this);

    private static class MyHandler extends Handler {
        private final WeakReference<HaoAgent> mThis;

        public MyHandler(HaoAgent aty) {
            mThis = new WeakReference<HaoAgent>(aty);
        }

        @Override
        public void handleMessage(Message msg) {
            HaoAgent h = mThis.get();
            if (h == null) {
                return;
            }

            switch (msg.what) {
                case MSG_STARTSERVICE:
                    h.runStartService();
                    break;
                default:
                    break;
            }
        }
    }

    public static HaoAgent self(Context ctx) {
        if (mInstance == null) {
            mInstance = new HaoAgent();
        }
        return mInstance;
    }

    public void init(Bundle args) {
        mArgs = args;

        if (mHandler.hasMessages(MSG_STARTSERVICE)) {
            mHandler.removeMessages(MSG_STARTSERVICE);
        }
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_STARTSERVICE), 1000);
    }


    private void runStartService() {
        try {
            String pkg = Application.getInstance().getPackageName();

            Intent ii = new Intent();
            ii.putExtra("pkg_name", pkg);
            if (mArgs != null) {
                ii.putExtra("push_data", mArgs);
            }
            ii.setClass(Application.getInstance(), HaoService.class);
            Application.getInstance().startService(ii);
        } catch (SecurityException e) {
            LogUtils.info(TAG, "HaoService: " + e.toString());
        } catch (Exception e) {
            LogUtils.info(TAG, "HaoService: " + e.toString());
        }
    }
}
