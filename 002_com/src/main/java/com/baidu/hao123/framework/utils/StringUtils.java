/*
 * isEmpty treats null and a zero-length text alike; whitespace counts as content.
 */
package com.baidu.hao123.framework.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Text helpers; a URL text that can't be coded is returned as given.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static String encodeUrl(String text) {
        try {
            // URLEncoder encodes a space as + instead of %20. A null text throws
            // NullPointerException, which is caught, so null is returned.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException | RuntimeException e) {
            return text;
        }
    }

    public static String decodeUrl(String text) {
        try {
            // A malformed escape such as a lone % throws IllegalArgumentException, which is caught
            // so the text comes back undecoded.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | RuntimeException e) {
            return text;
        }
    }
}
