/*
 * A single static helper that hands the formatting of a count to
 * StringHelper.numberUniformFormatExtra and returns its text.
 */
package com.baidu.live.personmanager;

import com.baidu.live.tbadk.core.util.StringHelper;

/**
 * Texts of a person's counts.
 */
public class PersonUtil {
    /** A count as shown: as it is below 10000, else in 万 or 亿 with one decimal. */
    public static String getFormatNum(long num) {
        return StringHelper.numberUniformFormatExtra(num);
    }
}
