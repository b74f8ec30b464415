package com.baidu.searchbox.v8engine;

/**
 * Plain stand-in for the V8 engine's script object (the engine is not part of the project): it
 * carries the object's properties as JSON text.
 */
public class JsObject {

    private final String mJson;

    public JsObject(String json) {
        mJson = json;
    }

    /** The object's properties as JSON text. */
    public String toJsonString() {
        return mJson;
    }
}
