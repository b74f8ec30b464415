package com.baidu.searchbox;

/** Marks a class whose names must stay as written (plug-ins reach its members by name). */
public interface NoProGuard {
}
