/*
 * Delegates to NetworkParams.getCuid, which is the stored BAIDUCUID value.
 */
package common.network;

/**
 * The device's id (the CUID of NetworkParams).
 */
public class DeviceIdentity {
    public static String deviceCuid() {
        return NetworkParams.getCuid();
    }
}
