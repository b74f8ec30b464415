package com.baidu.minivideo.app.feature.land.event;

/** The detail page's feed changed in place: its lists show their rows anew (EventBus). */
public class RefreshEvent {
}
