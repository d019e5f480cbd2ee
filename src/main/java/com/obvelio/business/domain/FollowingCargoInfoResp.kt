/*
 * Pairs a UserMsgBean with a GoodsRespBean; both default to null.
 */
package com.obvelio.business.domain

data class FollowingCargoInfoResp(var usermsg: UserMsgBean? = null,
          var goodresp: GoodsRespBean? = null)
