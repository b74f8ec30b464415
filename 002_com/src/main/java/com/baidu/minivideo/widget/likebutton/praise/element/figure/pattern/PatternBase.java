/*
 * Abstract contract only: subclasses supply the element count and the size of each stage.
 */
package com.baidu.minivideo.widget.likebutton.praise.element.figure.pattern;

/**
 * A like-animation figure pattern: getCount() elements, shown in stages of getSteps() elements
 * each (the steps sum to the count).
 */
public abstract class PatternBase {

    protected abstract int[] getSteps();

    protected abstract int getCount();
}
