/*
 * A field-only bundle with no checks; every field starts null or false until the room fills it
 * before handing it over.
 */
package com.baidu.live.gift;

import android.content.Context;

import com.baidu.live.tbadk.core.data.AlaBroadcastGiftToastData;

import java.util.ArrayList;

/**
 * What a room hands for its broadcast-gift toast controller: its page, whether it is the anchor's,
 * where the viewer came from and the toasts already waiting.
 */
public class AlaBroadcastGiftInitConfig {
    public Context context;
    public boolean isFromMaster;
    public String fromType;
    public ArrayList<AlaBroadcastGiftToastData> toastQueue;
}
