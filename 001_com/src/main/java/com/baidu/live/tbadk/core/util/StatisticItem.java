/*
 * Collects a statistics key and its named string parameters through chained param calls, ready for
 * TiebaInitialize.log to print.
 */
package com.baidu.live.tbadk.core.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One statistics event: its key and parameters, logged by TiebaInitialize.log.
 */
public class StatisticItem {
    private final String mKey;
    /**
     * LinkedHashMap keeps the order in which parameters were set. Setting a name again replaces
     * its value but keeps its first position.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public StatisticItem(String key) {
        mKey = key;
    }

    public StatisticItem param(String name, String value) {
        mParams.put(name, value);
        return this;
    }

    public StatisticItem param(String name, int value) {
        return param(name, String.valueOf(value));
    }

    public String getKey() {
        return mKey;
    }

    /**
     * Returns the live map, not a copy, so changes made through it show in the item.
     */
    public Map<String, String> getParams() {
        return mParams;
    }
}
