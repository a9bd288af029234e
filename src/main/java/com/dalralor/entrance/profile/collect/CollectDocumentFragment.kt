/*
 * Shows the user's collected documents in a paged list and lets them select and delete entries.
 * Pages arrive from the fragment's own view model, whose observers either replace or append
 * adapter data. A HistoryRecordViewModel taken from the host activity drives entering and leaving
 * select mode, select-all and the delete trigger, and it receives counts back. One shared
 * ValueAnimator sweeps every item's chooseIconAnimFraction between 0 and 1. Selected items are
 * kept by adapter position, turned into book ids at delete time, and removed from the list once
 * the view model reports success.
 */
package com.dalralor.entrance.profile.collect

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.PathInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import com.dalralor.entrance.R
import com.dalralor.entrance.document.search.DocumentLogEntity
import com.dalralor.entrance.document.search.DocumentSearchAdapter
import com.dalralor.entrance.document.search.SearchItemActionListener
import com.dalralor.entrance.profile.history.BookChooseEntity
import com.dalralor.entrance.profile.history.HistoryRecordHelper
import com.dalralor.entrance.profile.history.HistoryRecordViewModel
import com.dalralor.entrance.profile.history.entity.DocumentBookEntity
import com.dalralor.entrance.profile.history.entity.HistoryEntity
import com.dalralor.foundation.utils.SpacingItemDecoration
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.base.arch.LoadingController
import com.dalralor.platform.base.arch.LoadingStyle
import com.dalralor.platform.base.arch.LoadingView
import com.dalralor.platform.ui.widget.LoadMoreFooterStatus
import com.dalralor.platform.ui.widget.LoadMoreFooterView
import com.dalralor.platform.ui.widget.updateFooterStatus
import org.json.JSONObject

class CollectDocumentFragment : BaseVMFragment<CollectDocumentViewModel>() {

    companion object

    private var documentAdapter: DocumentSearchAdapter? = null
    private val loadMoreView = LoadMoreFooterView()
    /**
     * When true, the next collections emission replaces the adapter data instead of appending; it
     * is cleared after that replace and set again by onCollectBookEvent.
     */
    private var shouldReplaceData = true
    /**
     * One animator serves both directions: start and reverse only swap its value range, and
     * prepare adds its update listener once.
     */
    private var editAnimator = ValueAnimator.ofFloat(0f, 1f)
    private val editInterpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
    private var historyViewModel: HistoryRecordViewModel? = null
    /**
     * Keyed by adapter position rather than book id, so a second toggle on the same position
     * removes it; keys match items only while the list order is unchanged.
     */
    private val selectedBooks = mutableMapOf<Int, DocumentBookEntity>()
    /**
     * Rebuilt from selectedBooks just before submitting, and kept until the result arrives so
     * removeDeletedItems can match items by bookId.
     */
    private val deleteIds = mutableListOf<String>()
    /**
     * Set by onSelectModeChanged; it decides showChooseIcon for appended pages and on every
     * animation frame.
     */
    private var isSelectAll = false
    /**
     * The last value passed to setSelectAll; while true, each appended page is selected as well.
     */
    private var isSelectAllPending = false
    /**
     * Toast text chosen in showDeleteConfirm and shown only after a successful delete.
     */
    private var confirmTips = ""

    override fun getLayoutId(): Int = R.layout.entrance_profile_collect_document_layout

    override fun createViewModel(): CollectDocumentViewModel {
        return CollectDocumentViewModel()
    }

    override fun initViews(view: View, bundle: Bundle?) {
        setupRecyclerView()
    }

    override fun initListeners(view: View) {
        // Appended items get showChooseIcon and a fraction of 1 or 0 that matches the current
        // mode, so they look like the finished animation without running it.
        viewModel.collections.observe(this, Observer<List<DocumentBookEntity>> { list ->
            if (this@CollectDocumentFragment.shouldReplaceData) {
                this@CollectDocumentFragment.documentAdapter?.setNewData(list)
                this@CollectDocumentFragment.shouldReplaceData = false
            } else {
                var dataList = list
                for (item in dataList) {
                    if (this@CollectDocumentFragment.isSelectAll) {
                        item.showChooseIcon = true
                        item.chooseIconAnimFraction = 1f
                    } else {
                        item.showChooseIcon = false
                        item.chooseIconAnimFraction = 0f
                    }
                }
                this@CollectDocumentFragment.documentAdapter?.addData(list)
                // setSelectAll walks every position again, so the new page's items also get
                // hasChoose and enter selectedBooks.
                if (this@CollectDocumentFragment.isSelectAllPending) {
                    setSelectAll(true)
                }
            }
            if (documentAdapter?.data?.isEmpty() == true) {
                (findCachedView(R.id.collectBookRv) as RecyclerView?)?.post {
                    getLoadingView()?.clearLoading()
                }
            }
            // Passes false only for a loaded empty list; a null adapter or null data also yields
            // true here.
            this@CollectDocumentFragment.historyViewModel?.setAllSelected(documentAdapter?.data?.isEmpty() != true)
        })
        viewModel.loadMoreStatus.observe(this, Observer<LoadMoreFooterStatus> {
            this@CollectDocumentFragment.documentAdapter?.updateFooterStatus(it)
            // Stops load-more when the loaded items do not fill the page.
            this@CollectDocumentFragment.documentAdapter?.disableLoadMoreIfNotFullPage()
        })
        // Only pairs whose first element is 1 are handled; other pairs are ignored.
        this.historyViewModel?.itemSelected?.observe(this, Observer<Pair<Int, Boolean>> { viewPair ->
            if (viewPair.first == 1) {
               onSelectModeChanged(viewPair)
            }
        })
        this.historyViewModel?.itemExpanded?.observe(this, Observer<Pair<Int, Boolean>> { viewPair ->
            if (viewPair.first == 1) {
                setSelectAll(viewPair.second)
            }
        })
        this.historyViewModel?.selectedCount?.observe(this, Observer<Int> { num ->
            if (num != null && num == 1) {
                showDeleteConfirm()
            }
        })
        viewModel.actionEvent.observe(this, Observer<BookChooseEntity> { it ->
            toggleSelection(it)
        })
        // On failure the error toast is shown and onSelectModeChanged(false) leaves select mode,
        // which clears the selection and runs the animation back.
        viewModel.submitResult.observe(this, Observer<Boolean> {
            if (it) {
                removeDeletedItems()
                ToastUtils2.show(confirmTips)
            } else {
                ToastUtils2.show(getString(R.string.entrance_profile_collect_error_tips))
                onSelectModeChanged(Pair(1, false))
                historyViewModel?.setDialogMessage()
            }
        })
    }

    /**
     * Light maps to Light; any other value, including null, maps to Dark, and the base class then
     * handles the change.
     */
    override fun onDataChanged(it: Any?) {
        if (it == LoadingStyle.Light) {
            getLoadingView()?.loadingViewParams?.loadingStyle = LoadingStyle.Light
        } else {
            getLoadingView()?.loadingViewParams?.loadingStyle = LoadingStyle.Dark
        }
        super.onDataChanged(it)
    }

    override fun getLoadingView(): LoadingController? {
        return findCachedView(R.id.bookLoadingView) as LoadingView?
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in prepare.
        BusProvider.unregister(this)
    }

    private fun startEditAnimation() {
        // Resetting the range each time lets the same animator run forward here and backward
        // below.
        editAnimator.setFloatValues(0f, 1f)
        editAnimator.start()
    }

    private fun reverseEditAnimation() {
        editAnimator.setFloatValues(1f, 0f)
        editAnimator.start()
    }

    /**
     * Removes items in place through the iterator whose bookId is in deleteIds, keeping entries of
     * any other type. It then sets the same list again to refresh the adapter and runs the
     * animation back to leave select mode.
     */
    private fun removeDeletedItems() {
        val adapter = documentAdapter ?: return
        val deleteList = adapter.data ?: return
        deleteList.iterator().run {
            while (hasNext()) {
                val currentItem = next() as? DocumentBookEntity
                if (currentItem != null && deleteIds.contains(currentItem.bookId)) {
                    remove()
                }
            }
        }
        this.documentAdapter?.setNewData(deleteList)
        reverseEditAnimation()
        if (deleteList.isEmpty()) {
            getLoadingView()?.clearLoading()
        }
        // Tells the shared model whether any items remain after the delete.
        this.historyViewModel?.setAllSelected(deleteList.isNotEmpty())
        historyViewModel?.setDialogMessage()
    }

    private fun deleteSelectedBooks() {
        deleteIds.clear()
        for (entry in selectedBooks) {
            deleteIds.add(entry.value.bookId)
        }
        // Sends every selected id in one call with the flag true; the outcome comes back through
        // submitResult.
        viewModel.submitItemAction(deleteIds.toTypedArray(), true)
    }

    override fun prepare() {
        BusProvider.register(this)
        // Activity-scoped, so this fragment shares the instance with the host activity. It stays
        // null when there is no activity, and then none of its observers are attached.
        this.historyViewModel = activity?.let { ViewModelProviders.of(it).get(HistoryRecordViewModel::class.java) }
        this.editAnimator.run {
            // Each forward or backward sweep takes 300 ms.
            setDuration(300)
            setInterpolator(editInterpolator)
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animator: ValueAnimator) {
                    applyAnimationValue(animator)
                }
            })
        }
    }

    private fun setupRecyclerView() {
        val logEntity = DocumentLogEntity(3, viewModel, "my_bookmark_file", "my_bookmark", "select_document", JSONObject())
        this.documentAdapter = DocumentSearchAdapter(this, logEntity)
        this.documentAdapter?.setCallback(viewModel as SearchItemActionListener)
        (findCachedView(R.id.collectBookRv) as RecyclerView?)?.layoutManager = LinearLayoutManager(context)
        (findCachedView(R.id.collectBookRv) as RecyclerView?)?.adapter = documentAdapter
        (findCachedView(R.id.collectBookRv) as RecyclerView?)?.itemAnimator = null
        (findCachedView(R.id.collectBookRv) as RecyclerView?)?.addItemDecoration(SpacingItemDecoration(0.toPx()).apply {
            setIncludeBottomEdge(true)
            setLastBottomSpacing(48.toPx())
        })
        loadMoreView.setLoadingText(getString(R.string.entrance_search_loading))
        this.documentAdapter?.setLoadMoreView(loadMoreView)
        this.documentAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Pages continue with loadCollections(false); the true form is used only for the
                // full reload in onCollectBookEvent.
                if (viewModel.hasMore) {
                    viewModel.loadCollections(false)
                } else {
                    this@CollectDocumentFragment.documentAdapter?.loadMoreEnd()
                }
            }
        }, findCachedView(R.id.collectBookRv) as RecyclerView?)
    }

    /**
     * Title and confirmTips depend on whether every loaded item is selected; for example, 3 of 10
     * selected uses the count strings formatted with 3. More than one selection shows a confirm
     * dialog, exactly one deletes at once, and zero does nothing.
     */
    private fun showDeleteConfirm() {
        var size = selectedBooks.size
        // 删除对话框文案
        var title: String
        // Compares against loaded items only, so "all" means all pages fetched so far.
        if (documentAdapter?.data?.size == size) {
            // 删除全部文档
            title = getString(R.string.entrance_profile_collect_delete_dialog_tc)
            //删除对话框事件提示后续文案
            confirmTips = getString(R.string.entrance_profile_collect_tips_all)
        } else {
            // 删除部分文档
            title = String.format(getString(R.string.entrance_profile_collect_delete_dialog_tc_count), selectedBooks.size)
            confirmTips = String.format(getString(R.string.entrance_profile_collet_tips_unall), selectedBooks.size)
        }

        if (size > 1) {
            HistoryRecordHelper.showClearCacheDialog(activity, title, {
                deleteSelectedBooks()
            })
        } else if (selectedBooks.size == 1) {
            deleteSelectedBooks()
        }
    }

    /**
     * 收藏来源与收藏的事件
     */
    @Subscriber
    private fun onCollectBookEvent(event: CollectBookEvent) {
        // Sets the flag first so the reload's first emission replaces the list rather than
        // appending to it.
        this.shouldReplaceData = true
        viewModel.loadCollections(true)
    }

    /**
     * Gives every entity the same fraction on each frame, for example 0.5 halfway through.
     * showChooseIcon follows isSelectAll throughout, so icons hide at once when leaving the mode
     * while the fraction winds down. Every loaded row is rebound.
     */
    private fun applyAnimationValue(animator: ValueAnimator) {
        (animator.animatedValue as? Float)?.let {
            val animValue = it
            documentAdapter?.data?.let {
                for (item in it) {
                    (item as? DocumentBookEntity)?.let { entityItem ->
                        entityItem.chooseIconAnimFraction = animValue
                        entityItem.showChooseIcon = this@CollectDocumentFragment.isSelectAll
                    }
                }
                notifyItemsChanged(it as List<HistoryEntity>?)
            }
        }
    }

    /**
     * Toggles one position. setDeleteEnabled gets true only when the selection size equals the
     * loaded size, for example 4 of 4.
     */
    private fun toggleSelection(chooseEntity: BookChooseEntity) {
        val entity: DocumentBookEntity = chooseEntity.item
        val position = chooseEntity.position
        if (this.selectedBooks.containsKey(position)) {
            this.selectedBooks.remove(position)
        } else {
            this.selectedBooks[position] = entity
        }
        this.historyViewModel?.setTotalCount(this.selectedBooks.size)
        this.historyViewModel?.setDeleteEnabled(
            this.documentAdapter != null &&
                    this.documentAdapter!!.data != null &&
                    this.selectedBooks.size == this.documentAdapter!!.data!!.size
        )
    }

    private fun notifyItemsChanged(data: List<HistoryEntity>?) {
        if (data == null) {
            return
        }
        // The range covers the data items from position 0 only, not the load-more footer.
        this.documentAdapter?.notifyItemRangeChanged(0, data.size)
    }

    /**
     * Clears the map and every item's hasChoose before animating, so each mode change starts with
     * nothing selected. The reported count is then 0, so delete-enabled is true only for an empty
     * list (0 == 0).
     */
    private fun onSelectModeChanged(it: Pair<Int, Boolean>) {
        this.selectedBooks.clear()
        this.isSelectAll = it.second
        this.documentAdapter?.data?.let {
            for (item in it) {
                (item as DocumentBookEntity).hasChoose = false
            }
        }
        if (it.second) {
            startEditAnimation()
        } else {
            reverseEditAnimation()
        }
        this.historyViewModel?.setTotalCount(this.selectedBooks.size)
        this.historyViewModel?.setDeleteEnabled(
            this.documentAdapter != null &&
                    this.documentAdapter!!.data != null &&
                    this.selectedBooks.size == this.documentAdapter!!.data!!.size
        )
    }

    /**
     * True selects every loaded position. False clears the map once per item, which gives the same
     * result. For an empty list the range 0..-1 runs no iterations, but counts are still reported.
     */
    private fun setSelectAll(bl: Boolean) {
        this.isSelectAllPending = bl
        this.documentAdapter?.data?.let { data ->
            for (i in 0..data.size - 1) {
                // Stops early if the adapter or its data became null during the loop.
                val bookEntity = documentAdapter?.data?.get(i) ?: break
                (bookEntity as DocumentBookEntity).hasChoose = bl
                if (bl){
                    selectedBooks[i] = bookEntity
                }else{
                    selectedBooks.clear()
                }
            }

            historyViewModel?.setTotalCount(selectedBooks.size)
            historyViewModel?.setDeleteEnabled(documentAdapter?.data?.size == selectedBooks.size)
            notifyItemsChanged(documentAdapter?.data as List<HistoryEntity>?)
        }
    }

    /**
     * Created on first lookup and emptied in onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Misses fall back to findViewById on the current root and are stored. A null result is also
     * stored but counts as a miss, so it is looked up again. Before the view exists, or after it
     * is destroyed, the result is null.
     */
    override fun findCachedView(i: Int): View? {
        viewCache?.let {} ?: run {
            viewCache = HashMap()
        }
        var view = viewCache?.get(i)
        if (view != null) return view
        val rootView = getView() ?: return null
        view = rootView.findViewById(i)
        viewCache?.put(i, view)
        return view
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views so a recreated view hierarchy is never served views from the
        // destroyed one.
        clearViewCache()
    }
}
