/*
 * CommentDialog calls it only while its follow button is visible.
 */
package com.pridatec.listener;

/**
 * What the comment dialog's author header hands back to the page: a tap on its follow button.
 */
public interface CommentCallback {
    void onFollowClick();
}
