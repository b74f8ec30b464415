/*
 * One shared volatile field: a write on any thread is seen by readers on all threads.
 */
package com.baidu.minivideo.third.capture;

import com.baidu.minivideo.plugin.capture.bean.PublishProgressEntity;

/** The latest publishing progress the capture plug-in reported (null before any). */
public class PublishStatus {
    public static volatile PublishProgressEntity publishEntiy;
}
