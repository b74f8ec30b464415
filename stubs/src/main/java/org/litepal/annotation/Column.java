/*
 * Stand-in for LitePal's column annotation (LitePal is not served by a registry here).
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * LitePal also declares defaultValue and ignore, absent here.
     */
    boolean unique() default false;

    boolean nullable() default true;
}
