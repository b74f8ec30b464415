/*
 * Declares the paged result contract: subclasses expose the element list, total count, page count,
 * page index and a page cursor, plus a public success flag.
 */
package com.baidu.hao123.framework.data;

import java.util.ArrayList;

/**
 * 分页数组数据
 *
 * @param <T> 数组元素
 */
public abstract class BaseArrayData<T> extends BaseData {
    private static final long serialVersionUID = -3962283962135900185L;
    public boolean isSucc;

    public abstract ArrayList<T> getArray();

    public abstract int getTotalCount();

    public abstract int getPageCount();

    public abstract int getPageIndex();

    public abstract String getPageCuror();
}
