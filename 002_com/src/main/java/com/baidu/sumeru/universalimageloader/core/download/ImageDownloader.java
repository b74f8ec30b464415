package com.baidu.sumeru.universalimageloader.core.download;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the bytes of an image address.
 */
public interface ImageDownloader {
    InputStream getStream(String uri) throws IOException;
}
