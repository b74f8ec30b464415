package com.baidu.searchbox.aps.invoker.process;

/**
 * The plug-in call service as bound by PluginProcessManager in the plug-in process. It
 * serves the same calls as PluginService.
 */
public class MegappPluginService extends PluginService {
}
