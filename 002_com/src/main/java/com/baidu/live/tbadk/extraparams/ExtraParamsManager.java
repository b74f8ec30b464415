package com.baidu.live.tbadk.extraparams;

import com.baidu.live.tbadk.extraparams.interfaces.IExtraParams;
import com.baidu.live.tbadk.extraparams.interfaces.IExtraParamsBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the host's extra-params builder; without one, every key goes unanswered.
 */
public class ExtraParamsManager {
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
        return new IExtraParams() {
            @Override
            public Map<String, Object> process(Map<String, Object> params) {
                return new HashMap<>();
            }
        };
    }
}
