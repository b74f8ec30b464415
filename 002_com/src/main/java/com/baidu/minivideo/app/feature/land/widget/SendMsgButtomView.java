/*
 * A send button that shows either its text or a Lottie loading animation, never both at once. Its
 * two child views are bound through FindView annotations from the layout this class names.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.hao123.framework.annotation.FindView;
import com.baidu.hao123.framework.widget.layoutview.MRelativeLayout;
import com.baidu.minivideo.R;

public class SendMsgButtomView extends MRelativeLayout<Void> {
    @FindView(R.id.send_text_state)
    private TextView mTextView;
    @FindView(R.id.send_loading_anim_view)
    private LottieAnimationView loadingView;

    public SendMsgButtomView(Context context) {
        super(context);
    }

    public SendMsgButtomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendMsgButtomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onApplyData() {

    }

    @Override
    protected void onFindView() {
        // Starts in the idle state, with the text showing and the loading animation stopped and
        // hidden.
        setLoadingViewState(false);
    }

    public void setButText(int stringResId) {
        mTextView.setText(stringResId);
    }

    public void setButTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /**
     * Only toggles the fake-bold flag on the text paint; video authors get the bolder text.
     */
    public void setFakeBoldText(boolean isVideoAuthor) {
        if (isVideoAuthor) {
            mTextView.getPaint().setFakeBoldText(true);
        } else {
            mTextView.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * When loading ends, the animation is cancelled before it is hidden, so it stops rather than
     * running while invisible.
     */
    public void setLoadingViewState(boolean isLoading) {
        if (isLoading) {
            loadingView.setVisibility(VISIBLE);
            mTextView.setVisibility(GONE);
            loadingView.playAnimation();
        } else {
            loadingView.cancelAnimation();
            loadingView.setVisibility(GONE);
            mTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * Names the layout resource the base class uses for this view.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.view_send_msg_but;
    }

}
