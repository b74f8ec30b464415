/*
 * A ConstraintLayout that, once inflated from XML, finds its avatar, count and hint children and
 * makes the whole layout open the live dynamic list screen when tapped.
 */
package com.baidu.minivideo.live.dynamic;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.minivideo.R;
import com.baidu.minivideo.widget.AvatarView;

/**
 * 直播动态入口，点击进入直播动态列表
 */
public class LiveDynamicEntranceView extends ConstraintLayout {

    private AvatarView avatarView;
    private TextView liveCountView;
    private TextView liveHint;

    public LiveDynamicEntranceView(Context context) {
        // Code-created instances go through the three-argument constructor with no attributes and
        // a default style of 0.
        this(context, null);
    }

    public LiveDynamicEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveDynamicEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so these lookups cannot happen in the
        // constructors; until onFinishInflate runs, the three fields stay null.
        avatarView = (AvatarView) findViewById(R.id.avatar_view);
        liveCountView = (TextView) findViewById(R.id.live_count_view);
        liveHint = (TextView) findViewById(R.id.live_hint);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), LiveDynamicListActivity.class);
                getContext().startActivity(intent);
            }
        });
    }
}
