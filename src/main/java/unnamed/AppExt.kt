package unnamed

import com.obvelio.lib_core.util.DipUtil

/**
 * Goes through Float.dp, then toInt() drops the fraction toward zero.
 */
val Int.dp
    get() = toFloat().dp.toInt()

val Float.dp
    get() = DipUtil.getFloatDip(this)

// Function forms of dp; JVM names apart from the properties' getters (getDp(I)I / getDp(F)F).
@JvmName("dpOf") fun getDp(value: Int): Int = value.dp
@JvmName("dpOf") fun getDp(value: Float): Float = value.dp
@JvmName("toDp") fun Int.getDp(): Int = dp
@JvmName("toDp") fun Float.getDp(): Float = dp
