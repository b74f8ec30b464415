package com.baidu.searchbox.aps.net;

import com.baidu.searchbox.aps.net.base.PluginJsonData;

/**
 * 对应不同Action的解析类
 *
 */
public interface ActionDataParser<T> {

    /** 解析   JSONObject 数据之后 映射成对应的 java对象*/
    T parseData(PluginJsonData jsonData);
    
}
