/*
 * Combines one Instock2 record with a list of Instockitem entries.
 */
package com.obvelio.business.domain.resp

data class InputDetailsResp(
    val instock: Instock2,
    val instockitem: List<Instockitem>
)
