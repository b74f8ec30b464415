/*
 * CommentNetwork.bombReply answers on the main thread; a request that failed gives the text
 * "network error".
 */
package com.pridatec.callback;

/** The answer to bombing (hiding) a comment: the message to show, or the error. */
public interface BombCallback {
    void onSuccess(String msg);

    void onFailure(String error);
}
