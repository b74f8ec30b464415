/*
 * Identifier set like DefaultIdentifiers but with status code -100, so callers can tell the two
 * apart by getStatusCode alone; the OAID is empty and AAID and VAID stay null.
 */
package com.baidu.unionid.business.impl;

import android.content.Context;

import com.baidu.unionid.business.identity.BaseIdentifiers;

/**
 * 不支持
 * */
public class UnsupportedIdentifiers extends BaseIdentifiers{

    public UnsupportedIdentifiers(Context context) {
        super(context);
        this.oaid = "";
        this.enabled = false;
        this.supported = false;
        this.mStatusCode = -100;
    }
}
