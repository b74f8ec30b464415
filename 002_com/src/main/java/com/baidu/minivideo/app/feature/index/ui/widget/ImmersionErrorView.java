/*
 * Shows an error layout over a full-size default cover image and turns two triggers, a tap on the
 * view and a network-restored message, into the same retry call on the registered ErrorView
 * callback. While attached to a window the view listens on the default EventBus. When a message of
 * type 10008 arrives while the network is available and the view is visible, it registers itself
 * with the NetworkRetryManager singleton, which later calls onNetworkRetry and so performRetry.
 */
package com.baidu.minivideo.app.feature.index.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.minivideo.R;

import common.event.MessageEvent;
import common.network.retry.NetworkRetryManager;
import common.ui.widget.ErrorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImmersionErrorView extends FrameLayout implements NetworkRetryManager.RetryCallback {

    /**
     * Target of every retry; while it is null, taps and network retries do nothing.
     */
    private ErrorView.ErrorViewCallback callback;

    public ImmersionErrorView(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public ImmersionErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ImmersionErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_player_error, this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performRetry();
            }
        });

        ImageView cover = new ImageView(context);
        cover.setImageResource(R.drawable.player_default_cover);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Index 0 places the cover beneath the inflated error layout, so the layout's content
        // draws on top of it.
        addView(cover, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment, so only views on screen receive bus messages.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before super keeps a detached view from being reached by later events or
        // kept by the bus.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusArrive(MessageEvent event) {
        if (event.type != 10008) {
            return;
        }
        // A hidden error view does not ask for a retry, even when the network comes back.
        if (NetworkUtil.isNetworkAvailable(getContext()) && getVisibility() == VISIBLE) {
            // 切换回网络，进行一次请求
            NetworkRetryManager manager = NetworkRetryManager.getInstance();
            // The manager later calls onNetworkRetry on this view.
            manager.addCallback(this);
        }
    }

    public void setActionCallback(ErrorView.ErrorViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Passes this view itself to the callback, so the receiver can tell which error view asked.
     */
    public void performRetry() {
        if (this.callback != null) {
            this.callback.onRetryClick(this);
        }
    }

    @Override
    public void onNetworkRetry() {
        performRetry();
    }
}
