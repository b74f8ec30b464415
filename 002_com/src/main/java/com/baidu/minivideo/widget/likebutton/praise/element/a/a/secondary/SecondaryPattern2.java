/*
 * Supplies PatternBase with the fixed step array {3, 2, 5, 0} and a count of 10, which equals the
 * steps' sum.
 */
package com.baidu.minivideo.widget.likebutton.praise.element.a.a.secondary;

import com.baidu.minivideo.widget.likebutton.praise.element.figure.pattern.PatternBase;

public class SecondaryPattern2 extends PatternBase {

    private final int[] steps = new int[]{3, 2, 5, 0};

    @Override
    protected int[] getSteps() {
        return steps;
    }

    @Override
    protected int getCount() {
        return 10;
    }

}
