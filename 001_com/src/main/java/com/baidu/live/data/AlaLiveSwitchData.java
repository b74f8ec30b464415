/*
 * Each flag is true when its feature is off, so all of them default to false and every feature
 * starts on.
 */
package com.baidu.live.data;

/**
 * Live features that the host has switched off, by name.
 */
public class AlaLiveSwitchData {
    public boolean guardThroneSwitchUnabled;
    public boolean nobleInfoSwitchUnabled;
    public boolean quickGiftUnabled;
    public boolean followBtnUnabled;
    public boolean guardFansUnabled;

    /**
     * The getters just return the public fields, which callers may also set directly.
     */
    public boolean isGuardThroneSwitchUnabled() {
        return guardThroneSwitchUnabled;
    }

    public boolean isNobleInfoSwitchUnabled() {
        return nobleInfoSwitchUnabled;
    }

    public boolean isQuickGiftUnabled() {
        return quickGiftUnabled;
    }

    public boolean isFollowBtnUnabled() {
        return followBtnUnabled;
    }

    public boolean isGuardFansUnabled() {
        return guardFansUnabled;
    }
}
