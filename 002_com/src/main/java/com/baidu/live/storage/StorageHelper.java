/*
 * Builds path strings from the StorageDir constants for each kind of downloadable resource.
 * Per-item helpers append the item id to a resource root and then a dest, video or frame suffix.
 * For example, the gift video path for id 123 is the root plus /resource/dynamic_gift/123/video.
 * The methods only compose strings; they neither create nor check directories.
 */
package com.baidu.live.storage;

import android.text.TextUtils;

import com.baidu.live.adp.lib.util.StringUtils;

/**
 * 目录结构
 * │
 * ├─ resource              【资源文件：可清理】
 * │  ├─ dynamic_gift       【动态礼物：giftId 作为二级目录】
 * │  │  ├─ {giftId}
 * │  │  │  ├─ dest         【下载文件】
 * │  │  │  ├─ frame        【帧文件】
 * │  │  │  ├─ video        【视频】
 */
public class StorageHelper {

    public static String getRootDir() {
        return StorageDir.FIRST_LEVEL;
    }

    /**
     * The layout above marks this resource tree as cleanable; no method here returns the permanent
     * directory.
     */
    public static String getCleanableDir() {
        return StorageDir.RESOURCE;
    }

    public static String getDynamicGiftRootDir() {
        return StorageDir.RESOURCE_DYNAMIC_GIFT;
    }

    public static String getDynamicGiftDir(String giftId) {
        // An empty or null giftId gives an empty string instead of a path, so callers must check
        // the result before using it.
        if (!TextUtils.isEmpty(giftId)) {
            return getDynamicGiftRootDir() + "/" + giftId;
        }
        return "";
    }

    public static String getDynamicGiftDownloadDir(String giftId) {
        // The empty check is repeated so an empty id yields an empty string rather than a bare
        // suffix such as /dest.
        if (!TextUtils.isEmpty(giftId)) {
            return getDynamicGiftDir(giftId) + StorageDir.RelativePath.DEST;
        }
        return "";
    }

    public static String getDynamicGiftVideoDir(String giftId) {
        if (!TextUtils.isEmpty(giftId)) {
            return getDynamicGiftDir(giftId) + StorageDir.RelativePath.VIDEO;
        }
        return "";
    }

    public static String getDynamicGiftFrameDir(String giftId) {
        if (!TextUtils.isEmpty(giftId)) {
            return getDynamicGiftDir(giftId) + StorageDir.RelativePath.FRAME;
        }
        return "";
    }

    public static String getEnterEffectRootDir() {
        return StorageDir.RESOURCE_ENTER_EFFECT;
    }

    public static String getEnterEffectDir(String effectId) {
        // Enter effects follow the same layout and empty-id rule as dynamic gifts, under the
        // enter_effect root.
        if (!TextUtils.isEmpty(effectId)) {
            return getEnterEffectRootDir() + "/" + effectId;
        }
        return "";
    }

    public static String getEnterEffectDownloadDir(String effectId) {
        if (!TextUtils.isEmpty(effectId)) {
            return getEnterEffectDir(effectId) + StorageDir.RelativePath.DEST;
        }
        return "";
    }

    public static String getEnterEffectVideoDir(String effectId) {
        if (!TextUtils.isEmpty(effectId)) {
            return getEnterEffectDir(effectId) + StorageDir.RelativePath.VIDEO;
        }
        return "";
    }

    public static String getEnterEffectFrameDir(String effectId) {
        if (!TextUtils.isEmpty(effectId)) {
            return getEnterEffectDir(effectId) + StorageDir.RelativePath.FRAME;
        }
        return "";
    }

    public static String getPkRankRootDir() {
        return StorageDir.RESOURCE_PK_RANK;
    }

    public static String getPokeRootDir() {
        return StorageDir.RESOURCE_POKE;
    }

    public static String getPkRankStartAnimRootDir() {
        // PK rank and poke start animations use a fixed start folder with no id level.
        return getPkRankRootDir() + "/start";
    }

    public static String getPokeStartAnimRootDir() {
        return getPokeRootDir() + "/start";
    }

    public static String getPkRankStartAnimDownloadDir() {
        return getPkRankStartAnimRootDir() + StorageDir.RelativePath.DEST;
    }

    public static String getPokeStartAnimDownloadDir() {
        return getPokeStartAnimRootDir() + StorageDir.RelativePath.DEST;
    }

    public static String getPkRankStartAnimVideoDir() {
        return getPkRankStartAnimRootDir() + StorageDir.RelativePath.VIDEO;
    }

    public static String getDatingAnimDownloadDir(String animId) {
        // animId is not checked here, so an empty id yields a path ending in dating_anim//dest.
        return StorageDir.RESOURCE_DATING_ANIM + "/" + animId +  StorageDir.RelativePath.DEST;
    }

    public static String getDatingAnimUnzipDir(String animId) {
        return StorageDir.RESOURCE_DATING_ANIM + "/" + animId;
    }

    public static boolean isDatingAnimTempDir(String name) {
        // DEST includes its leading slash, so a path like x/dest matches but a bare name dest does
        // not; names StringUtils.isNull treats as null return false.
        return !StringUtils.isNull(name) && name.endsWith(StorageDir.RelativePath.DEST);
    }

    public static String getPokeStartAnimVideoDir() {
        return getPokeStartAnimRootDir() + StorageDir.RelativePath.VIDEO;
    }

    public static String getApkDownloadDir() {
        // Unlike the other helpers, this returns a resource root directly, with no suffix.
        return StorageDir.RESOURCE_APK;
    }
}
