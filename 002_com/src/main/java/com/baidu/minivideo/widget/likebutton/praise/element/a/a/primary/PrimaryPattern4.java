/*
 * Supplies PatternBase with the fixed step array {4, 5, 4, 5} and a count of 18, which equals the
 * steps' sum.
 */
package com.baidu.minivideo.widget.likebutton.praise.element.a.a.primary;

import com.baidu.minivideo.widget.likebutton.praise.element.figure.pattern.PatternBase;

public class PrimaryPattern4 extends PatternBase {

    private final int[] steps = new int[]{4, 5, 4, 5};

    @Override
    protected int[] getSteps() {
        return steps;
    }

    @Override
    protected int getCount() {
        return 18;
    }
}
