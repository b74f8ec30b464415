/*
 * Receives the builder of the handled scheme together with the result its handler produced, such
 * as BaseScheme's JSON object.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.core;

import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;

/**
 * Hears how the handling of a scheme ended, with its result.
 */
public interface SchemeCallback<T> {
    void complete(SchemeBuilder builder, T result);
}
