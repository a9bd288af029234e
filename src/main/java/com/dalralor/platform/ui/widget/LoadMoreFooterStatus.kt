package com.dalralor.platform.ui.widget

/**
 * 底部刷新状态
 */
enum class LoadMoreFooterStatus {
    /**
     * More pages are available, so loading can continue.
     */
    HAS_MORE,
    NO_MORE,      // 没有更多了
    LOAD_FAILED;  // 加载更多失败

}
