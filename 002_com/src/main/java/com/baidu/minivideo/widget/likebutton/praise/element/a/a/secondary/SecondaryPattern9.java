/*
 * Supplies PatternBase with the fixed step array {3, 1, 2, 0} and a count of 6, which equals the
 * steps' sum.
 */
package com.baidu.minivideo.widget.likebutton.praise.element.a.a.secondary;

import com.baidu.minivideo.widget.likebutton.praise.element.figure.pattern.PatternBase;

public class SecondaryPattern9 extends PatternBase {

    private final int[] steps = new int[]{3, 1, 2, 0};

    @Override
    protected int[] getSteps() {
        return steps;
    }

    @Override
    protected int getCount() {
        return 6;
    }

}
