/*
 * Shows the collected questions in a paged list and lets the user select and delete them, working
 * with a history view model shared across the activity. The fragment's own view model supplies
 * list data, load-more status and selection counts. The fragment passes these to the adapter and
 * copies edit mode, totals and delete state to the shared model. Selection and select-all events
 * from the shared model go back into the fragment's own view model. Views are found through a
 * per-fragment cache that is cleared when the view is destroyed.
 */
package com.dalralor.entrance.profile.collect.question

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalralor.entrance.R
import com.dalralor.entrance.profile.history.HistoryRecordViewModel
import com.dalralor.entrance.searchresult.SearchResultAdapter
import com.dalralor.entrance.searchresult.utils.UserVipManager
import com.dalralor.entrance.searchresult.viewholders.SearchResultCallback
import com.dalralor.entrance.searchresult.viewmodels.DiffResultHolder
import com.dalralor.entrance.searchresult.viewmodels.updatePlusState
import com.dalralor.foundation.utils.SpacingItemDecoration
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.base.arch.LoadingController
import com.dalralor.platform.base.arch.LoadingStyle
import com.dalralor.platform.base.arch.LoadingView
import com.dalralor.platform.ui.widget.LoadMoreFooterView
import com.dalralor.platform.ui.widget.updateFooterStatus

class CollectQuestionFragment : BaseVMFragment<CollectionQuestionViewModel>() {
    val searchAdapter = SearchResultAdapter()
    /**
     * Null until prepare finds it in the host activity, and stays null if there is no activity at
     * that point. If it is still null when initListeners runs, none of the history observers are
     * registered.
     */
    private var historyViewModel: HistoryRecordViewModel? = null

    override fun getLayoutId() = R.layout.entrance_profile_collct_question_layout

    override fun createViewModel(): CollectionQuestionViewModel =
        ViewModelProviders.of(this).get(CollectionQuestionViewModel::class.java)

    override fun getLoadingView(): LoadingController? = findCachedView(R.id.loadingView) as LoadingView?

    override fun prepare() {
        // The scope is the activity, not the fragment, so anything else in the same activity that
        // asks for this view model gets the same instance.
        historyViewModel =
            activity?.let { activityNotNull -> ViewModelProviders.of(activityNotNull).get(HistoryRecordViewModel::class.java) }
    }

    private fun setupRecyclerView() {
        // This cast throws at runtime unless the view model implements SearchResultCallback.
        searchAdapter.setController(viewModel as SearchResultCallback)
        searchAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Asks for the next page (argument true) only while the view model reports more.
                // Otherwise it calls loadMoreEnd so the adapter stops requesting pages.
                if (viewModel.hasMore) {
                    viewModel.requestCollectionList(true)
                } else {
                    searchAdapter.loadMoreEnd()
                }
            }
        }, findCachedView(R.id.recyclerView) as RecyclerView?)
        val footerView = LoadMoreFooterView()
        footerView.setLoadingText(getString(R.string.entrance_search_loading))
        searchAdapter.setLoadMoreView(footerView)
        (findCachedView(R.id.recyclerView) as RecyclerView?)?.adapter = searchAdapter
        (findCachedView(R.id.recyclerView) as RecyclerView?)?.layoutManager = LinearLayoutManager(context)
        (findCachedView(R.id.recyclerView) as RecyclerView?)?.itemAnimator = null

        val divider = SpacingItemDecoration(0)
        divider.setIncludeBottomEdge(true)
        divider.setLastBottomSpacing(48.toPx())
        (findCachedView(R.id.recyclerView) as RecyclerView?)?.addItemDecoration(divider)

    }

    /**
     * Marks every position from 0 up to the new list size as changed instead of applying a diff.
     * For example, a newList of 12 items notifies positions 0 to 11. Only newList is read from the
     * holder.
     */
    private fun notifyItemsChanged(result: DiffResultHolder) {
        searchAdapter.notifyItemRangeChanged(0, result.newList.size)
    }

    override fun initListeners(view: View) {
        // main list
        viewModel.listData.observe(
            this,
            Observer { result ->
                searchAdapter.updateData(result)
                // Each list delivery turns edit mode on in the shared model. The empty event below
                // turns it off.
                historyViewModel?.setEditMode(true)
            }
        )

        viewModel.singleItemChangeLiveData.observe(
            this,
            Observer { item -> searchAdapter.refreshItem(item) }
        )

        // empty ui
        viewModel.emptyEvent.observe(
            this,
            Observer {
                getLoadingView()?.clearLoading()
                historyViewModel?.setEditMode(false)
            }
        )

        // load more ui
        viewModel.loadMoreStatus.observe(
            this,
            Observer { status ->
                searchAdapter.updateFooterStatus(status)
                // Runs after every footer status update, so load-more is turned off when the
                // adapter reports that the page is not full.
                searchAdapter.disableLoadMoreIfNotFullPage()
            }
        )

        // selected changed
        historyViewModel?.itemSelected?.observe(
            this,
            Observer { info -> viewModel.setEditMode(info.first, info.second) }
        )

        // all selected
        historyViewModel?.itemExpanded?.observe(
            this,
            Observer { info ->
                if (info.first == 0) {
                    // If the first value is 0, the second value is also passed to
                    // setSelectAllOnLoad. Every event, whatever its first value, then goes to
                    // onSelectAll.
                    viewModel.setSelectAllOnLoad(info.second)
                }
                viewModel.onSelectAll(info.first, info.second)
            }
        )

        // delete
        historyViewModel?.selectedCount?.observe(
            this,
            Observer { count -> viewModel.showConfirmDialog(count, activity) }
        )

        // refresh list items
        viewModel.listState.observe(
            this,
            Observer { result -> notifyItemsChanged(result) }
        )

        // total count
        viewModel.selectedCount.observe(
            this,
            Observer { total -> historyViewModel?.setTotalCount(total) }
        )

        viewModel.allSelected.observe(
            this,
            Observer { allSelected -> historyViewModel?.setDeleteEnabled(allSelected) }
        )

        viewModel.refreshEvent.observe(
            this,
            Observer { historyViewModel?.setToastMessage() }
        )

        // A change in VIP status is applied to the plus state on the view model's list LiveData.
        UserVipManager.vipStatusData.observe(
            this,
            Observer { isVip -> viewModel.listData.updatePlusState(isVip) }
        )
    }

    override fun onDataChanged(data: Any?) {
        // Only an exact LoadingStyle.Light picks the light style. Any other value, including null,
        // picks Dark. The base class handles the data afterwards.
        if (data == LoadingStyle.Light) {
            getLoadingView()?.loadingViewParams?.loadingStyle = LoadingStyle.Light
        } else {
            getLoadingView()?.loadingViewParams?.loadingStyle = LoadingStyle.Dark
        }
        super.onDataChanged(data)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
    }

    // Views looked up by id, kept until the view is destroyed
    private var viewCache: java.util.HashMap<kotlin.Int, android.view.View?>? = null

    /**
     * Creates the cache on first use. On a miss, it searches the fragment's root view and stores
     * the result. If the fragment has no view, it returns null without caching. A stored null
     * counts as a miss, so that id is searched again next time.
     */
    override fun findCachedView(viewId: kotlin.Int): android.view.View? {
        if (viewCache == null) {
            viewCache = java.util.HashMap<kotlin.Int, android.view.View?>()
        }
        var view = viewCache?.get(viewId)
        if (view == null) {
            view = getView() ?: return null
            view = view.findViewById(viewId)
            viewCache?.put(viewId, view)
        }
        return view
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache after the view is destroyed stops views from the old layout being
        // returned once the view is recreated.
        clearViewCache()
    }

    companion object
}
