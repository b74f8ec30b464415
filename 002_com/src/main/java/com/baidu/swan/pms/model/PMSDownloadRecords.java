/*
 * Adds a download's state code and file path to the shared fields.
 */
package com.baidu.swan.pms.model;

/** How a package download went (state and the file it wrote). */
public class PMSDownloadRecords extends PMSEntity {
    public int state;
    public String path;
}
