/*
 * CommentDialog calls onToggle(true) on show and onToggle(false) on dismiss.
 */
package com.pridatec.outcomment;

/**
 * Told when the comment panel slides out (isOut) over the video or back.
 */
public interface OutCommentListener {
    void onToggle(boolean isOut);
}
