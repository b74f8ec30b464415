/*
 * Holds a page's tab and tag and puts both onto every new EventPayload it creates, so all events
 * built through one session share them.
 */
package com.baidu.yinbo.log;

import org.json.JSONException;

/** The page a feed's events come from (tab and tag); each event it makes carries them. */
public class LogSession {
    private final String tab;
    private final String tag;

    public LogSession(String tab, String tag) {
        this.tab = tab;
        this.tag = tag;
    }

    public EventPayload createPayload() throws JSONException {
        EventPayload payload = new EventPayload();
        payload.put("tab", tab);
        payload.put("tag", tag);
        return payload;
    }
}
