/*
 * A TextView whose line limit switches between mFoldLine (3 by default) when folded and no limit
 * when unfolded. setFold and setFoldLine both go through setMaxLines. After every layout pass,
 * onLayout tells the listener whether the folded text is cut off. expand unfolds the text and
 * reports onFold(false).
 */
package com.pridatec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Comment text that folds to a few lines. After layout it tells its listener whether the text
 * is cut (so a "see all" can show); expand() shows it whole.
 */
public class MiniFolderTextView extends TextView {

    public interface OnFolderSpanClickListener {
        void onFold(boolean isFold);

        void onShowSeeAll(boolean isExpanded);
    }

    /**
     * Starts folded, but setMaxLines is applied only when setFold or setFoldLine is called, so a
     * new view keeps its XML or default line limit until then.
     */
    private boolean mFold = true;
    private int mFoldLine = 3;
    private OnFolderSpanClickListener mListener;

    public MiniFolderTextView(Context context) {
        super(context);
    }

    public MiniFolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFold(boolean fold) {
        mFold = fold;
        setMaxLines(fold ? mFoldLine : Integer.MAX_VALUE);
    }

    public void setFoldLine(int lines) {
        mFoldLine = lines;
        // Re-applies the current fold state so that a new line count takes effect at once.
        setFold(mFold);
    }

    public void setFolderSpanClickListener(OnFolderSpanClickListener listener) {
        mListener = listener;
    }

    public void expand() {
        setFold(false);
        if (mListener != null) {
            mListener.onFold(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // getLayout is null until the text has been laid out, so nothing is reported before the
        // first pass.
        if (mListener != null && getLayout() != null) {
            int lines = getLayout().getLineCount();
            // The text counts as cut if the last laid-out line has ellipsized characters or if
            // there are more lines than the fold limit. Both tests need mFold, so after expand the
            // next layout reports onShowSeeAll(false).
            boolean cut = mFold && lines > 0 && getLayout().getEllipsisCount(lines - 1) > 0
                    || mFold && getLineCount() > mFoldLine;
            mListener.onShowSeeAll(cut);
        }
    }
}
