/*
 * Records the RTC room's state as its command methods set it: which room config is entered,
 * whether the local stream is published, which remote user ids are subscribed, and a set of
 * camera, audio and video switches. Room entry gates the rest. Publishing and subscribing take
 * effect only while a config is held. exitRoom, which both onPageBack and onRelease go through,
 * drops the config, the publish flag and the subscriptions. The switch fields outlive exitRoom and
 * keep their last values. The remote user and audio-level lists are built fresh and empty on every
 * call.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.swan.apps.inlinewidget.rtcroom.model.AudioLevel;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcRoomConfig;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcUser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The mini-app's RTC room widget. Plain stand-in: no RTC engine is part of the project, so the
 * view keeps the room's state as the commands set it (room, publishing, subscriptions, switches)
 * and no remote user joins; the remote lists stay empty.
 */
public class RtcRoomView extends FrameLayout {
    /**
     * Null means no room is entered; enterRoom(null) has the same effect on later publish and
     * subscribe calls.
     */
    private RtcRoomConfig config;
    private boolean publishing;
    /**
     * Subscribed user ids in the order they were first added; a repeated id is kept once.
     */
    private final Set<Long> subscribed = new LinkedHashSet<>();
    private boolean foreground = true;
    private boolean frontCamera = true;
    private boolean camera = true;
    private boolean microphone = true;
    private boolean agc;
    private boolean ans;
    private boolean cameraAutoFocus;
    private boolean zoom;
    private boolean remoteMirror;
    /**
     * Held as given with no check on the string; it is "auto" until enableLocalMirror is called.
     */
    private String localMirror = "auto";
    private boolean backgroundMute;
    private int beautyBlur;
    private int bitrate;
    private int videoWidth;
    private int videoHeight;

    public RtcRoomView(Context context) {
        super(context);
    }

    /**
     * Replaces any earlier config without clearing the subscriptions or the publish flag, so a
     * second enter keeps both.
     */
    public void enterRoom(RtcRoomConfig config) {
        this.config = config;
    }

    public void exitRoom() {
        config = null;
        publishing = false;
        subscribed.clear();
    }

    public void publishLocalStream() {
        // A call made before enterRoom leaves the flag false, and entering a room later does not
        // turn it on.
        publishing = config != null;
    }

    public void unpublishLocalStream() {
        publishing = false;
    }

    /**
     * Ignored while no room is entered; unsubscribing needs no room, and removing an absent id
     * changes nothing.
     */
    public void subscribeRemoteStream(long userId) {
        if (config != null) {
            subscribed.add(userId);
        }
    }

    public void unsubscribeRemoteStream(long userId) {
        subscribed.remove(userId);
    }

    public ArrayList<RtcUser> getRemoteUserList() {
        return new ArrayList<>();
    }

    public ArrayList<AudioLevel> getRemoteAudioLevels() {
        return new ArrayList<>();
    }

    public void goBackground() {
        foreground = false;
    }

    public void goForeground() {
        foreground = true;
    }

    public void onPageBack() {
        exitRoom();
    }

    public void onRelease() {
        exitRoom();
        // Besides leaving the room, this also drops the child views, which onPageBack does not do.
        removeAllViews();
    }

    public void switchCamera() {
        // Toggles, so two calls return to the starting camera, which is the front one.
        frontCamera = !frontCamera;
    }

    public void enableCamera(boolean enable) {
        camera = enable;
    }

    public void enableMicrophone(boolean enable) {
        microphone = enable;
    }

    public void enableAgc(boolean enable) {
        agc = enable;
    }

    public void enableAns(boolean enable) {
        ans = enable;
    }

    public void enableCameraAutoFocus(boolean enable) {
        cameraAutoFocus = enable;
    }

    public void enableZoom(boolean enable) {
        zoom = enable;
    }

    public void enableRemoteMirror(boolean enable) {
        remoteMirror = enable;
    }

    public void enableLocalMirror(String mode) {
        localMirror = mode;
    }

    public void setBackgroundMute(boolean mute) {
        backgroundMute = mute;
    }

    public void setBeautyBlur(int level) {
        beautyBlur = level;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setVideoWidth(int width) {
        videoWidth = width;
    }

    public void setVideoHeight(int height) {
        videoHeight = height;
    }
}
