/*
 * Maps a plugin package name to the commands shown at its entry. Only the developer plugin name is
 * recognised, and for it both methods build their command through
 * DeveloperPluginBridge.createStartCmd. The context and current activity class name are not
 * consulted.
 */
package com.baidu.minivideo.app.feature.aps.plugin;

import android.content.Context;

import com.baidu.minivideo.plugin.developer.DeveloperPluginBridge;
import com.baidu.searchbox.aps.center.callback.UICallback;

import java.util.ArrayList;
import java.util.List;

public class UICallbackImpl extends UICallback {

    /**
     * 获取插件入口的列表cmd数组
     */
    @Override
    public List<UICallback.CommonCmd> parseCmdList(
            Context context,
            String name,
            String curActivityClassName) {
        List<CommonCmd> cmdList = new ArrayList<>();

        // Switching on a null name throws NullPointerException. Unknown names return an empty
        // list, while parseDefaultCmd returns null for them.
        switch (name) {
            case "com.baidu.minivideo.developer":
                cmdList.add(DeveloperPluginBridge.createStartCmd());
                break;
            default:
        }

        return cmdList;
    }

    /**
     * 获取插件入口的默认cmd
     */
    @Override
    public UICallback.CommonCmd parseDefaultCmd(
            Context context,
            String name,
            String curActivityClassName) {
        switch (name) {
            case "com.baidu.minivideo.developer":
                return DeveloperPluginBridge.createStartCmd();
            default:
        }

        return null;
    }
}
