/*
 * Adds deviceCuid, which returns the same id as NetworkParams.getCuid.
 */
package common.network;

/**
 * NetworkParams under the name that the live plugin bridge uses.
 */
public class ClientInfo extends NetworkParams {
    public static String deviceCuid() {
        return getCuid();
    }
}
