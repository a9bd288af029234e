/*
 * Shows a paged list of letters in a RecyclerView. The fragment builds a MessageListAdapter and
 * observes MessageViewModel's letter LiveData, appending each response's letters and switching the
 * load-more footer by hasMore. The first page is requested at offset 0 with loading shown. Later
 * pages come from the adapter's load-more callback, which uses the last response's nextOffset and
 * the isLoadingMore flag so only one page request runs at a time. The toolbar back icon finishes
 * the host activity.
 */
package com.dalralor.entrance.profile.message

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.SpacingItemDecoration
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.ui.widget.CommonToolbar
import com.dalralor.platform.ui.widget.LoadMoreFooterView
import com.dalralor.xxy.model.nano.Letter
import com.dalralor.xxy.model.nano.ListLetterResponse

class MessageFragment : BaseVMFragment<MessageViewModel>() {
    private var adapter: MessageListAdapter? = null
    /**
     * Most recent page response; it is null until the first page arrives, so load-more requests
     * are ignored before then.
     */
    private var lastResponse: ListLetterResponse? = null
    /**
     * Set when a next-page request starts and cleared by the observer on every response.
     */
    private var isLoadingMore = false

    override fun getLayoutId(): Int {
        return R.layout.mine_message_fragment
    }

    override fun createViewModel(): MessageViewModel {
        return observeUiState()
    }

    fun observeUiState(): MessageViewModel {
        return MessageViewModel()
    }

    override fun prepare() {
        adapter = MessageListAdapter()
        adapter?.run {
            val loadFailedFooterView = LoadMoreFooterView()
            val loadingMessage = getString(R.string.entrance_search_loading)
            loadFailedFooterView.setLoadingText(loadingMessage)
            loadFailedFooterView.setLoadEndText("")
            setLoadMoreView(loadFailedFooterView)
        }

        // Each emission is one page, and its letters are appended after the earlier ones rather
        // than replacing them.
        viewModel.getLetters().observe(this, Observer {
            lastResponse = it
            val resultLetters: Array<Letter>? = it.letterList
            resultLetters?.let {
                if (resultLetters.isNotEmpty()) {
                    adapter?.addData(resultLetters.asList())
                }
            }
            // If the list is still empty after a response, the loading view is cleared so it does
            // not stay on screen.
            if (adapter?.data?.size == 0) {
                getLoadingView()?.clearLoading()
            }
            // With hasMore the footer stays ready for another page; otherwise it switches to its
            // end state.
            if (it.hasMore) {
                adapter?.loadMoreComplete()
            } else {
                adapter?.loadMoreEnd()
            }
            isLoadingMore = false
        })
        // The first page starts at offset 0 with the default showLoading of true.
        viewModel.queryMessage(0)

    }

    private fun setupRecyclerView() {
        view?.findViewById<RecyclerView>(R.id.messageRv)?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = adapter
            // Every row gets 16dp side spacing, 8dp between rows and 16dp above the first and
            // below the last row.
            val itemDecoration = SpacingItemDecoration(16.toPx())
            itemDecoration.apply {
                setIncludeTopEdge(true)
                setFirstTopSpacing(16.toPx())
                setVerticalSpacing(8.toPx())
                setIncludeBottomEdge(true)
                setLastBottomSpacing(16.toPx())
            }
            recyclerView.addItemDecoration(itemDecoration)
        }
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Requests nextOffset from the last response without a loading indicator; it is
                // skipped while a page is loading or when hasMore is false.
                lastResponse?.run {
                    if (isLoadingMore) {
                        return
                    }
                    if (hasMore) {
                        isLoadingMore = true
                        viewModel.queryMessage(nextOffset, false)
                    }
                }
            }

        }, view?.findViewById<RecyclerView>(R.id.messageRv))
    }

    override fun initViews(
        view: View,
        savedInstanceState: Bundle?
    ) {
        view.findViewById<CommonToolbar?>(R.id.messageToolBar)?.run {
            applyBuilder(
                CommonToolbar.Builder()
                    .setMiddleTitle(getString(R.string.entrance_message_toolbar_title))
                    .setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) {
                        activity?.finish()
                    }
                    .setFirstMargin(16.toPx())
            )
        }
        setupRecyclerView()
    }

    override fun initListeners(view: View) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
