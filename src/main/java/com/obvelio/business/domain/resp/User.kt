/*
 * Immutable user record with profile text, label fields, relation text and a numeric relation
 * type.
 */
package com.obvelio.business.domain.resp

data class User(
    val headimgurl: String,
    val introduce: String,
    val labelicon: String,
    val labelname: String,
    val nickname: String,
    val relation: String,
    val userid: Int,
    val relationtype: Int
)
