/*
 * Process-wide holder for one SchemeBuilder queued for later, such as a back scheme set by
 * SchemeActivity. setPendingScheme replaces any earlier one, and clear drops it. dispatchPending
 * opens it only after enable has been called, then clears it so it runs once. While disabled, the
 * pending scheme is kept for a later dispatch.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme;

import android.content.Context;

/**
 * Scheme分发器
 */

public class SchemeDispatcher {
    private SchemeBuilder pendingScheme = null;
    /**
     * Starts false, so nothing is dispatched until enable is called.
     */
    private boolean mEnabled = false;

    private static SchemeDispatcher instance;

    public static synchronized SchemeDispatcher getInstance() {
        if (instance == null) {
            instance = new SchemeDispatcher();
        }

        return instance;
    }

    /**
     * 设置等待处理的Scheme
     */
    public void setPendingScheme(SchemeBuilder scheme) {
        this.pendingScheme = scheme;
    }

    /**
     * 清空待处理的Scheme
     */
    public void clear() {
        this.pendingScheme = null;
    }

    /**
     * 分发pending scheme.
     */
    public void dispatchPending(Context context) {
        if (!mEnabled) {
            return;
        }
        if (this.pendingScheme != null) {
            // Cleared after open whether or not routing succeeded, so a failed scheme is not
            // retried.
            this.pendingScheme.open(context);
            clear();
        }
    }

    /**
     * 允许跳转
     */
    public void enable(){
      this.mEnabled = true;
    }

    /**
     * 禁止跳转
     */
    public void disable() {
        this.mEnabled = false;
    }
}
