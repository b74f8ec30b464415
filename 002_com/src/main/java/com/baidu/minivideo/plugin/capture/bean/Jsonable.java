/*
 * FaceItem and JsonData implement this; their parse returns false rather than throwing on
 * unreadable text.
 */
package com.baidu.minivideo.plugin.capture.bean;

import org.json.JSONObject;

/**
 * Data handed between the host and the capture plug-in as JSON: toJson writes it, parse reads it
 * back and tells whether it could.
 */
public interface Jsonable {
    JSONObject toJson();

    boolean parse(String json);
}
