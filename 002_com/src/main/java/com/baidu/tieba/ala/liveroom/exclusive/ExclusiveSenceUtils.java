/*
 * Paints the background of a scene row or of the all-scenes button. A selected view gets a
 * left-to-right gradient between two color strings, with equal rounded corners. An unselected view
 * gets a fixed drawable. The radius and the drawable are picked by portrait versus landscape.
 */
package com.baidu.tieba.ala.liveroom.exclusive;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

import com.baidu.live.sdk.R;

public class ExclusiveSenceUtils {
    public static void updateViewBg(Context context, View view, boolean selected, String startColor, String endColor, boolean isPort) {
        try {
            if (selected) {
                // Color.parseColor throws on a malformed color string. The catch below then leaves
                // the view's previous background in place.
                int[] colors = {Color.parseColor(startColor), Color.parseColor(endColor)};
                float radius;
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                if (isPort) {
                    radius = context.getResources().getDimension(R.dimen.sdk_ds36);
                } else {
                    radius = context.getResources().getDimension(R.dimen.sdk_ds44);
                }
                // Eight values give an x and a y radius for each of the four corners, so every
                // corner rounds equally.
                gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
                // View.setBackground only exists from API 16, so older devices fall back to the
                // deprecated setter.
                if (Build.VERSION.SDK_INT < 16) {
                    view.setBackgroundDrawable(gradientDrawable);
                } else {
                    view.setBackground(gradientDrawable);
                }
            } else if (isPort) {
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sdk_scene_item_bg_n));
            } else {
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sdk_land_scene_item_bg_n));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
