/*
 * Runtime annotation that SchemeRegistry reads by reflection; a class gets a scheme only when its
 * host and path equal the scheme's host and path, segment by segment.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The scheme a page or handler answers: bdyinbo://HOST PATH. A path segment "{name}" matches any
 * one segment; an empty path matches only a scheme without one.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SchemeRoute {
    String host() default "";

    String path() default "";
}
