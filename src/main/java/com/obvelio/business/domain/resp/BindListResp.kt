package com.obvelio.business.domain.resp

// 绑定手机/邮箱全部接口返回的bean
data class BindListResp (
    val name: String,
        val status: Int,
    val type: Int
    )
