/*
 * Stand-in for the UGC capture SDK's report interface (outside code, not served by a registry):
 * the methods the host's report implementation overrides.
 */
package com.baidu.ugc.api;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import java.util.AbstractMap;
import java.util.LinkedList;
import java.util.List;

public interface IReport {
    void doReport(int opCode, String json);
    void doReport(int opCode, String json, String json1, String json2, String json3, String json4, String json5);
    void doReport(int opCode, String json, String json1, String json2, String json3, String json4, String json5, List<AbstractMap.SimpleEntry<String, String>> list);
    void doReport(int opCode, String json, List<AbstractMap.SimpleEntry<String, String>> list);
    void doReport(int opCode, Activity activity, String json, String json1, String json2, String json3, String json4, List<AbstractMap.SimpleEntry<String, String>> list);
    void doReport(int opCode, Activity activity, String json, String json1, String json2, String json3, String json4);
    void doReport(int opCode, String json, String json1, String json2, String json3, String json4, String json5, String json6, String json7, String json8, LinkedList<Pair<String, Object>> list);
    void doClickReport(String json, String json1, String json2, String json3, String json4, String json5, String json6, List<AbstractMap.SimpleEntry<String, String>> list);
    void doOtherKeyReport(String json, String json1, String json2, String json3, String json4, String json5, String json6, String json7, List<AbstractMap.SimpleEntry<String, String>> list);
    void resetTabTag(Context context, String json, String json1, String json2, String json3);
    void resetTabTag(String json, String json1, String json2, String json3, String json4);
    void resetTabTag(String json, String json1, String json2, String json3, String json4, List<AbstractMap.SimpleEntry<String, String>> list);
    void sendPublishPerformance(String json, long opCode);
    void sendPublishPerformance(String json, long opCode, List<AbstractMap.SimpleEntry<String, String>> list);
    void sendPublishPerformanceBySteps(String json, long opCode, boolean openTimer, boolean focusNetwork, String type);
    void sendPublishPerformanceBySteps(String json, long opCode, boolean openTimer, boolean focusNetwork, String type, List<AbstractMap.SimpleEntry<String, String>> list);
    void sendPublishStabilityLogForSucc(String json, String json1, String json2, String json3, String json4, String json5, String json6, String json7);
    void sendPublishStabilityLogForSucc(String json, String json1, String json2, String json3, String json4, String json5, String json6, String json7, List<AbstractMap.SimpleEntry<String, String>> list);
    void sendSyncPublishCostTime(String json, long opCode, String json1, String json2);
    void sendSyncPublishCostTime(String json, long opCode, String json1, String json2, List<AbstractMap.SimpleEntry<String, String>> list);
}
