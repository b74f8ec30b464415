package com.baidu.minivideo.app.feature.land.adapter;

/**
 * An item of a detail page's list, handed back with the taps on its parts (LandActionListener).
 */
public interface AdapterItem {
}
