/*
 * Carries a success flag plus a message that may be null.
 */
package com.obvelio.business.domain.resp

class SendVerifyCodeResult(val success: Boolean, val msg: String?)
