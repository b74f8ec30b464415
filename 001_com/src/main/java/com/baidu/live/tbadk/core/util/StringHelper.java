/*
 * Turns counts into short display strings, switching to 万 (ten thousand) or 亿 (hundred million)
 * units above fixed thresholds. Each method builds a new DecimalFormat per call, so the separators
 * and decimal sign follow the default locale.
 */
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

    /** A count as shown in rooms: as it is below 10000, else in 万 with one decimal, e.g. 12345 → "1.2万". */
    public static String numberUniform(long number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        // DecimalFormat rounds half-even to one decimal, so 99999 (9.9999) shows as "10.0万" rather
        // than moving to a larger unit.
        return new DecimalFormat("0.0").format(number / 10000.0) + "万";
    }

    /**
     * A score as shown in lists: as it is below 10000, in 万 below 100 million, else in 亿, with
     * one decimal, e.g. 123456789 → "1.2亿".
     */
    public static String numberUniformFormatExtra(long number) {
        // The 亿 unit starts at 100000000. Just below it, numberUniform yields values up to
        // "10000.0万", for example for 99999999.
        if (number < 100000000L) {
            return numberUniform(number);
        }
        return new DecimalFormat("0.0").format(number / 100000000.0) + "亿";
    }

    /** A charm value as shown: as it is below 10000, else in 万 with one decimal (numberUniform). */
    public static String formatForCharmValue(long charm) {
        return numberUniform(charm);
    }
    /**
     * A person card's count split into its number and its unit: as it is below 10000 (no unit),
     * else in 万 or 亿 with one decimal, e.g. 12345 → {"1.2", "万"}.
     */
    public static String[] formatForPersonCardBeanValue(long value) {
        // Uses the same thresholds as numberUniformFormatExtra, but returns the unit as the second
        // element. Below 10000 that element is an empty string, never null.
        if (value < 10000) {
            return new String[]{String.valueOf(value), ""};
        }
        if (value < 100000000L) {
            return new String[]{new DecimalFormat("0.0").format(value / 10000.0), "万"};
        }
        return new String[]{new DecimalFormat("0.0").format(value / 100000000.0), "亿"};
    }

    /** A person card's charm value: as it is below 10000, else in 万 or 亿 (numberUniformFormatExtra). */
    public static String formatForPersonCardCharmValue(long charm) {
        return numberUniformFormatExtra(charm);
    }
}
