/*
 * Wraps a PushEntity and builds it from a server JSON object whose times are given in seconds.
 * Every getter and setter reads or writes the wrapped entity, so the message carries no state of
 * its own.
 */
package com.baidu.minivideo.external.push.autopush;

import java.util.Calendar;

import org.json.JSONObject;

public class PushMessage {
    private PushEntity entity;

    public PushMessage() {
        entity = new PushEntity();
    }

    public String getId() {
        return entity.getPushId();
    }

    public void setId(String id) {
        entity.setPushId(id);
    }

    public String getTitle() {
        return entity.getNotiTitle();
    }

    public void setTitle(String title) {
        entity.setNotiTitle(title);
    }

    public String getContent() {
        return entity.getNotiMessage();
    }

    public void setContent(String content) {
        entity.setNotiMessage(content);
    }

    public String getScheme() {
        return entity.getNotiScheme();
    }

    public void setScheme(String scheme) {
        entity.setNotiScheme(scheme);
    }

    public int getStyle() {
        return entity.getNotiStyle();
    }

    public void setStyle(int style) {
        entity.setNotiStyle(style);
    }

    public String getIconUrl() {
        return entity.getNotiIcon();
    }

    public void setIconUrl(String iconUrl) {
        entity.setNotiIcon(iconUrl);
    }

    public String getBg() {
        return entity.getNotiBg();
    }

    public void setBg(String bg) {
        entity.setNotiBg(bg);
    }

    public String getSound() {
        return entity.getNotiSound();
    }

    public void setSound(String sound) {
        entity.setNotiSound(sound);
    }

    public int getPriority() {
        return entity.getNotiPriority();
    }

    public void setPriority(int priority) {
        entity.setNotiPriority(priority);
    }

    public void setStartTime(long startTime) {
        entity.setStartTime(startTime);
    }

    public long getInvalidTime() {
        return entity.getInvalidTime();
    }

    public void setInvalidTime(long invalidTime) {
        entity.setInvalidTime(invalidTime);
    }

    /**
     * Returns null if anything throws, for example when obj is null; AutoPushService.showPush
     * treats null as not shown.
     */
    public static PushMessage fromJson(JSONObject obj) {
        try {
            PushMessage pushMsg = new PushMessage();
            // A missing id becomes "0", so all messages without ids share one per-day dedupe slot.
            pushMsg.setId(obj.optString("id", "0"));
            pushMsg.setTitle(obj.optString("title"));
            pushMsg.setContent(obj.optString("content"));
            pushMsg.setScheme(obj.optString("link_url"));

            // Seconds are converted to milliseconds: a delay of 300 starts the message 300000 ms
            // from now.
            long delayStartTime = obj.optLong("delay_start_time", 0) * 1000L;
            Calendar calendar = Calendar.getInstance();
            if (delayStartTime > 0) {
                pushMsg.setStartTime(calendar.getTimeInMillis() + delayStartTime);
            } else {
                // Without a delay, the start is rounded up to the next whole hour, so 14:25
                // becomes 15:00. At 23:xx, hour 24 rolls over through the lenient Calendar to
                // 00:00 the next day.
                calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 1);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                pushMsg.setStartTime(calendar.getTimeInMillis());
            }

            // The value is converted to milliseconds, and 0 is kept as "no expiry".
            long invalidTime = obj.optLong("invalid_time", 0) * 1000L;
            pushMsg.setInvalidTime(invalidTime);

            pushMsg.setStyle(obj.optInt("notiStyle", 0));
            pushMsg.setIconUrl(obj.optString("notiIcon", ""));
            pushMsg.setBg(obj.optString("notibg", ""));
            pushMsg.setSound(obj.optString("notiSound", ""));
            pushMsg.setPriority(obj.optInt("notiPriority", 1));
            return pushMsg;
        } catch (Exception e) {
            return null;
        }
    }
}
