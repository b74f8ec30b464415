/*
 * Holds the throttling rules for local pushes, parsed from the JSON stored under PushPrefs'
 * personal push data key; every call to loadConfig builds a fresh copy.
 */
package com.baidu.minivideo.external.push.autopush;

import android.text.TextUtils;

import org.json.JSONObject;

public class PushConfig {
    private boolean opened = false;

    /**
     * Daily show limit; the field defaults below apply to keys missing from the JSON.
     */
    private int maxNum = 5;

    /**
     * Minimum seconds between shows, compared in PushPrefs.canShowAfterInterval.
     */
    private long timeStep = 600;

    private boolean agentOpened = false;

    private int agentMaxNum = 1;

    private int startHour = 7;

    private int endHour = 22;

    public PushConfig() {
    }

    public boolean isOpened() {
        return opened;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public long getTimeStep() {
        return timeStep;
    }

    public boolean isAgentOpened() {
        return agentOpened;
    }

    public int getAgentMaxNum() {
        return agentMaxNum;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    /**
     * For empty input the fallback values are set first. Parsing the empty text then throws, and
     * the catch leaves opened false, so pushes stay disabled.
     */
    public void parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            opened = false;
            maxNum = 1;
            timeStep = 30;
            agentOpened = false;
            agentMaxNum = 1;
            startHour = 7;
            endHour = 22;
        }
        try {
            JSONObject object = new JSONObject(json);
            // The switch is on only when the value is exactly 1.
            opened = object.optInt("switch", 0) == 1;
            maxNum = object.optInt("max_num", 5);
            timeStep = object.optLong("time_step", 600);
            agentOpened = object.optInt("agent_switch", 0) == 1;
            agentMaxNum = object.optInt("agent_max_num", 1);
            startHour = object.optInt("start_hour", 7);
            endHour = object.optInt("end_hour", 22);
        } catch (Exception e) {
            opened = false;
        }
    }

    public static PushConfig loadConfig() {
        PushConfig config = new PushConfig();
        config.parseJson(PushPrefs.getPersonalPushData());
        return config;
    }
}
