package com.baidu.searchbox.aps.center.callback;

import org.json.JSONObject;

/** The host's part in preset (built-in) plug-ins (declared under aps.plugin.callback.preset). */
public interface PresetCallback {
    /** Once per install: the host hands its own data to the plug-in centre. */
    void exportDataInHost();

    /** Each accepted preset entry, for the host's own fields. */
    void handleParsePresetInHost(String packageName, JSONObject object);
}
