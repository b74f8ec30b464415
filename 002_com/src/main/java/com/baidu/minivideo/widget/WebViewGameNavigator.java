/*
 * Inflates its layout into itself, then finds the back and close buttons by id so the page can
 * attach listeners. The layout must contain both ids, since findViewById's result is used without
 * a null check.
 */
package com.baidu.minivideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.baidu.minivideo.R;

/** The back and close buttons that a mini-game page floats over the game. */
public class WebViewGameNavigator extends LinearLayout {

    public WebViewGameNavigator(Context context) {
        // The code-only constructor passes null attributes to the XML constructor, so both inflate
        // the same layout.
        this(context, null);
    }

    public WebViewGameNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_webview_game_navigator, this);
    }

    public void setBackOnClickListener(OnClickListener listener) {
        findViewById(R.id.game_navigator_back).setOnClickListener(listener);
    }

    public void setCloseOnClickListener(OnClickListener listener) {
        findViewById(R.id.game_navigator_close).setOnClickListener(listener);
    }
}
