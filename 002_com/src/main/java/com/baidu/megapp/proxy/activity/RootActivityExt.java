/*
 * Activity base that adds the ProxyExt interface to RootActivity and keeps itself as a protected
 * Context.
 */
package com.baidu.megapp.proxy.activity;

import android.content.Context;

import com.baidu.megapp.ProxyExt;

/**
 * Root activity ext.
 */
public class RootActivityExt extends RootActivity implements ProxyExt {

    protected Context myContext = this;
}
