package com.baidu.sumeru.universalimageloader.core.assist;

/**
 * Order in which waiting loads run: first asked first (FIFO) or last asked first (LIFO).
 */
public enum QueueProcessingType {
    FIFO, LIFO
}
