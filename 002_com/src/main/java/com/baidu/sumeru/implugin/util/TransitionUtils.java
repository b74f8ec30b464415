/*
 * Applies paired slide animations when an activity opens or closes. Each animation is looked up by
 * name in the host's resources for the plugin package, and the enter and exit ids are passed to
 * overridePendingTransition. Android applies them only when this is called right after
 * startActivity or finish.
 */
package com.baidu.sumeru.implugin.util;

import com.baidu.sumeru.implugin.ma.MAFragmentActivity;
import com.baidu.sumeru.implugin.ma.MAResourceHelper;

public class TransitionUtils {

	/**
	 * The new screen enters from the right while the current one leaves to the left.
	 */
	public static void slideInFromRight(MAFragmentActivity activity) {
		activity.overridePendingTransition(
				MAResourceHelper.getHostResourcesId(activity,
						"com.baidu.sumeru.implugin",
						"slide_in_from_right", "anim"),
				MAResourceHelper.getHostResourcesId(activity,
						"com.baidu.sumeru.implugin",
						"slide_out_to_left", "anim"));
	}
	
	
	/**
	 * The mirror of slideInFromRight: the new screen enters from the left while the current one
	 * leaves to the right.
	 */
	public static void slideInFromLeft(MAFragmentActivity activity) {
		activity.overridePendingTransition(
				MAResourceHelper.getHostResourcesId(activity,
						"com.baidu.sumeru.implugin",
						"slide_in_from_left", "anim"),
				MAResourceHelper.getHostResourcesId(activity,
						"com.baidu.sumeru.implugin",
						"slide_out_to_right", "anim"));
	}
}
