/*
 * Static pass-through to AnimationUtils.loadAnimation, which throws Resources.NotFoundException
 * for an id that is not an animation resource.
 */
package com.baidu.sumeru.implugin.ui.material.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads the IM plug-in's animations from its resources.
 */
public class AnimationHelper {
    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
