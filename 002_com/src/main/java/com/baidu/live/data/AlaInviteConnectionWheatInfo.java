/*
 * A plain holder with public fields and no parsing, so every field is null until it is set.
 */
package com.baidu.live.data;

/**
 * A user who may be invited onto a voice room's mic: the user (uk, the encrypted user id, and its
 * name) and the device it is on (cuid, client version, app id), which the RTC invite is sent to.
 */
public class AlaInviteConnectionWheatInfo {
    public String uk;
    public String user_name;
    public String cuid;
    public String client_version;
    public String app_id;
}
