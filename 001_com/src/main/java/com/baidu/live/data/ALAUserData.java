/*
 * Public fields only, filled and read directly by callers.
 */
package com.baidu.live.data;

/**
 * A live room user as chat and barrage show them.
 */
public class ALAUserData {
    public String userId;
    public String userName;
    public String portrait;
    public int level_id;
}
