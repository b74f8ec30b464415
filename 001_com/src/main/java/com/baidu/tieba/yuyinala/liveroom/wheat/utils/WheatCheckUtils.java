/*
 * Holds one static check that reads and, when missing, requests the record-audio permission
 * through the AndroidX compat helpers.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks before taking a mic seat.
 */
public class WheatCheckUtils {
    /**
     * True when the app may record audio; otherwise asks for it through the activity and gives
     * false (the grant comes back later, by message 2501046).
     */
    public static boolean checkPermission(Context context, Activity activity) {
        // Checking against the context needs no activity, so a granted permission returns true
        // even when activity is null.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (activity != null) {
            // The request is made with request code 0, and the result arrives later, outside this
            // call. With a null activity nothing is requested and false is returned.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        }
        return false;
    }
}
