package com.baidu.swan.pms.handler.callback;

/** Handles the packages a request brings; the app hands it to PMS through an AppDataProvider. */
public interface DataCallback {
}
