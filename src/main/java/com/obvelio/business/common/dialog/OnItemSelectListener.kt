package com.obvelio.business.common.dialog

/**
 * 项目全局底部弹出窗条目点击事件
 */
fun interface OnItemSelectListener {

    /**
     * 底部弹出窗条目的选择
     */
    fun onClick(text: String, position: Int)

}
