/*
 * Host values asked for by key, through one map-in, map-out call.
 */
package com.baidu.live.tbadk.extraparams.interfaces;

import java.util.Map;

/**
 * Host values and notices asked for by key: process answers the keys of the map it is given.
 */
public interface IExtraParams {
    Map<String, Object> process(Map<String, Object> params);
}
