/*
 * Passes straight through to the platform AnimationUtils, which inflates the anim resource with
 * the given id for the context.
 */
package com.baidu.yuyinala.privatemessage.implugin.ui.material.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads the dialogs' animations from anim resources.
 */
public class AnimationUtil {
    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
