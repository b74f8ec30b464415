package com.baidu.swan.pms.callback;

/** Where package requests are sent; the app hands it to PMS through an AppDataProvider. */
public interface ApiCallback {
}
