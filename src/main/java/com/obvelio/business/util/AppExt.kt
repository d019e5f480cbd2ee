/*
 * Adds dp extension properties on Int and Float, both computed through DipUtil.getFloatDip.
 */
package com.obvelio.business.util

import com.obvelio.lib_core.util.DipUtil

/**
 * The Float result is truncated toward zero by toInt, not rounded.
 */
val Int.dp
    get() = toFloat().dp.toInt()

val Float.dp
    get() = DipUtil.getFloatDip(this)
