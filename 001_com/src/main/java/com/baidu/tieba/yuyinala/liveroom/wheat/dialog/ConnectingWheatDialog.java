/*
 * Dialog whose only content is a centered text view showing elapsed time. startTimer takes a start
 * time from the elapsed-realtime clock and runs a tick that rewrites the text and reposts itself
 * every second on the main looper. cancelTimer stops the ticks, and dismiss always calls
 * cancelTimer first.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;

/**
 * Shows that the user is on the mic and for how long (mm:ss), counting from startTimer until
 * cancelTimer.
 */
public class ConnectingWheatDialog extends Dialog {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mTimeView;
    private long mStartTime;
    private boolean mConnecting;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Counts whole seconds since startTimer; for example, 125 s passes 2 as minutes and 5
            // as seconds to the format string.
            long seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000;
            mTimeView.setText(getContext().getString(R.string.yuyin_ala_connecting_wheat_time, seconds / 60, seconds % 60));
            // Each run reposts itself, so ticks continue until removeCallbacks. The delay is
            // counted from this run, so updates can drift slightly later than exact second marks.
            mHandler.postDelayed(this, 1000);
        }
    };

    public ConnectingWheatDialog(TbPageContext pageContext) {
        super(pageContext.getPageActivity());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTimeView = new TextView(getContext());
        mTimeView.setId(R.id.yuyin_ala_connecting_wheat_time);
        mTimeView.setGravity(Gravity.CENTER);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.sdk_ds24);
        mTimeView.setPadding(padding, padding, padding, padding);
        setContentView(mTimeView);
    }

    public boolean isConnectingWheat() {
        return mConnecting;
    }

    public void startTimer() {
        mConnecting = true;
        mStartTime = SystemClock.elapsedRealtime();
        // Pending ticks are removed before the first run, so calling startTimer twice does not
        // start two loops. The first tick runs at once, so the text updates immediately.
        mHandler.removeCallbacks(mTick);
        mTick.run();
    }

    public void cancelTimer() {
        mConnecting = false;
        mHandler.removeCallbacks(mTick);
    }

    @Override
    public void dismiss() {
        // Stopping the timer before dismissing means no tick keeps reposting or writing to the
        // view of a closed dialog.
        cancelTimer();
        super.dismiss();
    }
}
