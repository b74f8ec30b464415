/*
 * Declares an abstract class with a Holder type parameter and no members.
 */
package com.baidu.minivideo.app.feature.land.util

abstract class AbstractHolderAdapter<Holder>
