/*
 * Supplies PatternBase with the fixed step array {0, 1, 2, 0} and a count of 3, which equals the
 * steps' sum.
 */
package com.baidu.minivideo.widget.likebutton.praise.element.a.a.primary;

import com.baidu.minivideo.widget.likebutton.praise.element.figure.pattern.PatternBase;

public class PrimaryPattern3 extends PatternBase {

    private final int[] steps = new int[]{0, 1, 2, 0};

    @Override
    protected int[] getSteps() {
        return steps;
    }

    @Override
    protected int getCount() {
        return 3;
    }

}
