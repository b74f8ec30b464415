package com.baidu.live.yuyingift.biggift;

/**
 * A view that shows a big gift; the gift panel takes these apart from the other gift views.
 */
public interface IBigGiftViewLayout {
}
