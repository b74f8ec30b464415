/*
 * A ChainSegment built with the toggle flag set that drives its next segment's pause and resume
 * from a visibility flag. show and hide resume or pause the next segment and record the flag.
 * onForeground and onBackground forward to the next segment only while visible, so a hidden next
 * segment stays paused on return to foreground.
 */
package com.baidu.libsegment;

import android.content.Context;

public class ToggleSegment extends ChainSegment {

    protected ToggleSegment(Context context) {
        super(context, true);
    }

    /**
     * Starts false, so nothing is resumed on foreground until show is called.
     */
    protected boolean visible;

    public void activate() {
        super.attach();
        super.start();
    }

    @Override
    public void startAndResume() {
        super.attach();
        super.start();
        super.resume();
    }

    public void stopAndDetach() {
        super.pause();
        super.stop();
        super.detach();
    }

    public void hide() {
        if (getNextSegment() != null) {
            getNextSegment().pause();
        }
        visible = false;
    }

    public void show() {
        if (getNextSegment() != null) {
            getNextSegment().resume();
        }
        visible = true;
    }

    @Override
    public void onForeground() {
        super.onForeground();
        if (visible && getNextSegment() != null) {
            getNextSegment().resume();
        }
    }

    @Override
    public void onBackground() {
        super.onBackground();
        if (visible && getNextSegment() != null) {
            getNextSegment().pause();
        }
    }

    public void destory() {
        super.detach();
    }
}
