/*
 * A plain WebView subclass; the two constructors cover creation in code and inflation from layout
 * XML.
 */
package com.baidu.certification.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view inside CWebViewWithState (layout certification_webview_widget). */
public class CWebView extends WebView {
    public CWebView(Context context) {
        super(context);
    }

    public CWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
