/*
 * CommentManager.login calls this from the host's LoginListener, so a failed login never reaches
 * it.
 */
package com.pridatec.callback;

/** Called once a login that a comment action asked for has succeeded. */
public interface LoginCallback {
    void onLoginSuccess();
}
