/*
 * Base class for a home tab's content. By default it shows the tab title centred, and its hooks
 * for new intents and refresh taps do nothing until a subclass overrides them.
 */
package com.baidu.yinbo.app.feature.home;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.libsegment.ChainSegment;

/**
 * The content of one home tab, loaded into slot 0 of its root segment; its view shows the tab's
 * title. The home screen hands it new intents and refresh taps while it is the current tab.
 */
public class HomeTabSegment extends ChainSegment {
    private final int titleRes;

    protected HomeTabSegment(Context context, int titleRes) {
        super(context);
        this.titleRes = titleRes;
    }

    /**
     * The index and follow tabs override this to return their feed container instead.
     */
    @Override
    protected View onCreateView(Context context) {
        TextView title = new TextView(context);
        title.setText(titleRes);
        title.setGravity(Gravity.CENTER);
        return title;
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRefresh(boolean fromClick) {
    }
}
