/*
 * Shows a short guide bubble whose arrow lines up with an anchor view, then hides it after a given
 * delay. The constructor inflates the bubble layout into this horizontal LinearLayout. showTips
 * places the arrow, sets the text, makes the view visible and posts a hide task to the shared
 * SafeHandler. A tap on the bubble root, or a call to hideTips, hides it sooner.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.live.adp.lib.safe.SafeHandler;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.util.ScreenHelper;
import com.baidu.tieba.yuyinala.liveroom.wheat.utils.UiUtils;

public class TipGuideView extends LinearLayout implements View.OnClickListener {

    private TextView mTvGuideText;
    private View mArrorView;

    public TipGuideView(Context context) {
        this(context, null);
    }

    public TipGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_tip_guide_view, this, false);
        view.findViewById(R.id.rl_root).setOnClickListener(this);
        mArrorView = view.findViewById(R.id.iv_top_arrows);
        mTvGuideText = (TextView) view.findViewById(R.id.tv_guide_text);
        addView(view);
    }

    /**
     * Always returns true. The posted hide task also resets the arrow's translation, so the next
     * call starts from the arrow's layout position.
     */
    public boolean showTips(View view, String tipText, long showTimeInMs) {
        setArrow(view, mArrorView);
        setVisibility(VISIBLE);
        setText(tipText);
        SafeHandler.getInst().postDelayed(new Runnable() {
            @Override
            public void run() {
                // setX works through translationX, so setting it to zero undoes the offset that
                // setArrow applied.
                mArrorView.setTranslationX(0);
                setVisibility(GONE);
            }
        }, showTimeInMs);
        return true;
    }

    /**
     * The arrow x is the anchor's screen x, plus this view's measured width, plus 24dp, minus the
     * screen width. For example, an anchor at 900, a width of 600, 24dp as 72 px and a 1080 px
     * screen give 900 + 600 + 72 - 1080 = 492. A null anchor puts the arrow at x 0.
     */
    private void setArrow(View anchorView, View mArrorView) {
        float arrowX = 0 ;
        if (null != anchorView) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int right = getMeasuredWidth() + UiUtils.dp2px(24, getContext()) - ScreenHelper.getScreenWidth(getContext());
            arrowX = location[0] + right;
        }
        mArrorView.setX(arrowX);
    }

    public void hideTips() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_root) {
            setVisibility(GONE);
        }
    }

    /**
     * Null or empty text is ignored, so the previous text stays on screen.
     */
    public void setText(String tipText) {
        if(mTvGuideText!=null && !TextUtils.isEmpty(tipText)){
            mTvGuideText.setText(tipText);
        }
    }
}
