package com.baidu.android.imsdk.utils;

/** Marker: classes that implement it keep their names and members when the SDK is shrunk. */
public interface NoProGuard {
}
