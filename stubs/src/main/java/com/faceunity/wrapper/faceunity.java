package com.faceunity.wrapper;

/**
 * Stand-in for the face-effect engine's native wrapper (a native AR engine, not rebuilt): setup
 * keeps the data it is given and answers whether it got any.
 */
public class faceunity {
    private static byte[] sV3Data;
    private static byte[] sAuthData;

    public static int fuSetup(byte[] v3Data, byte[] arData, byte[] authData) {
        sV3Data = v3Data;
        sAuthData = authData;
        return v3Data != null && authData != null ? 1 : 0;
    }
}
