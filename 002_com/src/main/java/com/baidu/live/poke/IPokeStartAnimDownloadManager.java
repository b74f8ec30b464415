/*
 * Declares download checking, lookup of a usable video path, and release.
 */
package com.baidu.live.poke;

public interface IPokeStartAnimDownloadManager {
    void checkDownload();

    String getAvailableVideoPath();

    void release();
}
