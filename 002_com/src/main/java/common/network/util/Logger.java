/*
 * Tags chain the same way as withTag, but create and child return this subclass, so callers keep
 * the util type.
 */
package common.network.util;

/**
 * The network logger as MVideoClient and Verifier name it; child gives a logger under this one.
 */
public class Logger extends common.network.log.Logger {
    private Logger(String tag) {
        super(tag);
    }

    public static Logger create(String tag) {
        return new Logger(tag);
    }

    public Logger child(String tag) {
        return new Logger(mTag + "-" + tag);
    }
}
