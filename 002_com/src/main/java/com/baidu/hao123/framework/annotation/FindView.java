/*
 * Runtime retention keeps the annotation readable by reflection while the app runs; it applies to
 * fields only.
 */
package com.baidu.hao123.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a framework layout view that is set to the child view of the given id (as InjectView).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FindView {
    int value();
}
