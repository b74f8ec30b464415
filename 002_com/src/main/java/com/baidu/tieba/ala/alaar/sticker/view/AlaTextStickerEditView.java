/*
 * A text input with a done button: done hands the text to the listener, hides the keyboard and
 * then reports the hide, in that order. show fills the input, puts the cursor at the end and
 * raises the keyboard. unRegisterListener drops the listener and hides the keyboard, and after it
 * done only hides the keyboard.
 */
package com.baidu.tieba.ala.alaar.sticker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.sdk.R;

/** The input over the keyboard where the anchor writes a text sticker's text. */
public class AlaTextStickerEditView extends LinearLayout {
    private final EditText mInput;
    private TextStickerEditCompleteListener mListener;
    private AlaLiveShowData mLiveShowData;

    /** What the input reports. */
    public interface TextStickerEditCompleteListener {
        void onStickerEditComplete(String text);

        void onStickerEditHide();
    }

    public AlaTextStickerEditView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ala_sticker_text_edit, this, true);
        mInput = findViewById(R.id.sticker_edit_input);
        findViewById(R.id.sticker_edit_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read once into a local, so both calls reach the same listener even if the first
                // one clears mListener.
                TextStickerEditCompleteListener listener = mListener;
                if (listener != null) {
                    // The text goes as typed, possibly empty; no trimming or length check is
                    // applied here.
                    listener.onStickerEditComplete(mInput.getText().toString());
                }
                BdUtilHelper.hideSoftKeyPad(getContext(), mInput);
                if (listener != null) {
                    listener.onStickerEditHide();
                }
            }
        });
    }

    /** The live the edited stickers belong to. */
    public void setLiveShowInfo(AlaLiveShowData data) {
        mLiveShowData = data;
    }

    public void setTextEditCompleteListener(TextStickerEditCompleteListener listener) {
        mListener = listener;
    }

    /** Starts editing text: the input takes the focus and the keyboard shows. */
    public void show(String text) {
        mInput.setText(text);
        // A selection at the text's length puts the cursor after the last character.
        mInput.setSelection(mInput.getText().length());
        // Focus is taken before showSoftInput, which needs a focused view to show the keyboard.
        mInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the keyboard is requested only when a manager
        // exists.
        if (imm != null) {
            imm.showSoftInput(mInput, 0);
        }
    }

    public void unRegisterListener() {
        mListener = null;
        BdUtilHelper.hideSoftKeyPad(getContext(), mInput);
    }
}
