/*
 * Fixed directory paths for live SDK files, all under a live_sdk folder in the app's internal
 * files directory, plus suffixes appended per item.
 */
package com.baidu.live.storage;

import com.baidu.live.tbadk.core.TbadkCoreApplication;

interface StorageDir {

    /**
     * Evaluated when the interface is first used, so the application instance must exist by then.
     */
    String FIRST_LEVEL = TbadkCoreApplication.getInst().getApp().getFilesDir() + "/live_sdk";

    String RESOURCE = FIRST_LEVEL + "/resource";
    String PERMANENT = FIRST_LEVEL + "/permanent";
    String RESOURCE_DYNAMIC_GIFT = RESOURCE + "/dynamic_gift";
    String RESOURCE_ENTER_EFFECT = RESOURCE + "/enter_effect";
    String RESOURCE_PK_RANK = RESOURCE + "/pk_rank";
    String RESOURCE_DATING_ANIM = RESOURCE + "/dating_anim";
    String RESOURCE_POKE = RESOURCE + "/poke";
    String RESOURCE_APK = RESOURCE + "/apk";

    interface RelativePath {

        String DEST = "/dest";
        String VIDEO = "/video";
        String FRAME = "/frame";
    }

}
