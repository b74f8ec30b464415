package com.baidu.searchbox.aps.invoker.process;

/**
 * The plug-in call service as bound by PluginProcessManager in the host (main) process. It
 * serves the same calls as PluginService.
 */
public class HostPluginService extends PluginService {
}
