package com.baidu.yinbo.app.feature.login.auth;

/** The same sign-in waiter as login.callback.LoginCallback, under the name LikeToggler uses. */
public abstract class LoginCallback extends com.baidu.yinbo.app.feature.login.callback.LoginCallback {
}
