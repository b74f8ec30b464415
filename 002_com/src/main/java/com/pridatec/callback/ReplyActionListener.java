/*
 * Rows report changes through this; the adapter applies insertions and removals at the positions
 * given.
 */
package com.pridatec.callback;

/** What a reply row tells its adapter (adapter positions). */
public interface ReplyActionListener {
    void onReplyInserted(int position);

    void onReplyRemoved(int position);

    void onDataChanged();

    void onBombLocation(int[] location);

    void onLikeAnimationFinished();
}
