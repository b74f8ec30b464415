/*
 * CommentDialog calls onShow, onDismiss, onInputTextChanged, onCommentChanged and onSend, each
 * only when a listener is set.
 */
package com.pridatec.listener;

/**
 * What the comment dialog tells the page: the thread's count as loaded, a comment added (isUp) or
 * removed with its count replies, the input's text, a tap on the author's comment, the dialog
 * shown or dismissed, and a comment sent.
 */
public interface CommentListener {
    void onCountChanged(int commentCount);

    void onCommentChanged(boolean isUp, int count);

    void onInputTextChanged(String s);

    void onAuthorCommentClick();

    void onShow();

    void onDismiss();

    /**
     * CommentDialog passes false for superiorUser and the trimmed text it sent.
     */
    void onSend(boolean superiorUser, String commentInfo);
}
