/*
 * The hosting page implements this to react to avatar taps, changes in the reply count and deleted
 * replies.
 */
package com.pridatec.callback;

/** What a comment list tells its page. */
public interface CommentListCallback {
    void onAvatarClick();

    /** added: one reply was added (count unused); otherwise one was removed with count children. */
    void onReplyCountChanged(boolean added, int count);

    void onReplyDeleted(boolean fromLocalUser, String reason);
}
