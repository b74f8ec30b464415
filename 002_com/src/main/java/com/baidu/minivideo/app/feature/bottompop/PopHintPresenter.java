/*
 * Popup plugin keyed "showhint" that supplies request parameters, holds the hint response JSON and
 * turns it into a BottomPopEntity for the activity. setHintData stores the response, show parses
 * it and checks a daily show quota kept in PopupPrefs, and release drops the listener and data.
 * The quota and the last-pop values sent as parameters share the PopupPrefs instance, so
 * shouldShowHint changes stored counts on every show attempt that reaches it.
 */
package com.baidu.minivideo.app.feature.bottompop;

import android.app.Activity;
import android.util.Pair;

import com.baidu.minivideo.app.popup.PopupPlugin;
import com.baidu.minivideo.app.feature.bottompop.entity.BottomPopEntity;
import com.baidu.minivideo.app.feature.teenager.TeenagerMode;
import com.baidu.minivideo.prefs.PopupPrefs;
import com.baidu.minivideo.preference.PopupTimeWindow;
import com.baidu.rm.user.UserManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopHintPresenter implements PopupPlugin {

    /**
     * Set from the activity passed to show and cleared in release.
     */
    private PopHintListener popListener;

    private PopupPrefs popupPrefs;
    private JSONObject hintData;

    private PopupPrefs getPopupPrefs() {
        if (popupPrefs == null) {
            popupPrefs = PopupPrefs.getInstance();
        }
        return popupPrefs;
    }

    /**
     * Applies a daily quota. The first call after the stored reset time starts a new period with
     * msgCount - 1 shows left, and sets the next reset to one calendar day later at the same clock
     * time, in seconds.
     */
    private boolean shouldShowHint(BottomPopEntity entity) {
        if (getPopupPrefs() == null || TeenagerMode.isEnabled()) {
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        int mCurrentTimestamp = (int) (calendar.getTimeInMillis() / 1000);
        // 到了新的一天，重置当天剩余的展示次数
        if (mCurrentTimestamp > getPopupPrefs().getNextResetTime()) {
            getPopupPrefs().setRemainCount(entity.msgCount - 1);
            getPopupPrefs().setMaxShowCount(entity.msgCount);

            calendar.add(Calendar.DAY_OF_MONTH, 1);
            mCurrentTimestamp = (int) (calendar.getTimeInMillis() / 1000);
            getPopupPrefs().setNextResetTime(mCurrentTimestamp);
            return true;
        }

        // Later calls shift the remaining count by any change in the server limit. Example: with
        // stored max 3 and remaining 1, a server value of 5 gives diff 2 and real 3, so the hint
        // shows and 2 remain. A server value of 1 instead gives diff -2 and real -1, so remaining
        // is set to 0 and the hint is hidden.
        int diffCount = entity.msgCount - getPopupPrefs().getMaxShowCount();
        if (diffCount != 0) {
            int mServerMsgCount = entity.msgCount <= 0 ? 0 : entity.msgCount;
            getPopupPrefs().setMaxShowCount(mServerMsgCount);
        }

        int realCount = getPopupPrefs().getRemainCount() + diffCount;
        if (realCount <= 0) {
            getPopupPrefs().setRemainCount(0);
            return false;
        }
        getPopupPrefs().setRemainCount(realCount - 1);
        return true;
    }

    @Override
    public String key() {
        return "showhint";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public List<Pair<String, String>> getExtraParams() {
        // Returns no extra parameters when logged out, or when the current second falls inside the
        // closed window with both ends included.
        if (!UserManager.INSTANCE.isLogin()) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        int mCurrentTimestamp = (int) (calendar.getTimeInMillis() / 1000);

        long mCloseWhiteEndTimestamp = PopupTimeWindow.getCloseEndTime();
        long mCloseWhiteStartTimestamp = PopupTimeWindow.getCloseStartTime();

        if (mCurrentTimestamp >= mCloseWhiteStartTimestamp && mCurrentTimestamp <= mCloseWhiteEndTimestamp) {
            return null;
        }

        List<Pair<String, String>> params = new ArrayList<>();

        long lastConcernTime = getPopupPrefs().getLong("last_concern_pop_time");
        long lastMsgTime = getPopupPrefs().getLong("last_msg_pop_time");
        long lastRubyCount = getPopupPrefs().getLong("last_ruby_pop_count");
        params.add(Pair.create("lastconcerntime", String.valueOf(lastConcernTime)));
        params.add(Pair.create("lastmsgtime", String.valueOf(lastMsgTime)));
        params.add(Pair.create("lastrubynum", String.valueOf(lastRubyCount)));
        return params;
    }

    @Override
    public void setHintData(JSONObject data) {
        hintData = data;
    }

    @Override
    public boolean hasHintData() {
        return hintData != null;
    }

    @Override
    public void show(Activity activity) {
        // Precondition: the activity must implement PopHintListener. The cast sits outside the
        // try, so a mismatch throws out of show.
        popListener = (PopHintListener) activity;
        try {
            if (hintData == null) {
                return;
            }
            BottomPopEntity entity = new BottomPopEntity();
            JSONObject respObj = hintData;
            entity.type = respObj.optString("type");
            entity.rubyPopCount = respObj.optInt("total_ruby_num");
            JSONArray dataArray = respObj.optJSONArray("data");
            if (dataArray == null) {
                return;
            }
            // Entries that are not JSON objects are skipped; a missing data array ends show
            // without showing anything.
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataObj = dataArray.optJSONObject(i);
                if (dataObj == null) {
                    continue;
                }
                entity.items.add(new BottomPopEntity.PopItem(dataObj));
            }

            entity.newCount = respObj.optInt("show_duaration");
            entity.msgCount = respObj.optInt("max_show_oneday");
            // Called last because it uses up quota. hintData is kept afterwards, so each further
            // show call with the same data takes another unit of quota if it shows.
            if (shouldShowHint(entity)) {
                entity.saveRubyPopCount();
                popListener.onHintReady(entity);
            }
        } catch (Exception e) {
            // Any exception from parsing, the quota check or the listener is printed and
            // swallowed.
            e.printStackTrace();
        }

        if (getPopupPrefs() == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        int mCurrentTimestamp = (int) (calendar.getTimeInMillis() / 1000);

        long mCloseWhiteEndTimestamp = PopupTimeWindow.getCloseEndTime();
        long mCloseWhiteStartTimestamp = PopupTimeWindow.getCloseStartTime();

        if (mCurrentTimestamp >= mCloseWhiteStartTimestamp && mCurrentTimestamp <= mCloseWhiteEndTimestamp) {
            return;
        }
    }

    @Override
    public void release() {
        popListener = null;
        hintData = null;
    }
}
