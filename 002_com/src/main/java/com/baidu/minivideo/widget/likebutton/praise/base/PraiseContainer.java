/*
 * Single-callback interface: implementers redraw when a PraiseView is placed in them.
 */
package com.baidu.minivideo.widget.likebutton.praise.base;

/**
 * Holds the like-animation views; a view placed in it asks it to draw again.
 */
public interface PraiseContainer {
    void invalidate();
}
