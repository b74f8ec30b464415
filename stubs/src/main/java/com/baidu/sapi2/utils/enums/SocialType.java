package com.baidu.sapi2.utils.enums;

/** Stand-in for the passport login SDK: third-party sign-in channels. */
public enum SocialType {
    SINA_WEIBO_SSO, QQ_SSO, WEIXIN
}
