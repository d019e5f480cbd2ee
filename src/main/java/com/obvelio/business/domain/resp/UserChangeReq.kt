/*
 * Mutable user relation request; each setter overwrites type or actiontype in place and returns
 * this, so calls chain.
 */
package com.obvelio.business.domain.resp

data class UserChangeReq(
    var userid: Int = 0,
    var type: Int = 1,
    var actiontype: Int = 1) {

    fun follow(): UserChangeReq {
        type = 1
        return this
    }

    fun black(): UserChangeReq {
        type = 2
        return this
    }

    fun add(): UserChangeReq {
        actiontype = 1
        return this
    }

    /**
     * Later calls win: cancel() then add() leaves actiontype at 1.
     */
    fun cancel(): UserChangeReq {
        actiontype = 2
        return this
    }

}
