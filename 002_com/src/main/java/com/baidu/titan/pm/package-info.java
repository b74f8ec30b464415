/**
 * Applies androidx Keep and the runtime DisableIntercept annotation to this whole package.
 */
@Keep
@DisableIntercept
package com.baidu.titan.pm;

import androidx.annotation.Keep;

import com.baidu.titan.runtime.annotation.DisableIntercept;
