/*
 * show returns false when no words are loaded, so initData comes first; the dismiss listener
 * passed to show hears the popup window close, and onDestroy ends the panel's life.
 */
package com.baidu.live.dynamichotword;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The live room's hot-word panel (handed out by task 2913080): loads the words, shows them over the
 * room's view (showOption: with its own title bar and close), hides.
 */
public interface IDynamicHotWordController {
    void initData();

    /** False when there is nothing to show (no words loaded yet). */
    boolean show(Activity activity, View parent, boolean showOption, PopupWindow.OnDismissListener dismissListener);

    void hide();

    void onDestroy();
}
