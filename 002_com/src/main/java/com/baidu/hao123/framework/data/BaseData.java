/*
 * Serializable base for data objects, carrying a public flag that defaults to false.
 */
package com.baidu.hao123.framework.data;

import java.io.Serializable;

public abstract class BaseData implements Serializable {
    private static final long serialVersionUID = -7525583434355922073L;
    public boolean isInitNotNull = false;
}
