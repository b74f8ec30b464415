package com.baidu.sapi2.utils.enums;

/** Stand-in for the passport login SDK: whether a login is shared with other apps (silently, by choice, or not). */
public enum LoginShareStrategy {
    SILENT, CHOICE, DISABLED
}
