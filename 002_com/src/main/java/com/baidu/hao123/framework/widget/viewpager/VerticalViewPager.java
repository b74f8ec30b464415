/*
 * Declares only the callback through which the vertical pager asks a child about its remaining
 * scroll.
 */
package com.baidu.hao123.framework.widget.viewpager;

/**
 * The vertical pager's contract with its children: a child that can still scroll in a direction
 * keeps the gesture.
 */
public class VerticalViewPager {
    public interface VerticalScrollChecker {
        /** direction: negative up, positive down. */
        boolean canScrollInDirection(int direction);
    }
}
