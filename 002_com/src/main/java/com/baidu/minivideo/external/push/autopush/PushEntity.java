/*
 * Stores one push notification as a LitePal-backed record holding its id, video id, display
 * fields, and a start time and invalid time in epoch milliseconds. The constructor makes a record
 * valid from creation until 23:00 of the same day. parse fills the display fields from a Bundle,
 * and PushMessage wraps an instance to carry messages parsed from JSON.
 */
package com.baidu.minivideo.external.push.autopush;

import android.os.Bundle;

import java.util.Calendar;

import org.litepal.crud.DataSupport;

public class PushEntity extends DataSupport {
    protected String pushId = "";
    protected String vid = "";
    protected String notiTitle = "";
    protected String notiMessage = "";
    protected String notiIcon = "";
    protected String notiBg = "";
    /**
     * Style 6 is the default both here and in parse; PushMessage.fromJson overrides it with 0 when
     * its key is absent.
     */
    protected int notiStyle = 6;
    protected int notiType = 0;
    protected String notiScheme;
    protected String notiSound;
    protected int notiPriority;

    protected long startTime;
    protected long invalidTime;

    /**
     * startTime is now and invalidTime is 23:00:00.000 today in local time. A record created after
     * 23:00 therefore starts with an invalid time already in the past.
     */
    public PushEntity() {
        notiType = 0;
        Calendar calendar = Calendar.getInstance();
        startTime = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        invalidTime = calendar.getTimeInMillis();
    }

    /**
     * The row id that LitePal assigns once the record is saved.
     */
    public long getDbId() {
        return getBaseObjId();
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getNotiTitle() {
        return notiTitle;
    }

    public void setNotiTitle(String title) {
        this.notiTitle = title;
    }

    public String getNotiMessage() {
        return notiMessage;
    }

    public void setNotiMessage(String notiMessage) {
        this.notiMessage = notiMessage;
    }

    public String getNotiIcon() {
        return notiIcon;
    }

    public void setNotiIcon(String notiIcon) {
        this.notiIcon = notiIcon;
    }

    public String getNotiBg() {
        return notiBg;
    }

    public void setNotiBg(String notiBg) {
        this.notiBg = notiBg;
    }

    public int getNotiStyle() {
        return notiStyle;
    }

    public void setNotiStyle(int notiStyle) {
        this.notiStyle = notiStyle;
    }

    public String getNotiSound() {
        return notiSound;
    }

    public void setNotiSound(String notiSound) {
        this.notiSound = notiSound;
    }

    public int getNotiPriority() {
        return notiPriority;
    }

    public void setNotiPriority(int notiPriority) {
        this.notiPriority = notiPriority;
    }

    public String getNotiScheme() {
        return notiScheme;
    }

    public void setNotiScheme(String notiScheme) {
        this.notiScheme = notiScheme;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getNotiType() {
        return notiType;
    }

    public void setNotiType(int notiType) {
        this.notiType = notiType;
    }

    /**
     * Bundle keys differ from field names: the scheme comes from "url" and the id from "push_id".
     * Priority defaults to 1 here, although the field itself starts at 0. Type, start time and
     * invalid time are left untouched.
     */
    public void parse(Bundle bundle) {
        setPushId(bundle.getString("push_id", ""));
        setNotiTitle(bundle.getString("notiTitle", ""));
        setNotiMessage(bundle.getString("notiMessage", ""));
        setNotiIcon(bundle.getString("notiIcon", ""));
        setNotiBg(bundle.getString("notiBg", ""));
        setNotiScheme(bundle.getString("url", ""));
        setVid(bundle.getString("vid", ""));
        setNotiSound(bundle.getString("notiSound", ""));
        setNotiStyle(bundle.getInt("notiStyle", 6));
        setNotiPriority(bundle.getInt("notiPriority", 1));
    }
}
