/*
 * Identifier set with an empty OAID, both flags false and status code -200; AAID and VAID stay
 * null because only the OAID is assigned.
 */
package com.baidu.unionid.business.impl;

import android.content.Context;

import com.baidu.unionid.business.identity.BaseIdentifiers;

/**
 * 默认
 * */
public class DefaultIdentifiers extends BaseIdentifiers {
    public DefaultIdentifiers(Context context) {
        super(context);
        this.oaid = "";
        this.enabled = false;
        this.supported = false;
        this.mStatusCode = -200;
    }
}
