package com.baidu.ala.recorder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.ala.helper.AlaLiveRtcConfig;

/**
 * Stand-in for the anchor's camera and stream pusher (a device and a native engine, not
 * rebuilt): it keeps its mode (common push, or an RTC session of two anchors), the output size
 * of each mode and the RTC session it was given, and offers the view the camera preview goes to.
 * An RTC session streams (status 0) once the recorder is in RTC mode with a session set.
 */
public class AlaLiveRecorder {
    private static final int MODE_COMMON = 0;
    private static final int MODE_RTC = 1;
    /** getRtcStreamStatus: the RTC session streams. */
    public static final int RTC_STREAMING = 0;
    /** getRtcStreamStatus: no RTC session streams. */
    public static final int RTC_NOT_STREAMING = -1;

    private final View mPreview;
    private int mMode = MODE_COMMON;
    private int mOutputWidth;
    private int mOutputHeight;
    private AlaLiveRtcConfig mRtcConfig;

    public AlaLiveRecorder(Context context) {
        mPreview = new FrameLayout(context);
    }

    /**
     * This is an empty FrameLayout that nothing draws into, while the real recorder shows the
     * camera preview in it.
     */
    public View getPreview() {
        return mPreview;
    }

    public void setRtcConfig(AlaLiveRtcConfig config) {
        mRtcConfig = config;
    }

    public void switchToRtcMode(int width, int height) {
        mMode = MODE_RTC;
        mOutputWidth = width;
        mOutputHeight = height;
    }

    /** Leaves the RTC session (if any) and pushes the anchor's stream alone. */
    public void switchToCommonMode(int width, int height) {
        mMode = MODE_COMMON;
        mRtcConfig = null;
        mOutputWidth = width;
        mOutputHeight = height;
    }

    public int getRtcStreamStatus() {
        return mMode == MODE_RTC && mRtcConfig != null ? RTC_STREAMING : RTC_NOT_STREAMING;
    }
}
