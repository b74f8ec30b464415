/*
 * Every method but the argument-free destroy takes an int key that names the flow, and the two
 * createData overloads differ only by an extra device argument.
 */
package com.baidu.minivideo.plugin.capture.report.listener;

import android.content.Context;

import org.json.JSONObject;

/**
 * The host's flow (performance) log, as the capture plug-in drives it through ReportFlowProvided.
 */
public interface IFlowReport {
    void start(int key);

    void recordPart(int key, String part);

    void addKeyValue(int key, String keyWord, String value);

    void end(Context context, int key, JSONObject data, boolean success);

    void reset(int key);

    void destroy(int key);

    void destroy();

    boolean containPart(int key, String part);

    JSONObject createData(int key, String source, String tab, String way, String value, String page);

    JSONObject createData(int key, String device, String source, String tab, String way, String value, String page);
}
