/*
 * A plain holder: only root is set here; the other views are assigned by whoever binds the layout.
 */
package com.baidu.fc.sdk.mini;

import android.view.View;

/** The operation area of an ad (brand image and text beside the head image). */
public class AdOperateHolder {
    public final View root;
    public View brandImage;
    public View brandText;
    public View headImageLayout;

    public AdOperateHolder(View root) {
        this.root = root;
    }
}
