/*
 * Fields shared by every package-database row. PMSDatabaseImpl fills createTime on first insert
 * when it is 0, and sets updateTime on every insert and update.
 */
package com.baidu.swan.pms.model;

/**
 * A row of the package database. Each public field of a model class is a column of the table
 * named after the class (PMSDatabaseImpl maps them); these are the fields every package shares.
 */
public abstract class PMSEntity {
    /** The mini-app (or extension) the package belongs to. */
    public String bundleId;
    public int category;
    public String versionName;
    public long versionCode;
    public long size;
    public String md5;
    public String sign;
    public String downloadUrl;
    public long createTime;
    public long updateTime;
}
