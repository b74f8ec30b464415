/*
 * Builds the download list of AR resources from a plugin's ext JSON. There is one item per type,
 * always so first and then source, and each carries the version, an mMd5 made from it and a URL on
 * ApiHost. The live helpers build the list from DuArResource's live ext and pick one type out of
 * it.
 */
package com.baidu.minivideo.plugin.capture.ar;

import com.baidu.minivideo.app.config.ApiHost;
import com.baidu.minivideo.plugin.capture.start.DuArResource;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The AR resources that go with a plugin's ext ({"version": V}): its native libraries ("so") and
 * its effect sources ("source"), fetched from the API host under arsource/PLUGIN/V/TYPE.zip.
 */
public class DuArSourceConfig {
    private static final String[] TYPES = {"so", "source"};

    /** The items for the ext, or null when the ext names no version. */
    public static ArrayList<DuArSourceItem> getArSourceConfig(String ext, String pluginType) {
        String version;
        try {
            // A missing version reads as an empty string, which is turned into null below. Text
            // that is not JSON also gives null.
            version = new JSONObject(ext).optString("version");
        } catch (JSONException e) {
            return null;
        }
        if (version.isEmpty()) {
            return null;
        }
        ArrayList<DuArSourceItem> items = new ArrayList<>();
        for (String type : TYPES) {
            DuArSourceItem item = new DuArSourceItem();
            item.mPluginType = pluginType;
            item.mType = type;
            item.mVersion = version;
            // Example: ext {"version":"3"} with plugin "capture" gives mMd5 "3-so" and the URL
            // BASE + "arsource/capture/3/so.zip".
            item.mMd5 = version + "-" + type;
            item.mUrl = ApiHost.getBaseUrl() + "arsource/" + pluginType + "/" + version + "/" + type + ".zip";
            items.add(item);
        }
        return items;
    }

    public static DuArSourceItem getLiveArSoItem() {
        return liveItem("so");
    }

    public static DuArSourceItem getLiveArSourceItem() {
        return liveItem("source");
    }

    private static DuArSourceItem liveItem(String type) {
        ArrayList<DuArSourceItem> items = getArSourceConfig(DuArResource.getLiveExt(), "live");
        if (items != null) {
            for (DuArSourceItem item : items) {
                if (item.mType.equals(type)) {
                    return item;
                }
            }
        }
        // Also null when the live ext names no version, since the list is then null.
        return null;
    }
}
