/*
 * Holds one face effect from the server and maps it to a bundle file named by its id under the
 * app's files directory; whether that file exists decides isResLoaded. getSticker passes the
 * bundle's absolute path to the item's FuSticker each time it is asked, once the file is there.
 * The cancel item is set up with CANCEL_BUNDLE instead and never needs the disk.
 */
package com.baidu.tieba.ala.alaar.sticker.model;

import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.faceunity.wrapper.FuSticker;

import org.json.JSONObject;

import java.io.File;

/**
 * A face effect of the anchor's sticker panel: its id (the scope a challenge punishment names),
 * name, icon and the address of its effect bundle, kept under files/fuar/ID once downloaded. The
 * cancel item takes the effect off and needs no file.
 */
public class FuFaceItem {
    public static final String CANCEL_BUNDLE = "cancelItem";

    public String id;
    public String name;
    public String icon;
    public String file;
    public boolean isCancelItem;
    /**
     * One FuSticker per item, created with it and reused on every getSticker call.
     */
    private final FuSticker mSticker = new FuSticker();

    /** An effect from its JSON (id, name, icon, file). */
    public static FuFaceItem parse(JSONObject json) {
        FuFaceItem item = new FuFaceItem();
        item.parseJson(json);
        return item;
    }

    protected void parseJson(JSONObject json) {
        // optString never returns null, so these fields are non-null after parsing.
        id = json.optString("id");
        name = json.optString("name");
        icon = json.optString("icon");
        file = json.optString("file");
    }

    /** The cancel item that heads the effect list. */
    public static FuFaceItem createCancelItem() {
        FuFaceItem item = new FuFaceItem();
        item.isCancelItem = true;
        item.id = "";
        // isCancelItem is already true here, so getSticker returns mSticker without looking at the
        // disk.
        item.getSticker().a(CANCEL_BUNDLE);
        return item;
    }

    /** Where the effect bundle is kept once downloaded. */
    public File getLocalFile() {
        File dir = new File(TbadkCoreApplication.getInst().getFilesDir(), "fuar");
        // Runs on every call so the folder exists before a download writes into it; the result is
        // ignored, since an existing folder also gives false.
        dir.mkdirs();
        return new File(dir, id);
    }

    public boolean isResLoaded() {
        // The cancel item counts as loaded without a file; any other item only when a regular file
        // exists at getLocalFile, so a directory of that name does not count.
        return isCancelItem || getLocalFile().isFile();
    }

    /** The engine's handle of the effect, naming the downloaded bundle once there is one. */
    public FuSticker getSticker() {
        // Checked on every call, so the path is handed over as soon as the download has finished
        // without the item being told.
        if (!isCancelItem && isResLoaded()) {
            mSticker.a(getLocalFile().getAbsolutePath());
        }
        return mSticker;
    }
}
