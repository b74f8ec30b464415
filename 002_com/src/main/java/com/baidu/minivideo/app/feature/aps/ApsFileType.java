/*
 * Names the three kinds of request for which ApsReqModel builds a post body and picks a channel
 * id.
 */
package com.baidu.minivideo.app.feature.aps;

@Deprecated
public enum ApsFileType {
    APS_PLUGIN_SINGLE, // 单个插件
    APS_PLUGIN_LIST, // 插件列表
    HOTFIX_PATCH   // 热补丁
}
