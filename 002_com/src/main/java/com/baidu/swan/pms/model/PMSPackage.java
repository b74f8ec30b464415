/*
 * Adds the package file's location to the shared fields.
 */
package com.baidu.swan.pms.model;

/** A downloaded package of a mini-app and where it lies. */
public class PMSPackage extends PMSEntity {
    public String filePath;
}
