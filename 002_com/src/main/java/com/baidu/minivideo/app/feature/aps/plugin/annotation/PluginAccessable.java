/*
 * Marks methods with a method name and parameter classes, kept at run time so reflection can read
 * them; both default to empty.
 */
package com.baidu.minivideo.app.feature.aps.plugin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface PluginAccessable {

    public String methodName() default "";

    public Class<?>[] paramClasses() default {};
}
