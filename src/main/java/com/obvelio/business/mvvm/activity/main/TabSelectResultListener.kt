package com.obvelio.business.mvvm.activity.main

interface TabSelectResultListener {

    /**
     * 结果回调
     * @param selectIndex 当前选用页签
     * @param isRepeatClick 是否重复点击选择之前点击的页签
     */
    fun result(selectIndex: Int, isRepeatClick: Boolean)

}
