/*
 * A DialogFragment holding one EditText and a send button, built in onCreateView. The setters may
 * run before the view exists: the hint is kept in mHint and applied on creation, while clearInput
 * does nothing until then. A tap on send hands the trimmed, non-empty text to OnSendListener,
 * always with a null MediaInfo, and leaves the text in the box. Tearing down the view calls
 * OnCloseListener.
 */
package com.pridatec.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.pridatec.model.MediaInfo;

/** The input box for a comment or reply: text and a send button. */
public class CommentInputDialog extends DialogFragment {

    public interface OnSendListener {
        void onSend(MediaInfo mediaInfo, String content);
    }

    public interface OnCloseListener {
        void onClose();
    }

    private OnSendListener mSendListener;
    private OnCloseListener mCloseListener;
    private String mHint;
    /**
     * Null before onCreateView and not cleared in onDestroyView; setHint and clearInput both check
     * it.
     */
    private EditText mInput;
    private String mTab, mTag, mPreTab, mPreTag, mVid;

    public static CommentInputDialog newInstance() {
        return new CommentInputDialog();
    }

    public CommentInputDialog setOnSendListener(OnSendListener listener) {
        mSendListener = listener;
        return this;
    }

    public CommentInputDialog setOnCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
        return this;
    }

    public void setHint(String hint) {
        mHint = hint;
        // Before onCreateView the hint lands only in mHint, which onCreateView then applies.
        if (mInput != null) {
            mInput.setHint(hint);
        }
    }

    public void clearInput() {
        if (mInput != null) {
            mInput.setText("");
        }
    }

    /** The page the input was opened from (for the statistics of a sent reply). */
    public void setPageInfo(String tab, String tag, String preTab, String preTag, String vid) {
        mTab = tab;
        mTag = tag;
        mPreTab = preTab;
        mPreTag = preTag;
        mVid = vid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        mInput = new EditText(getContext());
        mInput.setHint(mHint);
        root.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mInput.getText().toString().trim();
                // Empty or whitespace-only text, or no listener, makes the tap do nothing; callers
                // empty the box with clearInput after a send.
                if (!TextUtils.isEmpty(text) && mSendListener != null) {
                    mSendListener.onSend(null, text);
                }
            }
        });
        root.addView(send);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, every time the fragment's view is destroyed, which includes dismissal.
        if (mCloseListener != null) {
            mCloseListener.onClose();
        }
    }
}
