/*
 * Passed to the host's CommentCallback.uploadImage; on success it receives the uploaded image's
 * URL.
 */
package com.pridatec.callback;

/** The host's image upload result. */
public interface ImageUploadListener {
    void onSuccess(String url);

    void onFailed();
}
