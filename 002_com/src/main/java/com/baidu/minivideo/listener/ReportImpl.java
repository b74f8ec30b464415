/*
 * Implements IReport with an empty body in every method. Every report, tab-tag reset and publish
 * performance or stability call made through this object is accepted and has no effect. The class
 * holds no fields. Calls can therefore come from any thread in any order, with any arguments, null
 * included, and nothing changes.
 */
package com.baidu.minivideo.listener;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.baidu.ugc.api.IReport;

import java.util.AbstractMap;
import java.util.LinkedList;
import java.util.List;

public class ReportImpl implements IReport {
    /**
     * None of the doReport overloads below reads its opCode, strings, Activity or list arguments.
     * Passing an empty or null list is therefore the same as passing a full one.
     */
    @Override
    public void doReport(int opCode, String json) {

    }

    @Override
    public void doReport(int opCode, String json, String json1, String json2, String json3, String json4, String json5) {

    }

    @Override
    public void doReport(int opCode, String json, String json1, String json2, String json3, String json4, String json5, List<AbstractMap.SimpleEntry<String, String>> list) {

    }

    @Override
    public void doReport(int opCode, String json, List<AbstractMap.SimpleEntry<String, String>> list) {

    }

    @Override
    public void doReport(int opCode, Activity activity, String json, String json1, String json2, String json3, String json4, List<AbstractMap.SimpleEntry<String, String>> list) {

    }

    @Override
    public void doReport(int opCode, Activity activity, String json, String json1, String json2, String json3, String json4) {

    }

    @Override
    public void doReport(int opCode, String json, String json1, String json2, String json3, String json4, String json5, String json6, String json7, String json8, LinkedList<Pair<String, Object>> list) {

    }

    /**
     * doClickReport and doOtherKeyReport ignore all of their string and list arguments, as the
     * doReport overloads do.
     */
    @Override
    public void doClickReport(String json, String json1, String json2, String json3, String json4, String json5, String json6, List<AbstractMap.SimpleEntry<String, String>> list) {

    }

    @Override
    public void doOtherKeyReport(String json, String json1, String json2, String json3, String json4, String json5, String json6, String json7, List<AbstractMap.SimpleEntry<String, String>> list) {

    }

    /**
     * This deprecated overload takes a Context. Like the two resetTabTag overloads after it, it
     * changes no tab tag.
     */
    @Override
    @Deprecated
    public void resetTabTag(Context context, String json, String json1, String json2, String json3) {

    }

    @Override
    public void resetTabTag(String json, String json1, String json2, String json3, String json4) {

    }

    @Override
    public void resetTabTag(String json, String json1, String json2, String json3, String json4, List<AbstractMap.SimpleEntry<String, String>> list) {

    }

    /**
     * The opCode and list are not read. Callers get no error for a missing or invalid json string.
     */
    @Override
    public void sendPublishPerformance(String json, long opCode) {

    }

    @Override
    public void sendPublishPerformance(String json, long opCode, List<AbstractMap.SimpleEntry<String, String>> list) {

    }

    /**
     * The openTimer, focusNetwork and type arguments are not read, so no timer is started and no
     * network state is checked in either overload.
     */
    @Override
    public void sendPublishPerformanceBySteps(String json, long opCode, boolean openTimer, boolean focusNetwork, String type) {

    }

    @Override
    public void sendPublishPerformanceBySteps(String json, long opCode, boolean openTimer, boolean focusNetwork, String type, List<AbstractMap.SimpleEntry<String, String>> list) {

    }

    /**
     * Neither stability-log overload records anything for its eight strings or its list.
     */
    @Override
    public void sendPublishStabilityLogForSucc(String json, String json1, String json2, String json3, String json4, String json5, String json6, String json7) {

    }

    @Override
    public void sendPublishStabilityLogForSucc(String json, String json1, String json2, String json3, String json4, String json5, String json6, String json7, List<AbstractMap.SimpleEntry<String, String>> list) {

    }

    /**
     * Neither cost-time overload measures or sends a duration. The long opCode and both strings
     * are dropped.
     */
    @Override
    public void sendSyncPublishCostTime(String json, long opCode, String json1, String json2) {

    }

    @Override
    public void sendSyncPublishCostTime(String json, long opCode, String json1, String json2, List<AbstractMap.SimpleEntry<String, String>> list) {

    }
}
