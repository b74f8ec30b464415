/*
 * Singleton that starts downloads for the AR resources of an ext that are not yet marked loaded.
 * It also deletes the version folders under files/arsource that the current exts do not name. The
 * starting and silenceDownloading flags are only stored and read here. They are volatile, so every
 * thread sees the latest value.
 */
package com.baidu.minivideo.plugin.capture.ar;

import com.baidu.minivideo.plugin.capture.start.DuArResource;
import com.baidu.minivideo.task.Application;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * Fetches AR resources ahead of use (silently, after the plugin ext is known) and removes the ones
 * of versions no ext names any more. "Starting" is set while a capture start waits on AR.
 */
public class DuArSourceDownLoadManager {
    private static final DuArSourceDownLoadManager INSTANCE = new DuArSourceDownLoadManager();

    private volatile boolean starting;
    private volatile boolean silenceDownloading;

    public static DuArSourceDownLoadManager getInstance() {
        return INSTANCE;
    }

    public boolean isStarting() {
        return starting;
    }

    public void setIsStarting(boolean starting) {
        this.starting = starting;
    }

    public boolean isSilenceDownloading() {
        return silenceDownloading;
    }

    public void setSilenceDownloading(boolean silenceDownloading) {
        this.silenceDownloading = silenceDownloading;
    }

    /** Loads each resource of the ext that is not there yet. */
    public void downLoadArSource(String ext, String pluginType) {
        ArrayList<DuArSourceItem> items = DuArSourceConfig.getArSourceConfig(ext, pluginType);
        if (items == null) {
            return;
        }
        for (DuArSourceItem item : items) {
            if (!item.isLoaded()) {
                // Each missing type gets its own DuArResource, with the item attached before
                // loadFile. Items already marked are skipped, so a repeated call fetches only what
                // is still missing.
                DuArResource resource = new DuArResource(pluginType, item.mType, false);
                resource.setDuArSourceItem(item);
                resource.loadFile();
            }
        }
    }

    /** Deletes the AR folders of versions that neither the capture nor the live ext names. */
    public void cleanRedundance(String captureExt, String liveExt) {
        // Each plugin type is cleaned against the version of its own ext.
        clean("capture", version(captureExt));
        clean("live", version(liveExt));
    }

    private static String version(String ext) {
        try {
            return new JSONObject(ext).optString("version");
        } catch (JSONException e) {
            // Bad JSON counts as no version, which makes clean delete nothing.
            return "";
        }
    }

    private static void clean(String pluginType, String keep) {
        File[] versions = new File(Application.getInstance().getFilesDir(), "arsource/" + pluginType).listFiles();
        // With no folder, or no version to keep, nothing is deleted, so a bad ext leaves the
        // downloads alone.
        if (versions == null || keep.isEmpty()) {
            return;
        }
        for (File dir : versions) {
            // Example: keep "3" with folders "2" and "3" deletes only "2", and any plain file
            // there as well.
            if (!dir.getName().equals(keep)) {
                delete(dir);
            }
        }
    }

    /**
     * Depth first: children go before their folder, since a folder that still holds files cannot
     * be deleted.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
