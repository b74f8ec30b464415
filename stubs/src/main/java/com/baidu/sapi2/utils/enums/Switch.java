package com.baidu.sapi2.utils.enums;

/** Stand-in for the passport login SDK: an on/off setting. */
public enum Switch {
    ON, OFF
}
