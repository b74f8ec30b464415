/*
 * Keeps an activity's theme in step with the current theme. onStart registers the applier with
 * ActivityStack and applies the current theme, onChangeTheme notifies listeners and applies new
 * themes, and onDestroy unregisters the applier and cancels pending requests. Listeners and
 * requests are held through weak references, so collected entries are skipped rather than kept
 * alive.
 */
package com.baidu.hao123.framework.fragment;

import android.text.TextUtils;

import com.baidu.hao123.framework.manager.ActivityStack;
import com.baidu.hao123.framework.manager.ThemeManager2;
import com.baidu.hao123.framework.net.CancelableRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 切换皮肤的帮助类
 *
 */
class ThemeHelper {
    private ThemeApplier themeApplier;
    private ArrayList<WeakReference<ThemeChangeListener>> listeners = new ArrayList<WeakReference<ThemeChangeListener>>();
    private ArrayList<WeakReference<CancelableRequest>> pendingRequests
            = new ArrayList<WeakReference<CancelableRequest>>();
    private String mTheme;

    ThemeHelper(ThemeApplier themeApplier) {
        this.themeApplier = themeApplier;
    }

    void addListener(ThemeChangeListener listener) {
        listeners.add(new WeakReference<ThemeChangeListener>(listener));
    }

    /**
     * Removes only the first live entry whose listener equals the argument; entries whose referent
     * was collected stay in the list.
     */
    void removeListener(ThemeChangeListener listener) {
        for (int ind = 0; ind < listeners.size(); ind++) {
            WeakReference<ThemeChangeListener> weakRef = listeners.get(ind);
            if (weakRef == null || weakRef.get() == null) {
                continue;
            }
            ThemeChangeListener cur = weakRef.get();
            if (cur.equals(listener)) {
                listeners.remove(ind);
                break;
            }
        }
    }

    void cancelPendingRequests() {
        for (int ind = 0; ind < pendingRequests.size(); ind++) {
            WeakReference<CancelableRequest> weakRef = pendingRequests.get(ind);
            if (weakRef == null || weakRef.get() == null) {
                continue;
            }
            CancelableRequest cur = weakRef.get();
            cur.cancel();
        }
    }

    void onStart() {
        if (this.themeApplier == null) {
            return;
        }
        // Registration happens before the initial apply, and pairs with the removal in onDestroy.
        ActivityStack.getInstance().addThemeApplier(themeApplier);
        onChangeTheme(ThemeManager2.getInstance().getTheme());
    }

    void onPause() {
    }

    void onDestroy() {
        if (this.themeApplier != null) {
            ActivityStack.getInstance().removeThemeApplier(themeApplier);
        }
        this.cancelPendingRequests();
    }

    /**
     * Listeners hear every call, even with an empty or unchanged theme, but the applier runs only
     * for a non-empty theme that differs from the last one. Calling with "dark" twice notifies
     * listeners twice and applies the theme once. mTheme is stored even when there is no applier.
     */
    void onChangeTheme(String currTheme) {
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<ThemeChangeListener> weakRef = listeners.get(i);
            if (weakRef == null || weakRef.get() == null) {
                continue;
            }
            ThemeChangeListener listener = weakRef.get();
            listener.onChangeTheme(currTheme);
        }
        if (TextUtils.isEmpty(currTheme)) {
            return;
        }
        // 如果与上次的值相等则不做处理
        if (currTheme.equals(mTheme)) {
            return;
        }
        mTheme = currTheme;
        if (this.themeApplier == null) {
            return;
        }
        this.themeApplier.onApplyTheme(currTheme);
    }
}
