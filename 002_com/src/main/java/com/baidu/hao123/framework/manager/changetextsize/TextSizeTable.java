/*
 * Each row holds four sizes in the column order SMALL, NORMAL, BIG, LARGE; for example, row 1 at
 * NORMAL is 14.
 */
package com.baidu.hao123.framework.manager.changetextsize;

/**
 * Text sizes in sp by row (a view's textSizeArrayIndex): SMALL, NORMAL, BIG, LARGE.
 */
public class TextSizeTable {
    public static final int[][] sizes = {
            {10, 12, 14, 16},
            {12, 14, 16, 18},
            {14, 16, 18, 20},
            {16, 18, 20, 22},
            {18, 20, 22, 24},
    };
}
