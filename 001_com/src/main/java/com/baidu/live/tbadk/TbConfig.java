/*
 * SERVER_ADDRESS is a mutable static, so setAppServer changes the base for every URL built
 * afterward, not for ones already built.
 */
package com.baidu.live.tbadk;

/**
 * The live SDK's server address; relative request paths are appended to it.
 */
public class TbConfig {
    public static String SERVER_ADDRESS = "http://127.0.0.1:8080/";

    public static void setAppServer(String serverAddress) {
        SERVER_ADDRESS = serverAddress;
    }
}
