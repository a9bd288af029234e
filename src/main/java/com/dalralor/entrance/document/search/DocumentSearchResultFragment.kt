/*
 * Shows book search results in a RecyclerView through DocumentSearchAdapter, fed by two LiveData
 * streams of the fragment's own view model. onPreCreate reads the tab and query from arguments.
 * initViews builds the list, its decoration and a load-more hook that calls doBookSearch, then,
 * when there is no tab, copies state from the activity-scoped view model. initListeners sends
 * results to the adapter and footer states to the load-more footer, and search() starts a new
 * query from outside.
 */
package com.dalralor.entrance.document.search

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.SpacingItemDecoration
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.base.arch.LoadingController
import com.dalralor.platform.base.arch.LoadingView
import com.dalralor.platform.ui.widget.LoadMoreFooterView
import com.dalralor.platform.ui.widget.updateFooterStatus
import org.json.JSONObject

class DocumentSearchResultFragment : BaseVMFragment<DocumentSearchViewModel>() {

    private var tab: String = ""
    private var query: String = ""
    private var adapter: DocumentSearchAdapter? = null
    private val loadMoreView = LoadMoreFooterView()

    override fun getLayoutId(): Int = R.layout.entrance_documet_search_fragment_layout

    override fun getLoadingView(): LoadingController? = view?.findViewById<LoadingView>(R.id.loadingView)

    override fun createViewModel(): DocumentSearchViewModel =
        ViewModelProviders.of(this).get(DocumentSearchViewModel::class.java)

    override fun onPreCreate() {
        super.onPreCreate()
        // A missing argument becomes an empty string, and an empty tab means no tab filter:
        // restoring from the activity, an empty tag list on load-more and the default log tag.
        tab = arguments?.getString("KEY_TAB") ?: ""
        query = arguments?.getString("KEY_BOOK_QUERY_TEXT") ?: ""
    }

    private var hasMore = true

    // Without a tab, take over the search state held by the activity-scoped view model
    private fun restoreFromActivity() {
        activity?.let { activity ->
            if (tab.isEmpty()) {
                ViewModelProviders.of(activity).get(DocumentSearchViewModel::class.java).let {
                    viewModel.apply {
                        hasMore = it.hasMore
                        offset = it.offset
                        feedOffset = it.feedOffset
                        currentSearchId = it.currentSearchId
                        bookList = it.bookList
                        // postValue hands the activity's current values to this model's LiveData,
                        // so the observers from initListeners redraw the restored list and footer.
                        resultLiveData.postValue(it.resultLiveData.value)
                        footerStatusLiveData.postValue(it.footerStatusLiveData.value)
                    }
                }
            }
        }
    }

    override fun initListeners(view: View) {
        viewModel.resultLiveData.observe(this, Observer {
            adapter?.updateData(it)
        })
        viewModel.footerStatusLiveData.observe(this, Observer {
            adapter?.updateFooterStatus(it)
            // With more than six rows the footer shows the end text; with six or fewer it shows
            // nothing. For example, 7 rows show the text and 6 rows show a blank footer.
            if ((adapter?.data?.size ?: 0) > 6) {
                loadMoreView.setLoadEndText(requireContext().getString(R.string.platform_loading_end))
            } else {
                loadMoreView.setLoadEndText("")
            }
        })
    }

    override fun initViews(view: View, saveInstanceState: Bundle?) {
        adapter = DocumentSearchAdapter(
            this,
            DocumentLogEntity(
                2,
                viewModel,
                "document_search_result",
                "document_search_result",
                "select_document",
                JSONObject().apply {
                    // The log tag is the tab name, or a fixed default label when the tab is empty.
                    put("tag", tab.ifEmpty { "全部" })
                }
            )
        )
        // Each lookup is null-safe, so if the view is gone the whole setup is skipped silently.
        this.view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        this.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter =
            adapter
        this.view?.findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(
            SpacingItemDecoration(
                0.toPx().toInt()
            ).apply {
                setIncludeBottomEdge(true)
                // Items get zero spacing, and the last one gets 30dp below it so it clears the
                // footer.
                setLastBottomSpacing(30.toPx().toInt())
            }
        )
        (this.view?.findViewById<RecyclerView>(R.id.recyclerView)?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
            false
        loadMoreView.setLoadingText(getString(R.string.entrance_search_loading))
        adapter?.setLoadMoreView(loadMoreView)
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                val vm = viewModel
                // This reads the view model's hasMore flag, not the fragment's own field. The
                // query is the last one stored by onPreCreate or search().
                if (vm.hasMore) {
                    vm.doBookSearch(query, if (tab.isEmpty()) mutableListOf<String>() else mutableListOf(tab), false)
                } else {
                    // This marks loading as finished so the footer shows its end state instead of
                    // asking again.
                    adapter?.loadMoreEnd()
                }
            }
        }, this.view?.findViewById(R.id.recyclerView))
        // This runs after the adapter is attached, so restored values have an adapter to reach.
        restoreFromActivity()
    }

    override fun prepare() {

    }

    fun search(query: String?, tabNames: List<String>, hasMore: Boolean) {
        // A null query changes no state and starts no search.
        if (query == null) return
        this.hasMore = hasMore
        this.query = query
        viewModel.doBookSearch(query, tabNames, hasMore)
    }
}
