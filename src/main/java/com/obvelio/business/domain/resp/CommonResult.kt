package com.obvelio.business.domain.resp

// 通用result
data class CommonResult(var id: Int = 0)
