/*
 * Bit flags for MVideoClient.call; callers combine them with OR, and each check tests one bit with
 * AND.
 */
package common.network.mvideo;

public final class MVideoFlags {
    public static final int FLAG_REQUEST_ON_EXECUTOR = 0x1;
    public static final int FLAG_RESPONSE_ON_EXECUTOR = 0x1 << 2;
    public static final int FLAG_SIGN_REQUIRED = 0x1 << 3;
    public static final int FLAG_LEGACY_MODE = 0x1 << 4;

    public static final int FLAGS_DEFAULT = 0;

    /**
     * Example: flags 24 (SIGN_REQUIRED | LEGACY_MODE) give 24 & 1 = 0, so false here, while
     * isLegacyMode gives 24 & 16 = 16, so true.
     */
    public static boolean needRequestUseExecutor(int flags) {
        return (flags & FLAG_REQUEST_ON_EXECUTOR) > 0;
    }

    public static boolean needResponseUseExecutor(int flags) {
        return (flags & FLAG_RESPONSE_ON_EXECUTOR) > 0;
    }

    public static boolean isSignRequired(int flags) {
        return (flags & FLAG_SIGN_REQUIRED) > 0;
    }

    public static boolean isLegacyMode(int flags) {
        return (flags & FLAG_LEGACY_MODE) > 0;
    }

}
