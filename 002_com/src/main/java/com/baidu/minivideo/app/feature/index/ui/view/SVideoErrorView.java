/*
 * A semi-transparent black overlay shown when a video fails to load, with a restart button. The
 * button passes clicks to a RetryListener only when the click is not too fast and the network is
 * available.
 */
package com.baidu.minivideo.app.feature.index.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.hao123.framework.widget.ToastUtil;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.utils.ClickUtils;

public class SVideoErrorView extends LinearLayout {

    private RetryListener retryListener;
    private TextView restartButton;

    public SVideoErrorView(@NonNull Context context) {
        this(context, null);
    }

    public SVideoErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVideoErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The colour is ARGB, so the 0xb3 alpha byte lets the content underneath show through.
        setBackgroundColor(0xb3000000);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.mask_video_load_failed_layout, this);
        restartButton = findViewById(R.id.restart_button);
        restartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a click that follows the previous one within 500 ms, which stops
                // repeated retry requests.
                if (ClickUtils.isFastClick(500L)) {
                    return;
                }
                // When offline, the view shows a no-network toast and the listener is never
                // called. The overlay stays visible.
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    ToastUtil.showToastMessage(R.string.no_network);
                    return;
                }
                // No listener set means the click is dropped silently.
                if (retryListener != null) {
                    retryListener.onRetry(v);
                }
            }
        });
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public interface RetryListener {
        void onRetry(View view);
    }
}
