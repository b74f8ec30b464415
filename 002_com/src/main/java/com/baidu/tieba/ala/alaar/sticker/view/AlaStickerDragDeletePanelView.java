/*
 * Inflates the drag overlay and offers setters that size its three parts from the room's measured
 * layout, plus the highlight shown while a sticker hovers over the delete area.
 * getTopDeletePanelBottom reads back the height last given to the delete word.
 */
package com.baidu.tieba.ala.alaar.sticker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;

/**
 * Shown while a sticker is dragged: the delete area at the top (a sticker dropped on it is
 * deleted; its word lights while the sticker is over it) and masks over the bottom bar and the
 * message list, where stickers do not go.
 */
public class AlaStickerDragDeletePanelView extends RelativeLayout {
    private final TextView mDeleteWord;
    private final View mImMask;
    private final View mBottomMask;

    public AlaStickerDragDeletePanelView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ala_sticker_delete_panel, this, true);
        mDeleteWord = findViewById(R.id.sticker_delete_word);
        mImMask = findViewById(R.id.sticker_delete_im_mask);
        mBottomMask = findViewById(R.id.sticker_delete_bottom_mask);
    }

    /** The delete area's height (the room's top bar); 0 keeps the default. */
    public void setTopDeletePanelHeight(int height) {
        if (height > 0) {
            setHeight(mDeleteWord, height);
        }
    }

    public void setDeleteBottomHeight(int height) {
        // Any value is applied here, including 0, which leaves the mask no height.
        setHeight(mBottomMask, height);
    }

    public void setImMsgViewSize(int width, int height) {
        // Width and height are set together and the params written back, so the change takes
        // effect on the next layout.
        ViewGroup.LayoutParams lp = mImMask.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mImMask.setLayoutParams(lp);
    }

    /** Where the delete area ends, from the panel's top. */
    public int getTopDeletePanelBottom() {
        // Reads the layout params, not the measured height, so it returns the set value even
        // before layout; a layout value such as MATCH_PARENT or WRAP_CONTENT would come back
        // negative.
        return mDeleteWord.getLayoutParams().height;
    }

    public void lightWord(boolean light) {
        mDeleteWord.setSelected(light);
        // Selection state and background change together, so the word and its area light as one.
        mDeleteWord.setBackgroundResource(light ? R.color.ala_sticker_delete_bg_light : R.color.ala_sticker_delete_bg);
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // setLayoutParams is needed after changing the height, since it requests the new layout.
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
