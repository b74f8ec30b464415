package com.baidu.live.tbadk.core.util;

import java.text.DecimalFormat;

/**
 * Number texts for live-room views.
 */
public class StringHelper {
    /** The number with thousands separators, e.g. 12345 → "12,345". */
    public static String formatTosepara(int number) {
        return new DecimalFormat("#,###").format(number);
    }
}
