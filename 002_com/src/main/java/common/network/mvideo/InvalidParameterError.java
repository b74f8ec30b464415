/*
 * Error that carries the caller-supplied message unchanged.
 */
package common.network.mvideo;

public class InvalidParameterError extends Error {
    public InvalidParameterError(String message) {
        super(message);
    }
}
