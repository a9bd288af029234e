/*
 * Shows one tab of the user's history list, with tab 0 for question records and tab 1 for document
 * records, and runs its multi-select delete flow. The tab comes from the arguments, and
 * SearchHistoryViewModel loads the records and publishes them through LiveData into the adapter.
 * An activity-scoped HistoryRecordViewModel, shared with sibling tabs, carries edit-mode,
 * select-all and delete signals, and every handler filters them by tab position. Selections live
 * in two maps keyed by adapter position and feed counts back to that shared model. Deleting
 * removes rows from the adapter list, writes status 0 to SearchDatabase on the IO dispatcher,
 * tidies date headers, recounts and logs, while one ValueAnimator animates the choose icons when
 * edit mode toggles.
 */
package com.dalralor.entrance.profile.history

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.PathInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalralor.entrance.R
import com.dalralor.platform.services.Services
import com.dalralor.entrance.database.SearchDatabase
import com.dalralor.entrance.document.search.DocumentLogEntity
import com.dalralor.entrance.profile.history.entity.DocumentBookEntity
import com.dalralor.entrance.profile.history.entity.HistoryDateEntity
import com.dalralor.entrance.profile.history.entity.HistoryEntity
import com.dalralor.entrance.profile.history.entity.HistoryQuestionEntity
import com.dalralor.entrance.profile.history.viewholder.HistoryEndView
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.foundation.utils.SpacingItemDecoration
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.base.arch.LoadingController
import kotlinx.android.synthetic.main.entrance_search_history_fragment_layout.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * @Description 搜索页-我的记录-搜索历史记录
 */
class SearchHistoryFragment : BaseVMFragment<SearchHistoryViewModel>() {

    companion object

    /**
     * Set once in prepare; every observer below acts only when its tab matches this value.
     */
    private var tabPosition: Int = 0 // 0:搜索历史 1:文档历史
    /**
     * Taken from the activity, so every history tab instance shares it; it stays null when the
     * fragment has no activity at prepare time.
     */
    private var recordViewModel: HistoryRecordViewModel? = null
    /**
     * Footer shown once a tab holds 100 or more records; created in prepare, so it is null before
     * that or without a context.
     */
    private var endView: HistoryEndView? = null
    private val recordAdapter: HistoryRecordAdapter = HistoryRecordAdapter(this)
    /**
     * Edit-mode flags per tab, written by applyEditModeState and read on every animator frame to
     * set showChooseIcon.
     */
    private var questionAllSelected: Boolean = false
    private var documentAllSelected: Boolean = false
    /**
     * Selected entries keyed by adapter position, so choosing the same position twice removes it
     * again; their sizes drive the delete dialog, toast text and logging.
     */
    private val selectedQuestions: MutableMap<Int, HistoryQuestionEntity> = mutableMapOf()
    private val selectedDocuments: MutableMap<Int, DocumentBookEntity> = mutableMapOf()

    override fun createViewModel(): SearchHistoryViewModel {
        return ViewModelProviders.of(this).get(SearchHistoryViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.entrance_search_history_fragment_layout

    override fun getLoadingView(): LoadingController? = historyLoadingView

    override fun onResume() {
        super.onResume()
        if (!questionAllSelected && documentAllSelected) {
        }
    }

    override fun prepare() {
        // Falls back to tab 0 when there are no arguments.
        tabPosition = arguments?.getInt("key_cur_tab_pos") ?: 0
        recordViewModel = activity?.let { ViewModelProviders.of(it).get(HistoryRecordViewModel::class.java) }
        // Each frame writes the current fraction into every question and document row and rebinds
        // the whole list; the direction is set by playEnterAnimation or playExitAnimation.
        editAnimator.duration = 300
        editAnimator.interpolator = editInterpolator
        editAnimator.addUpdateListener { animator ->
            val factor = animator.animatedValue as? Float ?: return@addUpdateListener
            recordAdapter.data
                .forEach { entity ->
                    if (entity is DocumentBookEntity) {
                        entity.chooseIconAnimFraction = factor
                        entity.showChooseIcon = documentAllSelected
                    } else if (entity is HistoryQuestionEntity) {
                        entity.chooseIconAnimFraction = factor
                        entity.showChooseIcon = questionAllSelected
                    }
                }
            notifyRecordsChanged(recordAdapter.data)
        }
        endView = context?.let { HistoryEndView(it) }
    }

    /**
     * Rebinds rows 0 until size; a null list is ignored.
     */
    private fun notifyRecordsChanged(records: List<HistoryEntity?>?) {
        if (records == null) return
        recordAdapter.notifyItemRangeChanged(0, records.size)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Select and click events go to this fragment's view model, which republishes them as
        // selectedEvent and changeEvent, observed in initListeners.
        recordAdapter.setItemSelectListener(DocumentLogEntity(4, viewModel, "history_file", "my_history", "select_document"))
        recordAdapter.setItemClickListener(viewModel)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = recordAdapter
        recyclerView?.let {
            val itemDecoration = SpacingItemDecoration(0).apply {
                setIncludeBottomEdge(true)
                // Extra space below the last row, 48 converted to pixels.
                setLastBottomSpacing(48.toPx())
            }
            it.addItemDecoration(itemDecoration)
        }
    }

    override fun initListeners(view: View) {
        // 观察父类的状态
        recordViewModel?.itemSelected?.observe(this, Observer<Pair<Int, Boolean>> {
            // The pair is (tab, edit mode on); events meant for a sibling tab that shares the
            // activity model are dropped here.
            if (it.first != tabPosition) return@Observer
            applyEditModeState(it)
        })

        recordViewModel?.itemExpanded?.observe(this, Observer<Pair<Int, Boolean>> {
            // Here the Boolean means select all or clear all for this tab.
            if (it.first != tabPosition) return@Observer
            setAllItemsSelected(it.second)
        })

        recordViewModel?.selectedCount?.observe(this, Observer<Int> {
            // Any change of the shared selected count opens the delete flow; showDeleteDialog does
            // nothing when the current tab has no selection.
            showDeleteDialog()
        })

        // 观察子类内部状态
        viewModel.historyItems.observe(this, Observer<List<HistoryEntity>> { records ->
            if (tabPosition == 0) {
                // Question records for tab 0; an empty list resets the loading view, and edit mode
                // is offered only when there are records.
                recordAdapter.setNewData(records)
                if (records.isEmpty()) getLoadingView()?.resetLoading()
                recordViewModel?.setEditMode(records.isNotEmpty())
                // At 100 or more records the end-of-list tip becomes the footer; below that any
                // footer is removed, so the footer follows the count on each update.
                if (viewModel.historyCount >= 100) {
                    endView?.setEndTv(getString(R.string.entrance_history_end_tips))
                    endView?.let { recordAdapter.addFooterView(it, 0) }
                } else {
                    recordAdapter.removeAllFooterView()
                }
            }
        })

        viewModel.searchItems.observe(this, Observer<List<HistoryEntity>> { records ->
            if (tabPosition == 1) {
                // Same handling for document records on tab 1, except that the shared model is
                // told through setAllSelected.
                recordAdapter.setNewData(records)
                if (records.isEmpty()) getLoadingView()?.resetLoading()
                recordViewModel?.setAllSelected(records.isNotEmpty())
                if (viewModel.searchCount >= 100) {
                    endView?.setEndTv(getString(R.string.entrance_history_doc_end_tips))
                    endView?.let { recordAdapter.addFooterView(it, 0) }
                } else {
                    recordAdapter.removeAllFooterView()
                }
            }
        })

        viewModel.selectedEvent.observe(this, Observer<BookChooseEntity> { event ->
            if (tabPosition == 1) {
                // Choose events toggle membership only in the selection map of the matching tab.
                toggleDocumentSelection(event)
            }
        })

        viewModel.changeEvent.observe(this, Observer<QuestionChooseEntity> { event ->
            if (tabPosition == 0) {
                toggleQuestionSelection(event)
            }
        })

        // Loads data only after all observers are registered, so the first result is not missed.
        refreshData()
    }

    /**
     * Marks every question row (item type 2) or document row (type 3) as chosen or not. When
     * selecting, each row is stored under its adapter index; when clearing, the whole map is
     * emptied at the first matching row. Date rows never enter either map. Example: rows [date, q,
     * q] select-all gives questions {1, 2}.
     */
    private fun setAllItemsSelected(isSelect: Boolean) {
        recordAdapter.data.forEachIndexed { index, entity ->
            when (entity.itemType) {
                2 -> {
                    (entity as HistoryQuestionEntity).hasChoose = isSelect
                    if (isSelect) {
                        selectedQuestions[index] = entity
                    } else {
                        selectedQuestions.clear()
                    }
                }
                3 -> {
                    (entity as DocumentBookEntity).hasChoose = isSelect
                    if (isSelect) {
                        selectedDocuments[index] = entity
                    } else {
                        selectedDocuments.clear()
                    }
                }
            }
        }
        when (tabPosition) {
            // Select-all sets the shared total to the tab's full count; clearing leaves the total
            // unchanged here.
            0 -> if (isSelect) recordViewModel?.setTotalCount(viewModel.historyCount)
            1 -> if (isSelect) recordViewModel?.setTotalCount(viewModel.searchCount)
        }
        recordAdapter.notifyDataSetChanged()
    }

    /**
     * Entering or leaving edit mode always starts from an empty selection and clears hasChoose on
     * every row, then animates the choose icons in or out.
     */
    private fun applyEditModeState(status: Pair<Int, Boolean>) {
        selectedQuestions.clear()
        selectedDocuments.clear()
        when (status.first) {
            // Only the flag of the tab named in the pair changes; the animator listener reads it
            // to decide showChooseIcon.
            0 -> questionAllSelected = status.second
            1 -> documentAllSelected = status.second
        }
        recordAdapter.data.forEach { entity ->
            when (entity.itemType) {
                2 -> {
                    (entity as HistoryQuestionEntity).apply {
                        showChooseIcon = status.second
                        hasChoose = false
                    }
                }
                3 -> {
                    (entity as DocumentBookEntity).apply {
                        showChooseIcon = status.second
                        hasChoose = false
                    }
                }
            }
        }
        if (status.second) {
            playEnterAnimation()
        } else {
            playExitAnimation()
        }
    }

    private fun toggleQuestionSelection(event: QuestionChooseEntity) {
        // Example: choosing positions 2 and 4, then 2 again, leaves {4} and reports a total of 1.
        if (selectedQuestions.containsKey(event.position)) {
            selectedQuestions.remove(event.position)
        } else {
            selectedQuestions[event.position] = event.item
        }
        recordViewModel?.setTotalCount(selectedQuestions.size)
        // True only when every question counted in historyCount is selected, such as 5 of 5.
        recordViewModel?.setDeleteEnabled(selectedQuestions.size == viewModel.historyCount)
    }

    private fun toggleDocumentSelection(event: BookChooseEntity) {
        if (selectedDocuments.containsKey(event.position)) {
            selectedDocuments.remove(event.position)
        } else {
            selectedDocuments[event.position] = event.item
        }
        recordViewModel?.setTotalCount(selectedDocuments.size)
        // Same rule for documents, measured against searchCount.
        recordViewModel?.setDeleteEnabled(selectedDocuments.size == viewModel.searchCount)
    }

    /**
     * Initialised at construction, so prepare can configure it before any view exists; one
     * instance serves both directions.
     */
    private var editAnimator = ValueAnimator.ofFloat(0F, 1F)
    /**
     * Cubic Bézier curve with control points (0.34, 0.69) and (0.1, 1).
     */
    private val editInterpolator = PathInterpolator(0.34F, 0.69F, 0.1F, 1F)

    private fun playEnterAnimation() {
        // Runs the shared animator from 0 to 1; playExitAnimation runs it from 1 to 0.
        editAnimator.setFloatValues(0F, 1F)
        editAnimator.start()
    }

    private fun playExitAnimation() {
        editAnimator.setFloatValues(1F, 0F)
        editAnimator.start()
    }

    private fun refreshData() {
        if (tabPosition == 0) {
            // Only the current tab's list is loaded, off the main thread; results come back
            // through the LiveData observers above.
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.loadHistory()
            }
        }
        if (tabPosition == 1) {
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.loadSearchHistory()
            }
        }
    }

    private fun deleteQuestionSelected() {
        // Logging only. For example, historyCount 10 with 3 selected logs delete_count 3 and
        // remaining_count 7; one deletion logs delete, more log delete_confirm. Callers run this
        // right after confirmDeleteQuestion, whose main-dispatcher block is posted rather than run
        // inline, so these counts are read before the recount.
        val extra = JSONObject().apply {
            put("delete_count", selectedQuestions.size)
            put("remaining_count", viewModel.historyCount - selectedQuestions.size)
            put("tag", "question")
        }
        EntranceLogUtils.logEvent(
            if (selectedQuestions.size == 1) "delete" else "delete_confirm",
            "my_history",
            extra = extra
        )
    }

    private fun deleteDocumentSelected() {
        val extra = JSONObject().apply {
            put("delete_count", selectedDocuments.size)
            put("remaining_count", viewModel.searchCount - selectedDocuments.size)
            put("tag", "document")
        }
        EntranceLogUtils.logEvent(
            if (selectedDocuments.size == 1) "delete" else "delete_confirm",
            "my_history",
            extra = extra
        )
    }

    /**
     * Texts or book ids of the selected entries, rebuilt at each delete and used to match rows.
     */
    private val selectedQuestionIds: MutableList<String> = mutableListOf()
    private val selectedDocumentIds: MutableList<String> = mutableListOf()

    private fun confirmDeleteQuestion() {
        // Rows are matched by text, so every question row whose text equals a selected one is
        // removed, not only the selected position.
        selectedQuestionIds.clear()
        selectedQuestions.entries.forEach { selectedQuestionIds.add(it.value.text) }
        // Runs on the main dispatcher so the adapter list can be edited, and switches to IO for
        // each status update, which is scoped to the account service's user id.
        lifecycleScope.launch(Dispatchers.Main) {
            val list = recordAdapter.data
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item is HistoryQuestionEntity) {
                    if (selectedQuestionIds.contains(item.text)) {
                        iterator.remove()
                        recordAdapter.notifyDataSetChanged()
                        // The loop suspends here for each removed row, so the database updates
                        // finish one after another before the header cleanup starts.
                        withContext(Dispatchers.IO) {
                            SearchDatabase.getInstance().getSearchHistoryDao().updateStatus(item.text, 0, Services.getAccountService()?.userId ?: "")
                        }
                    }
                }
            }
            // Drop a date header that is directly followed by another date header
            val snapshot = mutableListOf<HistoryEntity>()
            // The copy keeps indices fixed while headerIterator removes from the live list. The
            // iterator advances exactly once per index, so each remove drops the element at
            // snapshot[index]. Example: [date A, date B, q] loses date A.
            snapshot.addAll(list)
            val headerIterator = list.iterator()
            for (index in 0 until snapshot.size - 1) {
                headerIterator.next()
                val current = snapshot[index]
                val next = snapshot[index + 1]
                if (current is HistoryDateEntity && next is HistoryDateEntity) {
                    headerIterator.remove()
                }
                if (current is HistoryQuestionEntity && next is HistoryDateEntity) {
                    // A question directly above a date header loses its separator line.
                    current.showSeparation = false
                }
            }
            // A header left at the end has no rows under it and is removed.
            if (list.isNotEmpty() && list.last() is HistoryDateEntity) {
                val index = list.size -1
                list.removeAt(index)
            }
            // The last question row gets no separator below it.
            if (list.isNotEmpty() && list.last() is HistoryQuestionEntity) {
                (list.last() as HistoryQuestionEntity).showSeparation = false
            }
            questionAllSelected = false
            // Recounts both types from what remains and drops the 100-record footer if the count
            // fell below 100.
            updateSelectionCounts(list)
            recordAdapter.setNewData(list)
            playExitAnimation()
            recordViewModel?.setEditMode(list.isNotEmpty())
            // selectedQuestions still holds the removed entries here, so the number shown is how
            // many were deleted; a history count of 0 picks the all-deleted text.
            recordViewModel?.setToastMessage(
                if (viewModel.historyCount == 0) getString(R.string.entrance_profile_history_delete_tips_all)
                else String.format(getString(R.string.entrance_profile_history_delete_tips_unall), selectedQuestions.size)
            )
            if (list.isEmpty()) {
                getLoadingView()?.resetLoading()
            }
        }
    }

    private fun confirmDeleteDocument() {
        selectedDocumentIds.clear()
        // Same flow for documents, matching rows by bookId; this database update takes no user id.
        selectedDocuments.entries.forEach { selectedDocumentIds.add(it.value.bookId) }
        lifecycleScope.launch(Dispatchers.Main) {
            val list = recordAdapter.data
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item is DocumentBookEntity) {
                    if (selectedDocumentIds.contains(item.bookId)) {
                        iterator.remove()
                        withContext(Dispatchers.IO) {
                            SearchDatabase.getInstance().getDocumentHistoryDao().updateDocumentStatus(item.bookId, 0)
                        }
                    }
                }
            }
            // Drop a date header that is directly followed by another date header
            val snapshot = mutableListOf<HistoryEntity>()
            snapshot.addAll(list)
            val headerIterator = list.iterator()
            for (index in 0 until snapshot.size - 1) {
                headerIterator.next()
                val current = snapshot[index]
                val next = snapshot[index + 1]
                if (current is HistoryDateEntity && next is HistoryDateEntity) {
                    headerIterator.remove()
                }
                if (current is HistoryQuestionEntity && next is HistoryDateEntity) {
                    current.showSeparation = false
                }
            }
            if (list.isNotEmpty() && list.last() is HistoryDateEntity) {
                val index = list.size -1
                list.removeAt(index)
            }
            documentAllSelected = false
            updateSelectionCounts(list)
            recordAdapter.setNewData(list)
            playExitAnimation()
            // Tells the shared model whether any document rows remain, and passes the result text
            // through setDialogMessage.
            recordViewModel?.setAllSelected(list.isNotEmpty())
            recordViewModel?.setDialogMessage(
                if (viewModel.searchCount == 0) getString(R.string.entrance_profile_history_delete_tips_all)
                else String.format(getString(R.string.entrance_profile_history_delete_tips_unall), selectedDocuments.size)
            )
            if (list.isEmpty()) {
                getLoadingView()?.resetLoading()
            }
        }
    }

    /**
     * The shared model's position picks the tab. With more than one selected row a confirmation
     * dialog opens, and deletion and logging run on confirm, while cancel only logs delete_cancel.
     * With exactly one, deletion runs at once; with none, nothing happens.
     */
    private fun showDeleteDialog() {
        val deleteHistoryType = recordViewModel?.position
        if (deleteHistoryType == 0) {
            // The title is the delete-all text when every row is selected, otherwise the count
            // formatted into the other string.
            val title = if (selectedQuestions.size == viewModel.historyCount) getString(R.string.entrance_profile_history_delete_dialog_tc)
            else String.format(getString(R.string.entrance_profile_history_delete_dialog_tc_count), selectedQuestions.size)
            if (selectedQuestions.size > 1) {
                HistoryRecordHelper.showClearCacheDialog(
                    activity,
                    title,
                    {
                        confirmDeleteQuestion()
                        deleteQuestionSelected()
                    },
                    {
                        val extra = JSONObject().apply { put("tag", "question") }
                        EntranceLogUtils.logEvent("delete_cancel", "my_history", extra = extra)
                    }
                )
            } else if (selectedQuestions.size == 1) {
                confirmDeleteQuestion()
                deleteQuestionSelected()
            }
        } else if (deleteHistoryType == 1) {
            val title = if (selectedDocuments.size == viewModel.searchCount) getString(R.string.entrance_profile_history_delete_dialog_tc)
            else String.format(getString(R.string.entrance_profile_history_delete_dialog_tc_count), selectedDocuments.size)
            if (selectedDocuments.size > 1) {
                HistoryRecordHelper.showClearCacheDialog(
                    activity,
                    title,
                    {
                        confirmDeleteDocument()
                        deleteDocumentSelected()
                    },
                    {
                        val extra = JSONObject().apply { put("tag", "document") }
                        EntranceLogUtils.logEvent("delete_cancel", "my_history", extra = extra)
                    }
                )
            } else if (selectedDocuments.size == 1) {
                confirmDeleteDocument()
                deleteDocumentSelected()
            }
        }
    }

    /**
     * Counts question and document rows in the remaining list and writes both counts to the view
     * model; date rows count toward neither.
     */
    private fun updateSelectionCounts(records: List<HistoryEntity>) {
        var questionCount = 0
        var docCount = 0
        records.forEach {
            if (it is HistoryQuestionEntity) questionCount++
            if (it is DocumentBookEntity) docCount++
        }
        viewModel.historyCount = questionCount
        viewModel.searchCount = docCount
        // Example: 100 questions with 2 deleted leaves 98, so the end footer is removed.
        if (tabPosition == 0 && viewModel.historyCount < 100) {
            recordAdapter.removeAllFooterView()
        }
        if (tabPosition == 1 && viewModel.searchCount < 100) {
            recordAdapter.removeAllFooterView()
        }
    }
}
