/*
 * Shows one document's chapter catalogue under a header view and a toolbar with back, feedback and
 * share actions. Book details and catalogue items arrive through the view model's LiveData and are
 * passed on to the header view and the adapter. Tapping a chapter moves the highlight, stores the
 * chapter index in SearchDetailCache, opens the reader route and logs the click. The selected
 * position and the duration helper are shared across callbacks: onResume restores the highlight
 * from the cache and starts timing, and onPause reads the elapsed time into a stay_page event.
 */
package com.dalralor.entrance.document.searchdetail

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.SearchFeedBackDialog
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.entrance.util.LoginHelper
import com.dalralor.entrance.util.ShareUtils
import com.dalralor.foundation.utils.SpacingItemDecoration
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.platform.ui.widget.CommonToolbar
import com.dalralor.platform.utils.LogDurationHelper
import org.json.JSONObject

class DocumentSearchDetailFragment : BaseVMFragment<DocumentSearchDetailViewModel>() {
    /**
     * Created in prepare. Until then the ?. calls in onResume and onPause do nothing. recordStart
     * and getDuration must use the same key string so the duration can be read back.
     */
    private var logDurationHelper: LogDurationHelper? = null
    /**
     * One adapter is kept for the fragment's lifetime, and the itemsLiveData observer replaces its
     * data.
     */
    private val catalogueAdapter: DocumentCatalogueAdapter = DocumentCatalogueAdapter()
    // 记录已经选中的item
    private var selectedPosition = -1

    override fun getLayoutId(): Int {
        return R.layout.entrance_document_search_detail_layout
    }

    override fun createViewModel(): DocumentSearchDetailViewModel {
        return DocumentSearchDetailViewModel()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        logDurationHelper?.recordStart("key_document_search_detail_duration")
        // Clears the old highlight before reading the cached index. If the cache now holds a
        // different chapter, the previously highlighted row is not left selected.
        updateItemSelection(false)
        this.selectedPosition =
            SearchDetailCache.getChapterIndex(viewModel.bookId)
        updateItemSelection(true)
    }

    override fun prepare() {
        logDurationHelper = LogDurationHelper(this)
        val extraParams = JSONObject()
        extraParams.put("search_id", viewModel.searchId)
        extraParams.put("book_id", viewModel.bookId)
        extraParams.put("rank", viewModel.rank)
        EntranceLogUtils.logEnterPageEvent(
            pageName = "document_catalog",
            enterFrom = viewModel.enterFrom,
            enterEvent = "select_document",
            extra = extraParams
        )
    }

    override fun onPause() {
        super.onPause()
        val extraParams = JSONObject()
        // Falls back to 0L when the helper was never created.
        extraParams.put("duration", logDurationHelper?.getDuration("key_document_search_detail_duration") ?: 0L)
        extraParams.put("search_id", viewModel.searchId)
        extraParams.put("book_id", viewModel.bookId)
        EntranceLogUtils.logEvent(
            "stay_page",
            "document_catalog",
            extra = extraParams
        )
    }

    /**
     * Sets the selected flag on the item at selectedPosition and redraws only that row.
     */
    private fun updateItemSelection(selected: Boolean) {
        val position = selectedPosition
        // Out-of-range positions do nothing. With 5 items, positions -1 and 5 are skipped, and so
        // is any position before data has loaded.
        if (position in 0 until catalogueAdapter.data.size) {
            val item = catalogueAdapter.data[position]
            item.selected = selected
            catalogueAdapter.notifyItemChanged(position)
        }
    }

    override fun initListeners(parent: View) {
        // The same RecyclerView is looked up three times. Each lookup is skipped when view is
        // null.
        view?.findViewById<RecyclerView>(R.id.catalogueRv)?.apply {
            layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }
        view?.findViewById<RecyclerView>(R.id.catalogueRv)?.adapter =
            catalogueAdapter
        view?.findViewById<RecyclerView>(R.id.catalogueRv)?.addItemDecoration(
            SpacingItemDecoration(6.toPx()).apply {
                setIncludeBottomEdge(true)
                setLastBottomSpacing(40.toPx())
            }
        )
        view?.findViewById<DocumentSearchDetailHeaderView>(R.id.detailHeaderView)?.bindViewModel(
            lifecycleOwner = this,
            viewModel = viewModel
        )
        // The order matters: clear the old row, compare with the old position, then store and
        // highlight the new one. Comparing after the assignment would always give true.
        catalogueAdapter.setOnItemClickListener { _, _, position ->
            updateItemSelection(false)
            // Is true only when the tapped row is already selected. If row 2 is selected, tapping
            // 2 gives true and tapping 3 gives false. The reader receives this as doc_visited.
            val hasAlreadyVisited = selectedPosition == position
            selectedPosition = position
            // Persisted so that onResume can restore the highlight after the reader returns.
            SearchDetailCache.saveChapterIndex(viewModel.bookId, selectedPosition)
            updateItemSelection(true)
            val bundle = Bundle().apply {
                putString("book_id", viewModel.bookId)
                putInt("book_type", 1)
                putString(
                    "chapter_id",
                    catalogueAdapter.data[position]?.chapter?.id ?: ""
                )
                putString("search_id", viewModel.searchId)
                putBoolean("doc_visited", hasAlreadyVisited)
                putInt("key_document_rank", viewModel.rank)
                putString("enter_from", viewModel.enterFrom)
            }
            RouteNavigator.openWithOptions(context, "//document/reader", bundle)
            val extraParams = JSONObject()
            extraParams.put("search_id", viewModel.searchId)
            extraParams.put("book_id", viewModel.bookId)
            extraParams.put("chapter_id", catalogueAdapter.data[position]?.chapter?.id ?: "")
            EntranceLogUtils.logClickButton(
                content = "select_chapter",
                pageName = "document_catalog",
                extra = extraParams
            )
        }
        // Both observers are tied to the fragment's lifecycle, so updates stop when it is
        // destroyed.
        viewModel.bookDetailLiveData.observe(this) {
            view?.findViewById<DocumentSearchDetailHeaderView>(R.id.detailHeaderView)?.bindBookDetail(it)
        }
        viewModel.itemsLiveData.observe(this) { items ->
            catalogueAdapter.setNewData(items)
        }
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        view?.findViewById<CommonToolbar>(R.id.toolBar)?.applyBuilder(
            CommonToolbar.Builder()
                .setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) {
                    // The activity is finished first, but the rest of the lambda still runs, so
                    // both logs below are still sent. Page type 3 also logs re-entry into the
                    // search result page.
                    activity?.finish()
                    if (viewModel.pageType == 3) {
                        val extraParams = JSONObject()
                        extraParams.put("search_id", viewModel.searchId)
                        EntranceLogUtils.logEnterPageEvent(
                            pageName = "document_search_result",
                            enterFrom = "document_catalog",
                            enterEvent = "exit_document",
                            extra = extraParams
                        )
                    }
                    // This click log is sent for every page type.
                    val extraParams = JSONObject()
                    extraParams.put("search_id", viewModel.searchId)
                    extraParams.put("book_id", viewModel.bookId)
                    EntranceLogUtils.logClickButton(
                        content = "exit_document",
                        pageName = "document_catalog",
                        extra = extraParams
                    )
                }
                .setRightFirstIcon(R.drawable.platform_ic_feedback_black) {
                    context?.let { ctx ->
                        LoginHelper.showLoginDialog(context = ctx) {
                            val feedBackDialog =
                                SearchFeedBackDialog(ctx)
                            viewModel.resultEntity?.let {
                                feedBackDialog.bindFeedback(it, viewModel, true)
                            }
                            feedBackDialog.show()
                        }

                    }
                    // These two events are logged right away on tap, before any login completes,
                    // and so even if the dialog never shows.
                    val extraParams = JSONObject()
                    extraParams.put("search_id", viewModel.searchId)
                    extraParams.put("book_id", viewModel.bookId)
                    EntranceLogUtils.logClickButton(
                        content = "result_feedback",
                        pageName = "document_catalog",
                        extra = extraParams
                    )
                    EntranceLogUtils.logEvent(
                        "popup_show",
                        pageName = "document_catalog",
                        content = "feedback_start",
                        extra = extraParams
                    )
                }
                .setRightSecondIcon(R.drawable.entrance_ic_document_share_icon) {
                    // When activity is null, the share dialog is skipped but the click is still
                    // logged below.
                    if (activity != null) {
                        val share = viewModel.share
                        if (share == null) {
                            // Leaves the whole lambda, so a missing share payload also skips the
                            // share_result log.
                            return@setRightSecondIcon
                        }
                        val extraParams = JSONObject()
                        extraParams.put(
                            "page_name",
                            "document_catalog"
                        )
                        extraParams.put("search_id", viewModel.searchId)
                        extraParams.put("book_id", viewModel.bookId)
                        ShareUtils.showShareDialog(
                            activity as Activity,
                            share.schema,
                            share.title,
                            share.content,
                            share.iconUrl,
                            extraParams
                        )
                    }
                    // Is reached only when share is non-null or activity is null.
                    val extraParams = JSONObject()
                    extraParams.put("search_id", viewModel.searchId)
                    extraParams.put("book_id", viewModel.bookId)
                    EntranceLogUtils.logClickButton(
                        content = "share_result",
                        pageName = "document_catalog",
                        extra = extraParams
                    )
                }
                .setFirstMargin(16.toPx())
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
