/*
 * Holds a user id, a date string and a count, which are read from and written to JSON under the
 * keys uid, date and times.
 */
package com.baidu.tieba.ala.liveroom.supercustomer;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperCustomerEntity {
    String date;
    int times;
    String uid;

    /**
     * Missing keys become empty strings and 0 through optString and optInt. Returns this for
     * chaining, or null when given a null object.
     */
    SuperCustomerEntity parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        this.uid = json.optString("uid");
        this.date = json.optString("date");
        this.times = json.optInt("times");
        return this;
    }

    String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", this.uid);
            json.put("date", this.date);
            json.put("times", this.times);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
