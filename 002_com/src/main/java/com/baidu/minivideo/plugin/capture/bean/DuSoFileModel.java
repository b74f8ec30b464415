/*
 * Reuses ModelFile with kind "so": the libraries of key K unpack to files/duar/so/K, and an entry
 * without a url counts as loaded.
 */
package com.baidu.minivideo.plugin.capture.bean;

import java.io.File;

/**
 * The native libraries an AR sticker needs: unpacked under files/duar/so/KEY (marking it loaded)
 * and copied into the shared library folder the capture plug-in loads from.
 */
public class DuSoFileModel extends DuFaceItem.ModelFile {

    public DuSoFileModel(DuAbility ability) {
        super(ability, "so");
    }

    /** The shared folder of the stickers' native libraries. */
    public static File getSoDownloadDir() {
        // root creates files/duar/so_lib when it is missing.
        return DuFaceItem.root("so_lib");
    }
}
