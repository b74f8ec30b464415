package common.network.core;

/**
 * UserAgent under the name that the live plugin bridge uses.
 */
public class UserAgentProvider extends UserAgent {
}
