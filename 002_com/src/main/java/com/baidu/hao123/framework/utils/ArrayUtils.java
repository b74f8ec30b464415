/*
 * Works through java.lang.reflect.Array, so primitive arrays such as int[] are handled as well as
 * object arrays.
 */
package com.baidu.hao123.framework.utils;

import java.lang.reflect.Array;

/**
 * Array helpers for arrays of any component type.
 */
public class ArrayUtils {

    /** A new array of the component type: the array's items, then the item. */
    public static Object append(Class<?> componentType, Object array, Object item) {
        // A null array counts as empty, so append(String.class, null, "a") gives a new one-element
        // array holding "a".
        int length = array == null ? 0 : Array.getLength(array);
        Object result = Array.newInstance(componentType, length + 1);
        if (length > 0) {
            System.arraycopy(array, 0, result, 0, length);
        }
        // For a primitive component type, Array.set unwraps the boxed item; a null or mismatched
        // item there throws IllegalArgumentException.
        Array.set(result, length, item);
        return result;
    }

    public static boolean contains(Object array, Object item) {
        if (array == null) {
            return false;
        }
        for (int i = 0; i < Array.getLength(array); i++) {
            Object element = Array.get(array, i);
            // Compares with equals, and null matches only null; primitive elements come back
            // boxed, so an Integer item can match inside an int[].
            if (element == null ? item == null : element.equals(item)) {
                return true;
            }
        }
        return false;
    }
}
