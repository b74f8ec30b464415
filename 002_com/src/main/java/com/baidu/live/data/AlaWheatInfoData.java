/*
 * A plain holder with public fields and no parsing or checks of its own.
 */
package com.baidu.live.data;

/**
 * One mic seat's occupant in a voice room: the user's id (uk), name and avatar.
 */
public class AlaWheatInfoData {
    public String uk;
    public String userName;
    public String portrait;
}
