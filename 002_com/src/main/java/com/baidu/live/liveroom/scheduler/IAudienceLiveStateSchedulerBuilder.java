/*
 * The only method maps a short room type to a scheduler, and callers must handle a null result.
 */
package com.baidu.live.liveroom.scheduler;

/**
 * Audience room state scheduler the host hands to the live SDK: builds the scheduler of a room
 * type (null for a type it has none for).
 */
public interface IAudienceLiveStateSchedulerBuilder {
    AbstractAudienceLiveStateCommonScheduler build(short type);
}
