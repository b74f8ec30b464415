package com.baidu.swan.pms.node;

/** Takes one node (of type T) of a server answer; the app hands it to PMS through an AppDataProvider. */
public interface NodeCallback<T> {
}
