/*
 * Holds three independent boolean flags and an ext string as plain mutable state on a FeedAction
 * built from a FeedContainer. Each value is written and read only through its own setter and
 * getter, with no checks or side effects. The flags start false and ext starts null until a setter
 * runs.
 */
package com.baidu.yinbo.app.feature.my.flags;

import com.baidu.minivideo.app.feature.follow.ui.framework.FeedAction;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedContainer;

public class ProfileFlags extends FeedAction {

    private boolean firstFlag;
    private String mExt;
    private boolean secondFlag;
    private boolean thirdFlag;

    public ProfileFlags(FeedContainer feedContainer) {
        super(feedContainer);
    }

    public boolean isFirstFlag() {
        return this.firstFlag;
    }

    public void setFirstFlag(boolean firstFlag) {
        this.firstFlag = firstFlag;
    }

    public void setExt(String ext) {
        this.mExt = ext;
    }

    public String getExt() {
        return this.mExt;
    }

    public boolean isSecondFlag() {
        return this.secondFlag;
    }

    public void setSecondFlag(boolean secondFlag) {
        this.secondFlag = secondFlag;
    }

    public boolean isThirdFlag() {
        return this.thirdFlag;
    }

    public void setThirdFlag(boolean thirdFlag) {
        this.thirdFlag = thirdFlag;
    }
}
