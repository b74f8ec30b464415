/*
 * Sets a view's background either to a rounded left-to-right gradient built from two color strings
 * or to one of two fixed drawables chosen by orientation. Any exception, such as an unparsable
 * color string, is caught and printed before anything is set, so the view keeps its old
 * background.
 */
package com.baidu.tieba.ala.liveroom.exclusive;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

import com.baidu.live.sdk.R;

public class ExclusiveSenceUtils {
  public static void updateViewBg(Context context, View view, boolean isGradient, String startColor, String endColor, boolean isPortrait) {
    try {
      if (isGradient) {
        int[] colors = {Color.parseColor(startColor), Color.parseColor(endColor)};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        float raidus;
        if (isPortrait) {
          raidus = context.getResources().getDimension(R.dimen.sdk_ds36);
        } else {
          raidus = context.getResources().getDimension(R.dimen.sdk_ds44);
        }
        // The eight values are the x and y radius of each of the four corners, so every corner
        // gets the same radius.
        gradientDrawable.setCornerRadii(new float[]{raidus, raidus, raidus, raidus, raidus, raidus, raidus, raidus});
        // setBackground exists only from API 16, so older devices use the deprecated setter.
        if (Build.VERSION.SDK_INT < 16) {
          view.setBackgroundDrawable(gradientDrawable);
        } else {
          view.setBackground(gradientDrawable);
        }
      } else {
        if (isPortrait) {
          view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sdk_scene_item_bg_n));
        } else {
          view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sdk_land_scene_item_bg_n));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
