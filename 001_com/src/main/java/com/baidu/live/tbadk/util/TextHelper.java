package com.baidu.live.tbadk.util;

/**
 * Text lengths for names shown in the rooms: an emoji (a surrogate pair) counts as one character,
 * and cutting never splits one.
 */
public class TextHelper {

    public static int getTextLengthWithEmoji(String text) {
        if (text == null) {
            return 0;
        }
        return text.codePointCount(0, text.length());
    }

    /** The first length characters of text (emoji counted as one). */
    public static String subStringWithEmoji(String text, int length) {
        if (text == null || length <= 0) {
            return "";
        }
        if (getTextLengthWithEmoji(text) <= length) {
            return text;
        }
        return text.substring(0, text.offsetByCodePoints(0, length));
    }
}
