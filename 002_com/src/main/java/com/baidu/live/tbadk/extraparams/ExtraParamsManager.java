/*
 * Callers pass a map of request keys to the builder's IExtraParams.process and read the answers
 * from the map it returns. getEncryptionUserId is the one use shown here, keyed by
 * KEY_ENCRYPTION_USER_ID.
 */
package com.baidu.live.tbadk.extraparams;

import com.baidu.live.tbadk.extraparams.interfaces.IExtraParams;
import com.baidu.live.tbadk.extraparams.interfaces.IExtraParamsBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the host's extra-params builder; without one, every key goes unanswered.
 */
public class ExtraParamsManager {
    public static final String KEY_ENCRYPTION_USER_ID = "get_encryption_userid";
    private static final ExtraParamsManager INSTANCE = new ExtraParamsManager();
    private IExtraParamsBuilder mBuilder;

    public static ExtraParamsManager getInstance() {
        return INSTANCE;
    }

    public void setBuilder(IExtraParamsBuilder builder) {
        mBuilder = builder;
    }

    public IExtraParams buildParamsExtra() {
        if (mBuilder != null) {
            return mBuilder.build();
        }
        // This fallback process ignores its input and returns an empty map, so every lookup on the
        // result gives null.
        return new IExtraParams() {
            @Override
            public Map<String, Object> process(Map<String, Object> params) {
                return new HashMap<>();
            }
        };
    }

    /**
     * The user id in the form the live servers know it, asked of the host by key; a host that
     * answers nothing keeps the plain id, as does a missing id (signed out), which has no form.
     */
    public static String getEncryptionUserId(String userId) {
        if (userId == null) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_ENCRYPTION_USER_ID, userId);
        // Example: with no builder the lookup gives null, so "42" comes back as "42". A host that
        // answers with a non-String value gets String.valueOf of that value.
        Object encrypted = getInstance().buildParamsExtra().process(params).get(KEY_ENCRYPTION_USER_ID);
        return encrypted != null ? String.valueOf(encrypted) : userId;
    }
}
