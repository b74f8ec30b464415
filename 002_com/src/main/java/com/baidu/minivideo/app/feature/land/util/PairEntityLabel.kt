/*
 * Labels a pair by the string form of its second element, cast to BaseEntity.
 */
package com.baidu.minivideo.app.feature.land.util

import com.baidu.minivideo.app.entity.BaseEntity

internal object PairEntityLabel : (Pair<Any, Any>) -> String {
    override fun invoke(pair: Pair<Any, Any>): String = (pair.second as BaseEntity).toString()
}
