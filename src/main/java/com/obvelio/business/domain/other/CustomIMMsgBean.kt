/*
 * Serializable base: each subclass inherits customtype, which defaults to NORMAL.
 */
package com.obvelio.business.domain.other

import java.io.Serializable

open class CustomIMMsgBean : Serializable {
    var customtype: Int = CustomIMMsgType.NORMAL
}
