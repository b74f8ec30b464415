/*
 * Copies the given scene list into its own list at construction, so later changes to the caller's
 * list are not seen, and a null list gives an empty one. The two gradient colors are kept as the
 * given strings, unparsed.
 */
package com.baidu.live.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The scenes a multi-scene live show offers, with the gradient of the chosen entry.
 */
public class AlaLiveMultiSession {
    /**
     * Never null; getSessionList hands out this same list, so callers can change it.
     */
    private final List<AlaSceneData> mSessionList = new ArrayList<>();
    private String mChoseColorStart;
    private String mChoseColorEnd;

    public AlaLiveMultiSession(List<AlaSceneData> sessionList, String choseColorStart, String choseColorEnd) {
        if (sessionList != null) {
            mSessionList.addAll(sessionList);
        }
        mChoseColorStart = choseColorStart;
        mChoseColorEnd = choseColorEnd;
    }

    /**
     * A show with no scenes has nothing to pick from.
     */
    public boolean isDataOk() {
        return !mSessionList.isEmpty();
    }

    public List<AlaSceneData> getSessionList() {
        return mSessionList;
    }

    public String getChoseColorStart() {
        return mChoseColorStart;
    }

    public String getChoseColorEnd() {
        return mChoseColorEnd;
    }
}
