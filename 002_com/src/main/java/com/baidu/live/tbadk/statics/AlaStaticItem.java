/*
 * A statistics event is built by chained addParams calls and then handed to
 * AlaStaticsManager.onStatic, which reads its key and parameters.
 */
package com.baidu.live.tbadk.statics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One statistics event: its key and its parameters, in the order they were added.
 */
public class AlaStaticItem {
    private final String mKey;
    private final Map<String, Object> mParams = new LinkedHashMap<>();

    public AlaStaticItem(String key) {
        mKey = key;
    }

    /**
     * Returns this for chaining; a repeated name replaces its value but keeps the place of its
     * first insertion.
     */
    public AlaStaticItem addParams(String name, Object value) {
        mParams.put(name, value);
        return this;
    }

    public String getKey() {
        return mKey;
    }

    /**
     * The item's own map is returned, so changes through it change the item.
     */
    public Map<String, Object> getParams() {
        return mParams;
    }
}
