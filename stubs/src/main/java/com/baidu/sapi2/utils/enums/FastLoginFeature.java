package com.baidu.sapi2.utils.enums;

/** Stand-in for the passport login SDK: third-party sign-ins a product line offers. */
public enum FastLoginFeature {
    TX_WEIXIN_SSO, TX_QQ_SSO, SINA_WEIBO_SSO
}
