package com.obvelio.lib_core.base.activity.refresh

enum class LoadState {
    /**
     * Set when page 1 is requested without refresh; EMPTY or ERROR can follow.
     */
    FIRST_LOADING,
    REFRESHING,          // 下拉刷新中
    SUCCESS,             // 加载成功（可刷新/加载下一页）
    EMPTY,               // 加载空（页面无数据时显示空布局）
    ERROR,               // 加载失败（页面显示重试布局）
    LOADING_MORE,        // 加载下一页时（需显示底部加载中）
    LOAD_NO_MORE,        // 下一页加载完成，但无更多（底部显示 "无更多数据"）
    LOAD_MORE_ERROR      // 加载下一页失败（底部显示重试提示）
}
