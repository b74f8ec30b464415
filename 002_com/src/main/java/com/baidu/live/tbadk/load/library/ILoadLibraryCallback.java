package com.baidu.live.tbadk.load.library;

/**
 * Native library loading the host hands to the live SDK.
 */
public interface ILoadLibraryCallback {
}
