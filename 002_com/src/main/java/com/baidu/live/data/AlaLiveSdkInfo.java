/*
 * Two plain holders: mCastIds is null until it is set, and chatMCastId starts at 0.
 */
package com.baidu.live.data;

/**
 * The live SDK's side of a live: the IM cast ids its messages go out on.
 */
public class AlaLiveSdkInfo {
    public CastIds mCastIds;

    /** The live's IM casts. */
    public static class CastIds {
        public long chatMCastId;
    }
}
