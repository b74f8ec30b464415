/*
 * Factory that MVideoClient uses to build its Signer and HttpUrlProvider.
 */
package common.network.mvideo;

public interface MVideoClientFactory  {
    Signer newSigner();
    HttpUrlProvider newHttpUrlProvider();
}
