package com.baidu.swan.pms.provider;

import com.baidu.swan.pms.callback.ApiCallback;
import com.baidu.swan.pms.handler.callback.DataCallback;
import com.baidu.swan.pms.node.NodeCallback;

import org.json.JSONArray;

/**
 * 描述: 小程序信息的来源抽象
 *
 */
public interface AppDataProvider {
    /**
     * 获取请求包的API
     */
    ApiCallback getApiCallback();

    /**
     * 获取元素节点
     */
    NodeCallback<JSONArray> getNodeCallback();

    /**
     * 处理包的过程
     *
     * @return DataCallback
     */
    DataCallback getDataCallback();
}
