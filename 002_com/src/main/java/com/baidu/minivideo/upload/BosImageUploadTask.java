package com.baidu.minivideo.upload;

/**
 * An image file to upload.
 */
public class BosImageUploadTask extends BosUploadTask {
    public BosImageUploadTask(String imagePath) {
        super(imagePath, "image/*");
    }
}
