package common.network.core;

/**
 * CoreConfig's shared OkHttpClient, under the name that some callers use.
 */
public class OkHttpClientHolder extends CoreConfig {
}
