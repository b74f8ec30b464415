/*
 * An eagerly created singleton that holds one builder reference. Setting a builder replaces any
 * earlier one, and the getter returns null until one is set. Nothing synchronizes the field.
 */
package com.baidu.live.liveroom.scheduler;

/**
 * Keeps the audience-room scheduler builder that the host hands to the SDK
 * (TbLiveSdk.setAudienceLiveStateSchedulerBuilder), for the rooms that take their scheduler from it.
 */
public class LiveStateSchedulerManager {
    private static final LiveStateSchedulerManager sInstance = new LiveStateSchedulerManager();
    private IAudienceLiveStateSchedulerBuilder mAudienceLiveStateSchedulerBuilder;

    public static LiveStateSchedulerManager getInstance() {
        return sInstance;
    }

    public void setAudienceLiveStateSchedulerBuilder(IAudienceLiveStateSchedulerBuilder builder) {
        mAudienceLiveStateSchedulerBuilder = builder;
    }

    public IAudienceLiveStateSchedulerBuilder getAudienceLiveStateSchedulerBuilder() {
        return mAudienceLiveStateSchedulerBuilder;
    }
}
