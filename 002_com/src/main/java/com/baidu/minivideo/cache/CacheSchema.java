/*
 * Builds the CREATE TABLE statements for the two cache tables; IF NOT EXISTS lets them run against
 * a database that already has those tables.
 */
package com.baidu.minivideo.cache;

public class CacheSchema {
    static String createValueTableSql() {
        StringBuffer sql = new StringBuffer();
        // Each key may appear only once (UNIQUE NOT NULL), while its value may be null.
        sql.append("CREATE TABLE IF NOT EXISTS ").append("t_value").append(" ( ")
                .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("key").append(" TEXT UNIQUE NOT NULL,")
                .append("value").append(" TEXT")
                .append(")");
        return sql.toString();
    }

    static String createIndexTableSql() {
        StringBuffer sql = new StringBuffer();
        // Uniqueness covers the pair of page_type and key, so the same key may repeat across page
        // types; style and isSeen default to 0.
        sql.append("CREATE TABLE IF NOT EXISTS ").append("t_index").append(" ( ")
                .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("page_type").append(" TEXT NOT NULL, ")
                .append("style").append(" INTEGER DEFAULT 0, ")
                .append("key").append(" TEXT NOT NULL, ")
                .append("time").append(" TEXT NOT NULL, ")
                .append("isSeen").append(" INTEGER DEFAULT 0, ")
                .append("content").append(" TEXT , ")
                .append(" UNIQUE ( page_type,key)")
                .append(")");
        return sql.toString();
    }
}
