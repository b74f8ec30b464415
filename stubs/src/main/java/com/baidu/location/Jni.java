/*
 * Stand-in for the location SDK's native bridge (a device SDK, not rebuilt here): the app only
 * creates it early so that the class is loaded before first use.
 */
package com.baidu.location;

public class Jni {
}
