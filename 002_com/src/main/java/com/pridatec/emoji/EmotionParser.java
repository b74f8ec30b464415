/*
 * One shared instance, created eagerly, serves all callers. parseEmotion always returns a new
 * SpannableString of the given text; context and textView do not change the result.
 */
package com.pridatec.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

/**
 * Turns emotion codes in comment text into images. The app ships no emotion set, so the text
 * (with its spans) is kept as it is.
 */
public class EmotionParser {

    private static final EmotionParser sInstance = new EmotionParser();

    public static EmotionParser getInstance() {
        return sInstance;
    }

    public SpannableString parseEmotion(Context context, CharSequence text, TextView textView) {
        return new SpannableString(text);
    }
}
