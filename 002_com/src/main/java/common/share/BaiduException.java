/*
 * Carries only a message, which ShareListener.onError receives.
 */
package common.share;

/**
 * A share that failed.
 */
public class BaiduException extends Exception {
    public BaiduException(String message) {
        super(message);
    }
}
