/*
 * Maps a footer status onto the adapter's load-more calls, so callers can drive the footer from
 * one status value.
 */
package com.dalralor.platform.ui.widget

import com.chad.library.adapter.base.BaseQuickAdapter

fun BaseQuickAdapter<*, *>.updateFooterStatus(status: LoadMoreFooterStatus?) {
    // A null status returns at once and leaves the footer as it is, and the empty else branch does
    // the same for other values.
    status ?: return
    when (status) {
        LoadMoreFooterStatus.NO_MORE -> loadMoreEnd()
        LoadMoreFooterStatus.HAS_MORE -> loadMoreComplete()
        LoadMoreFooterStatus.LOAD_FAILED -> loadMoreFail()
        else -> {
        }
    }
}
