package common.upload;

/**
 * An upload that a module hands to the app's upload queue.
 */
public interface UploadTask {
}
