/*
 * Makes the host's extra-params handler on request.
 */
package com.baidu.live.tbadk.extraparams.interfaces;

/**
 * The host's extra-params provider (TbLiveSdk.setExtraParamsBuilder).
 */
public interface IExtraParamsBuilder {
    IExtraParams build();
}
