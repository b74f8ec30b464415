package com.baidu.live.liveroom.scheduler;

/**
 * Audience room state scheduler the host hands to the live SDK.
 */
public interface IAudienceLiveStateSchedulerBuilder {
}
