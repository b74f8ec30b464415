/*
 * The host implements this single method so the SDK can ask who is logged in.
 */
package com.baidu.tieba.sdk.callback;

/**
 * The host's account (TbLiveSdk.setAccountCallback): the logged-in user's id, null or "" when no
 * one is logged in.
 */
public interface AccountCallback {
    String getUid();
}
