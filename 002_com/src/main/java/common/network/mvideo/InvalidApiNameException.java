/*
 * Unchecked exception for an API name, with that name formatted into its message.
 */
package common.network.mvideo;

public class InvalidApiNameException extends RuntimeException {
    public InvalidApiNameException(String apiName) {
        super(String.format("%s不是一个合法的apiName", apiName));
    }
}
