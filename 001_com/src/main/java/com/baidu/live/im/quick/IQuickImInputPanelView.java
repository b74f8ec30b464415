/*
 * The owner gives the phrases with setData and a callback that gets the tapped phrase's text and
 * position.
 */
package com.baidu.live.im.quick;

import android.view.View;

import java.util.List;

/**
 * The inline panel of quick IM phrases.
 */
public interface IQuickImInputPanelView {
    interface QuickImInputPanelViewCallback {
        void onItemClick(String text, int position);
    }

    View getView();

    void setData(List<String> list);

    void setCallback(QuickImInputPanelViewCallback callback);

    void adjustRule();

    void resetRule();
}
