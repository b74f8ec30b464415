package com.baidu.android.imsdk;

/**
 * Entry point of the IM SDK. The session lists are cached per conversation category.
 */
public class BIMManager {

    /**
     * Conversation categories the session lists are grouped by.
     */
    public enum CATEGORY {
        ALL,
        SINGLEPERSON,
        GROUP,
        STUDIO
    }
}
