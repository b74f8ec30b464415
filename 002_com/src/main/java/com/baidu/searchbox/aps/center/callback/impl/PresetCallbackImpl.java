/*
 * Both methods are empty, so a preset install exports no host data and ignores host fields of
 * preset entries.
 */
package com.baidu.searchbox.aps.center.callback.impl;

import com.baidu.searchbox.aps.center.callback.PresetCallback;

import org.json.JSONObject;

/** Used when the host declares no preset callback: the host has nothing to add. */
public class PresetCallbackImpl implements PresetCallback {
    @Override
    public void exportDataInHost() {
    }

    @Override
    public void handleParsePresetInHost(String packageName, JSONObject object) {
    }
}
