/*
 * Gives content providers the mega app ContentResolver, taken from the MAApplication that serves
 * as the provider's context.
 */
package com.baidu.megapp.proxy.content;

import android.content.ContentProvider;
import android.content.Context;

import com.baidu.megapp.ma.MAApplication;

/**
 * Extended Content provider.
 */
abstract public class MAContentProvider extends ContentProvider {

    public ContentResolver getContentResolver2(){
        Context context = getContext();
        MAApplication application = context instanceof MAApplication ? (MAApplication) context : null;
        return application.getContentResolver2();
    }
}
