/*
 * Builds the chat tab's input bar once, on the first initSendMsgView, and puts it at the bottom of
 * the given live view whenever it has no parent. setVisibility and enterForeground act on that
 * bar, so they do nothing until initSendMsgView has run and again after onDestroy. The text
 * field's focus is cleared when the keyboard hides, when a card closes and when the tab goes to
 * the background; going to the background and onDestroy also hide the soft keyboard. onDestroy
 * detaches the bar and drops it, so the next initSendMsgView builds a fresh one.
 */
package com.baidu.tieba.ala.liveroom.sendmsg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;

/**
 * The chat tab's input bar at the bottom of the portrait room: the text field and the hot-word
 * button, which asks the room for its hot-word panel.
 */
public class AlaLiveChatTabSendMsgController {
    /**
     * Supplies the activity used to create the bar's views and to look up the input method
     * service.
     */
    private final TbPageContext mPageContext;
    /**
     * May stay unset; a tap on the hot-word button then does nothing.
     */
    private OnShowHotWordPanelListener mOnShowHotWordPanelListener;
    private LinearLayout mSendView;
    private EditText mEditText;

    /** Told when the viewer asks for the hot-word panel. */
    public interface OnShowHotWordPanelListener {
        void onShowHotWordPanel();
    }

    public AlaLiveChatTabSendMsgController(TbPageContext pageContext) {
        mPageContext = pageContext;
    }

    public void setOnShowHotWordPanelListener(OnShowHotWordPanelListener listener) {
        mOnShowHotWordPanelListener = listener;
    }

    public void initSendMsgView(ViewGroup liveView, AlaLiveShowData liveShowData) {
        // The views are created only on the first call; later calls reuse them and only re-attach
        // the bar if it was detached.
        if (mSendView == null) {
            Context context = mPageContext.getPageActivity();
            mSendView = new LinearLayout(context);
            mSendView.setId(R.id.ala_liveroom_chat_send_view);
            mSendView.setBackgroundResource(R.color.sdk_black_alpha50);
            mEditText = new EditText(context);
            mEditText.setHint(R.string.ala_liveroom_send_msg_hint);
            // Width 0 with weight 1 lets the text field take all the width the wrap-content
            // hot-word button leaves over.
            mSendView.addView(mEditText, new LinearLayout.LayoutParams(0, -2, 1));
            TextView hotWord = new TextView(context);
            hotWord.setId(R.id.ala_liveroom_chat_hot_word);
            hotWord.setText(R.string.ala_liveroom_hot_word);
            hotWord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnShowHotWordPanelListener != null) {
                        mOnShowHotWordPanelListener.onShowHotWordPanel();
                    }
                }
            });
            mSendView.addView(hotWord, new LinearLayout.LayoutParams(-2, -2));
        }
        // Adding a view that already has a parent throws, so the bar is added only while detached;
        // repeated calls neither duplicate nor move it.
        if (mSendView.getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            // Pins the bar to the live view's bottom edge at full width, which assumes the live
            // view is a RelativeLayout.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            liveView.addView(mSendView, params);
        }
    }

    public void setVisibility(int visibility) {
        if (mSendView != null) {
            mSendView.setVisibility(visibility);
        }
    }

    public void enterForeground() {
        if (mSendView != null) {
            // Raises the bar above its siblings in the parent's drawing order, so views added
            // later do not cover it.
            mSendView.bringToFront();
        }
    }

    /** Behind the other tabs the field gives up its text focus and keyboard. */
    public void enterBackground() {
        hideKeyboard();
    }

    public void onKeyboardVisibilityChanged(boolean visible) {
        // Only a hidden keyboard clears focus; a keyboard that appears leaves the field as it is.
        if (!visible && mEditText != null) {
            mEditText.clearFocus();
        }
    }

    /** A card over the room (a person card, a panel) has closed: the field is left unfocused. */
    public void onAfterHide(int cardType) {
        if (mEditText != null) {
            mEditText.clearFocus();
        }
    }

    public void onDestroy() {
        hideKeyboard();
        // The parent is checked before the cast, so a bar that was never attached is simply
        // dropped.
        if (mSendView != null && mSendView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mSendView.getParent()).removeView(mSendView);
        }
        // Only the bar is dropped; mEditText keeps the old field until initSendMsgView builds a
        // new one.
        mSendView = null;
    }

    private void hideKeyboard() {
        if (mEditText != null) {
            mEditText.clearFocus();
            // The keyboard is hidden using the field's window token, after focus has been cleared,
            // so the field does not keep the keyboard open.
            InputMethodManager imm = (InputMethodManager) mPageContext.getPageActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        }
    }
}
