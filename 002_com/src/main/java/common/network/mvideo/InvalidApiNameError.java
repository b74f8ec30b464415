/*
 * Error thrown for an API name, with that name formatted into its message.
 */
package common.network.mvideo;

public class InvalidApiNameError extends Error {
    public InvalidApiNameError(String apiName) {
        super(String.format("%s不是一个合法的apiName", apiName));
    }
}
