/*
 * Decides, for each incoming intent, whether to post a local personal push notification, and posts
 * it. onHandleIntent accepts only the two origin tags, requires notifications to be enabled, and
 * applies the canShowPush gates. It then tries a pending entity from PushDispatcher, then the
 * message list cached in PushPrefs, and only then a network request whose reply is cached and
 * shown. Each shown message is recorded by id for the day and raises the shared push count. When a
 * request shows nothing, PushDispatcher is asked to schedule the next attempt.
 */
package com.baidu.minivideo.external.push.autopush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.app.config.ApiHost;
import com.baidu.minivideo.external.push.PushDispatcher;
import com.baidu.minivideo.external.push.PushNotificationUtils;
import com.baidu.minivideo.union.HaokanNotificationManager;

import common.network.HttpCallback;
import common.network.HttpPool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoPushService extends BasePushIntentService {
    /**
     * Intent extra key holding the origin tag; intents without it are ignored.
     */
    public static final String DATA_FROM = "data_from";

    /**
     * The two accepted values of DATA_FROM; any other tag ends handling before the config is
     * loaded.
     */
    public static final String DATA_APP_SCREEN_ON = "screenOnInit";
    public static final String DATA_PERSONAL_PUSH = "personalPushInit";

    public AutoPushService() {
        super("AutoPushService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }

        String dataFrom = intent.getStringExtra(DATA_FROM);
        if (dataFrom == null) {
            return;
        }

        boolean enableState = PushNotificationUtils.isPushEnabled(getApplication());
        // Both the application context and this service must report push as enabled; the second
        // check runs only when the first passes.
        boolean forceState = enableState && PushNotificationUtils.isPushEnabled(this);
        if (!enableState || !forceState) {
            return;
        }

        if (!DATA_APP_SCREEN_ON.equals(dataFrom) && !DATA_PERSONAL_PUSH.equals(dataFrom)) {
            return;
        }

        if (!canShowPush(dataFrom)) {
            return;
        }

        // display from db
        boolean navNext = showPendingEntity()
                || shouldSchedulePush(dataFrom);
        // navNext is true when the pending entity was shown; otherwise it comes from the
        // cached-list and request path, which the short-circuit || skips once the entity shows.
        // Only the screen-on origin reschedules here when nothing was shown.
        if (DATA_APP_SCREEN_ON.equals(dataFrom)) {
            if (!navNext) {
                PushDispatcher.getInstance().scheduleNextPush(this);
            }
        }
    }

    /**
     * Gates run in order: config switch, hour window, app not started today, agent limits, daily
     * count, then the minimum interval since the last show.
     */
    private boolean canShowPush(String from) {
        PushConfig config = PushConfig.loadConfig();
        if (!config.isOpened()) {
            return false;
        }

        GregorianCalendar cl = new GregorianCalendar();
        int curHour = cl.get(Calendar.HOUR_OF_DAY);
        // The window is half-open: with the defaults 7 and 22, hour 21 passes and hour 22 fails.
        if (curHour < config.getStartHour() || curHour  >= config.getEndHour()) {
            return false;
        }

        if (PushPrefs.isAppStartedToday()) {
            return false;
        }

        int agentType = PushNotificationUtils.getAgentType();
        int pushCount = PushNotificationUtils.getPushCount();
        // Agent types 2, 3 and 4 accept only the personal-push origin and must also pass the
        // general limit below. With agentMaxNum 1, a count of 1 is rejected even when maxNum is 5.
        if (agentType == 2 || agentType == 3 || agentType == 4) {
            if (!DATA_PERSONAL_PUSH.equals(from)) {
                return false;
            }
            if (!config.isAgentOpened()) {
                return false;
            }
            if (pushCount >= config.getAgentMaxNum()) {
                return false;
            }
        }

        if (pushCount >= config.getMaxNum()) {
            return false;
        }

        if (!PushPrefs.canShowAfterInterval(config.getTimeStep())) {
            return false;
        }
        return true;
    }

    /**
     * The network is used only when no cached message could be shown.
     */
    private boolean shouldSchedulePush(String from) {
        if (tryShowCachedPush()) {
            return true;
        }
        return requestPersonalPush(from);
    }

    /**
     * firstfeedvisit is sent as true until a response or failure sets the flag, after which later
     * requests send false. The submission is posted to the main looper, so this method returns
     * true before any outcome is known.
     */
    private boolean requestPersonalPush(final String from) {
        final ArrayList params = HttpPool.makePostParams("localpush",
                "firstfeedvisit=" + !PreferenceUtils.getBoolean("personal_push_is_actived", false));

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                HttpPool.getInstance().submitPost(getApplication(), ApiHost.getApiBase(),
                        params, new HttpCallback() {
                            @Override
                            public void onload(JSONObject response) {
                                handleResponse(from, response);
                            }

                            @Override
                            public void onFailed(String msg) {
                                PreferenceUtils.putBoolean("personal_push_is_actived", true);
                                finishRequest(from, false, false, msg);
                            }
                        });
            }
        });

        return true;
    }

    /**
     * Only status 0 with a non-empty data array caches and shows messages. A missing status
     * defaults to 1 and counts as no data. Every other path reports showed=false, which triggers
     * rescheduling.
     */
    private void handleResponse(String from, JSONObject response) {

        PreferenceUtils.putBoolean("personal_push_is_actived", true);

        if (response != null) {
            try {
                JSONObject dataObj = response.optJSONObject("localpush");
                if (dataObj == null) {
                    finishRequest(from, true, false, "");
                    return;
                }

                boolean showResult = false;
                if (dataObj.optInt("status", 1) == 0) {
                    // parse data
                    JSONArray detailArray = dataObj.optJSONArray("data");
                    if (detailArray != null && detailArray.length() > 0) {
                        PushPrefs.cachePersonalPushData(detailArray.toString());
                        showResult = showPushList(detailArray);
                    }
                }

                finishRequest(from, true, showResult, "");
            } catch (Exception e) {
                finishRequest(from, true, false, "");
            }
        } else {
            finishRequest(from, true, false, "");
        }
    }

    /**
     * The next push is scheduled unless the network call succeeded and at least one message was
     * shown.
     */
    private void finishRequest(String from, boolean netSuccess, boolean showed, String msg) {
        if (!netSuccess || !showed) {
            PushDispatcher.getInstance().scheduleNextPush(this);
        }
    }

    /**
     * Returns false for an empty cache or for text that does not parse as a JSON array.
     */
    private boolean tryShowCachedPush() {
        String dataDetail = PushPrefs.getCachedPushDetails();
        if (!TextUtils.isEmpty(dataDetail)) {
            try {
                JSONArray jsonArray = new JSONArray(dataDetail);
                return showPushList(jsonArray);

            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    /**
     * True when at least one message was shown. An exception partway through returns false, even
     * if earlier messages were already displayed.
     */
    private boolean showPushList(JSONArray pushes) {
        if (pushes == null) {
            return false;
        }

        int successCount = 0;
        try {
            for (int i = 0; i < pushes.length(); i++) {
                PushMessage message = PushMessage.fromJson(pushes.getJSONObject(i));
                if (showPush(message)) {
                    successCount++;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return successCount > 0;
    }

    /**
     * Each message is checked again against the config, so a list cannot exceed the daily limit.
     * With maxNum 5 and a count of 4, the first message shown raises the count to 5, and the rest
     * are rejected.
     */
    private boolean showPush(PushMessage message) {
        if (message == null) {
            return false;
        }

        String day = PushNotificationUtils.getShownRecordKey();
        // Ids already shown under the current day key are skipped.
        if (!PushNotificationUtils.canShowPushId(day, message.getId())) {
            return false;
        }

        long nowTime = Calendar.getInstance().getTimeInMillis();
        // An invalid time of 0 means the message never expires.
        if (message.getInvalidTime() != 0
                && message.getInvalidTime() < nowTime) {
            return false;
        }

        try {
            int alertCount = PushNotificationUtils.getPushCount();
            PushConfig config = PushConfig.loadConfig();
            if (!config.isOpened()) {
                return false;
            }
            if (alertCount >= config.getMaxNum()) {
                return false;
            }

            if (!PushPrefs.canShowAfterInterval(config.getTimeStep())) {
                return false;
            }

            displayNotification(this, message);

            // The id and count are recorded only after the display call returns without throwing.
            PushNotificationUtils.saveShownPushId(day, message.getId());
            PushNotificationUtils.setPushCount(alertCount + 1);

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Shows the notification, marks it as shown, then tells PushDispatcher which message was
     * posted.
     */
    private void displayNotification(Context context, PushMessage message) {
        int notiId = message.getId().hashCode();
        int style = message.getStyle();

        HaokanNotificationManager.showNewStyleNotification(context, message, false);

        PushNotificationUtils.markNotificationShown();

        PushDispatcher.getInstance().onPushShown(message.getId(), message);
    }

    /**
     * Uses the entity PushDispatcher holds as pending; false when there is none.
     */
    private boolean showPendingEntity() {
        PushEntity entity = PushDispatcher.getInstance().getPendingEntity();
        if (entity != null){
            return PushDispatcher.getInstance().showEntity(this, entity, true);
        }
        return false;
    }
}
