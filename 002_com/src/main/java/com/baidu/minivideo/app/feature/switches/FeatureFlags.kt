/*
 * Holds named boolean switches, each reading its own key from one preferences file with false as
 * the default.
 */
package com.baidu.minivideo.app.feature.switches

import common.utils.PrefsHelper

/**
 * Switches of the detail page's newer styles, read from the detail page's preferences
 * ("bdmv_prefs_land", beside its panel timings); off unless set there.
 */
object FeatureFlags {
    private const val PREFS = "bdmv_prefs_land"

    /**
     * The value is read on every access and never cached, so a changed preference takes effect on
     * the next read.
     */
    class Switch(private val key: String) {
        val isEnabled: Boolean
            get() = PrefsHelper.getBoolean(PREFS, key, false)
    }

    /** The part-style play panel sits on the bottom edge. */
    @JvmField
    val partPanelSwitch = Switch("part_panel_switch")

    private val immersiveSwitch = Switch("immersive_switch")

    /** The newer (immersive) detail style. */
    fun isEnabled(): Boolean = immersiveSwitch.isEnabled

    fun isImmersiveEnabled(): Boolean = immersiveSwitch.isEnabled
}
