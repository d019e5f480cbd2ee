package com.obvelio.business.domain.resp

/**
 * 操作结果
 */
class OperatorResult(val success:Boolean,
                     val msg:String?)
