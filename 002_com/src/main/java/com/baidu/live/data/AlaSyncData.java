package com.baidu.live.data;

/**
 * The settings that the live SDK's sync request loads.
 */
public class AlaSyncData {
    public String mBigHeaderPhotoUrlPrefix;
    public boolean mGuardThroneSwitch;
}
