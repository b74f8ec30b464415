/*
 * Reads the rank places from the response's "data" object into public fields, which the caller
 * reads after decoding.
 */
package com.baidu.tieba.ala.message;

import com.baidu.live.adp.framework.message.HttpResponsedMessage;

import org.json.JSONObject;

/**
 * The anchor's places in the rank lists (0: not ranked), as the entry shows them.
 */
public class AlaGetRankListEntryResposeMessage extends HttpResponsedMessage {
    public int game_day;
    public int flower_week;
    public int charm_week;
    public int rich_week;
    public int hot_week;
    public int pk_week;

    public AlaGetRankListEntryResposeMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        // Without a "data" object every place stays 0, the same as not ranked.
        if (data == null) {
            return;
        }
        // optInt gives 0 for a missing or non-numeric key, so a list the server leaves out reads
        // as not ranked.
        game_day = data.optInt("game_day");
        flower_week = data.optInt("flower_week");
        charm_week = data.optInt("charm_week");
        rich_week = data.optInt("rich_week");
        hot_week = data.optInt("hot_week");
        pk_week = data.optInt("pk_week");
    }
}
