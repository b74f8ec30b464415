/*
 * Only written here: -1 until the first set, and volatile so other threads see the latest channel.
 */
package common.share.social;

/**
 * The channel that the user shared to last.
 */
public class ShareChannelHolder {
    private static volatile int sLastChannel = -1;

    public static void setLastChannel(int channel) {
        sLastChannel = channel;
    }
}
