/*
 * Counts and cuts strings by Unicode code point, so a surrogate pair is never split. An emoji made
 * of several code points, such as a joined sequence, still counts as several.
 */
package com.baidu.live.tbadk.util;

/**
 * Text lengths that count an emoji (a surrogate pair) as one character.
 */
public class TextHelper {
    public static int getTextLengthWithEmoji(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length());
    }

    /** The first count characters of text, an emoji counted as one and never cut in half. */
    public static String subStringWithEmoji(String text, int count) {
        if (text == null || getTextLengthWithEmoji(text) <= count) {
            return text;
        }
        // For example, "a😀b" has 4 chars but 3 code points; count 2 gives offset 3 and returns
        // "a😀".
        return text.substring(0, text.offsetByCodePoints(0, count));
    }
}
