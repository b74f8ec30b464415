/*
 * Keeps a Typeface loaded from assets under fonts/ for one text view. setFont loads it and re-sets
 * the text; applyTypeface turns a text and buffer type into the pair to show, wrapped in a span of
 * that typeface when it can be.
 */
package com.baidu.hao123.framework.widget.fontinator;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.TextView;

/**
 * A text view's font from the app's assets (fonts/NAME): setFont loads it, and applyTypeface
 * gives the text a span in that font.
 */
public class TypefaceLoader {
    private final TextView mView;
    private Typeface mTypeface;

    private TypefaceLoader(TextView view) {
        mView = view;
    }

    public static TypefaceLoader create(TextView view, Context context, AttributeSet attrs) {
        return new TypefaceLoader(view);
    }

    /** A font that can't be loaded leaves the view's own. */
    public void setFont(String font) {
        try {
            // setFont("a.ttf") reads assets/fonts/a.ttf; a missing asset makes createFromAsset
            // throw a RuntimeException, which clears the typeface.
            mTypeface = Typeface.createFromAsset(mView.getContext().getAssets(), "fonts/" + font);
        } catch (RuntimeException e) {
            mTypeface = null;
        }
        // Runs the current text through setText again once mTypeface has changed.
        mView.setText(mView.getText());
    }

    public static Pair<CharSequence, TextView.BufferType> applyTypeface(TypefaceLoader loader, CharSequence text,
                                                                       TextView.BufferType type) {
        // TypefaceSpan takes a Typeface only from API 28, so older platforms keep the text and
        // buffer type as given.
        if (loader == null || loader.mTypeface == null || text == null
                || android.os.Build.VERSION.SDK_INT < 28) {
            return new Pair<>(text, type);
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new TypefaceSpan(loader.mTypeface), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new Pair<>(spannable, TextView.BufferType.SPANNABLE);
    }
}
