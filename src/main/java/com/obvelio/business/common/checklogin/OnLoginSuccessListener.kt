package com.obvelio.business.common.checklogin

/**
 * Called once the user is logged in (at once if already logged in).
 */
fun interface OnLoginSuccessListener {
    fun invoke()
}
