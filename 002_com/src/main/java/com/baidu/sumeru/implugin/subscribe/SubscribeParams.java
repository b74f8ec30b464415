/*
 * Holds one type and third-party id pair in static volatile fields. set writes both together, each
 * getter reads one, and both stay null until set is first called.
 */
package com.baidu.sumeru.implugin.subscribe;

/**
 * The public account last followed (its type and third-party id), which its settings page turns
 * notifications on and off for.
 */
public class SubscribeParams {
    private static volatile String sType;
    private static volatile String sThirdid;

    public static void set(String type, String thirdid) {
        sType = type;
        sThirdid = thirdid;
    }

    public static String getType() {
        return sType;
    }

    public static String getThirdid() {
        return sThirdid;
    }
}
