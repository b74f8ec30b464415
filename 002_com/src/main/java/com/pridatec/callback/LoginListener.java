/*
 * It has no failure method, so the module only hears about logins that succeeded.
 */
package com.pridatec.callback;

/** The host's login result, handed back to the comment module. */
public interface LoginListener {
    void onLoginSuccess();
}
