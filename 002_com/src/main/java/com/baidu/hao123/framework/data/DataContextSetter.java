package com.baidu.hao123.framework.data;

/**
 * 可设置数据上下文的对象
 */
public interface DataContextSetter {
    /**
     * 设置数据上下文
     * @param contexts 数据上下文
     */
    void setDataContext(Object contexts);
}
