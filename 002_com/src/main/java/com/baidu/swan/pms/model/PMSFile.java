/*
 * Adds the owning package's md5, a file name and a path.
 */
package com.baidu.swan.pms.model;

/** A file of a package (by the package's md5). */
public class PMSFile extends PMSEntity {
    public String packageMd5;
    public String name;
    public String path;
}
