package com.baidu.minivideo.app.feature.basefunctions.download;

/**
 * A download (such as a publish upload) whose progress receivers follow through ProgressNotifier.
 */
public abstract class BaseDownloader extends ProgressNotifier {
}
