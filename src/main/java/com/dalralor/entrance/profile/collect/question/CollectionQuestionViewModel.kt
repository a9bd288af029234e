/*
 * Runs a paged list of collected question items. It fetches each page from the list-collection
 * endpoint, turns the items into plain-text entities, diffs the new list against the current one
 * off the main thread and publishes the result through LiveData. An edit mode shows a choose icon
 * on each item, animated by one shared ValueAnimator, and tracks selected items by position. The
 * selection is deleted through the item-action endpoint, and the removed rows are then diffed out
 * of the list. collectionList is the shared state that loading, selection, animation and deletion
 * all read and replace, while item gestures and feedback are passed on to a lazily built
 * SearchResultActionHandler.
 */
package com.dalralor.entrance.profile.collect.question

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.view.animation.PathInterpolator
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import com.dallaren.quality.QualityReporter
import com.dallaren.quality.SceneInfo
import com.ss.android.common.util.NetworkUtils
import com.dalralor.entrance.R
import com.dalralor.entrance.document.searchdetail.SkeletonEntityFactory
import com.dalralor.entrance.profile.history.HistoryRecordHelper
import com.dalralor.entrance.searchresult.FeedbackController
import com.dalralor.entrance.searchresult.entities.AnswerItemLogInfo
import com.dalralor.entrance.searchresult.entities.ItemEntity
import com.dalralor.entrance.searchresult.entities.PlaceholderItemEntity
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity
import com.dalralor.entrance.searchresult.entities.ShareEntity
import com.dalralor.entrance.searchresult.entities.convertToPlainTextEntity
import com.dalralor.entrance.searchresult.utils.BaseSearchLogHelper
import com.dalralor.entrance.searchresult.utils.PageNameProvider
import com.dalralor.entrance.searchresult.utils.SearchLogger
import com.dalralor.entrance.searchresult.viewholders.SearchResultActionHandler
import com.dalralor.entrance.searchresult.viewholders.SearchResultCallback
import com.dalralor.entrance.searchresult.viewmodels.DiffResultHolder
import com.dalralor.quality.DefaultQualityScene
import com.dalralor.entrance.searchresult.viewmodels.QualitySceneProvider
import com.dalralor.entrance.searchresult.viewmodels.SearchResultDiffCallback
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.unsafeLazy
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.base.arch.LoadingStyle
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.platform.ui.widget.LoadMoreFooterStatus
import com.dalralor.quality.business.CollectionQualityScene
import com.dalralor.network.ApiError
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.xxy.model.nano.ReqOfCommitSearchFeedback
import com.dalralor.xxy.model.nano.ReqOfItemAction
import com.dalralor.xxy.model.nano.RespOfListCollection
import com.dalralor.xxy.model.nano.SearchResultItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList

class CollectionQuestionViewModel : BaseViewModel(), FeedbackController, SearchResultCallback {

    companion object

    // 加载更多状态管理
    private var requestOffset: Long = 0
    /**
     * Set only by updateHasMore from the latest successful page's flag, so it stays false until
     * the first page arrives.
     */
    var hasMore: Boolean = false
        private set
    val loadMoreStatus = MutableLiveData<LoadMoreFooterStatus>()
    val listState = MutableLiveData<DiffResultHolder>()
    val selectedCount = MutableLiveData<Int>()
    val allSelected = MutableLiveData<Boolean>()
    val refreshEvent = MutableLiveData<Unit>()
    /**
     * Set to true just before the delete request and cleared in both the failure callback and the
     * response callback.
     */
    @Volatile
    private var isDeleting = false

    private var editMode: Boolean = false
    /**
     * Read by toCollectionItems to pre-choose new items in edit mode, and after every successful
     * load to call onSelectAll.
     */
    private var selectAllOnLoad = false // 加载完成后是否全选
    /**
     * Connectivity is checked first: with no network the no-net toast shows whatever the code is.
     * Otherwise errNo 10016 shows nothing and any other code shows the generic failure toast.
     */
    private val actionErrorBlock: (Int) -> Unit = {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            ToastUtils2.showToast(R.string.network_no_net)
        } else when (it) {
            10016 -> {}
            // 其他错误
            else -> ToastUtils2.showToast(R.string.entrance_operation_failed)
        }
    }

    /**
     * Takes effect only for pages that arrive after the call, because it is read when a response
     * is converted.
     */
    fun setSelectAllOnLoad(selectAllOnLoad: Boolean) {
        this.selectAllOnLoad = selectAllOnLoad
    }

    override fun onCopyText(copyText: String, originalData: SearchResultPlainTextEntity, log: AnswerItemLogInfo?) {
        plainTextController.onCopyText(copyText, originalData, log)
    }

    override fun onPlainTextClicked(
        data: ShareEntity,
        plainTextEntity: SearchResultPlainTextEntity,
        log: AnswerItemLogInfo?
    ) {
        plainTextController.onPlainTextClicked(data, plainTextEntity, log)
    }

    override fun onResultItemAction(item: SearchResultItem?, originData: PlaceholderItemEntity) {
        plainTextController.onResultItemAction(item, originData)
    }

    /**
     * Sends the ids with fixed actionType and itemType values and with recall taken from
     * isOperation. On failure it reports the error, clears the deleting flag, shows a toast,
     * leaves edit mode and posts refreshEvent. On errNo 0 it animates the removal and shows the
     * tipText prepared by showConfirmDialog. The lambda after LoadingStyle.Dark posts emptyEvent
     * if collectionList is empty at the moment it runs.
     */
    fun submitCollectData(bookIds: Array<String>, isOperation: Boolean) {
        val req = ReqOfItemAction().apply {
            this.actionType = 3
            this.itemType = 2
            this.itemIds = bookIds
            this.recall = isOperation
        }
        isDeleting = true
        val apiMonitor = ApiRequestReporter(
            QualityReporter.createEvent(CollectionQualityScene.QuestionItemAction), "/el/v0/app/itemAction"
        )
        val call = ClientApiHolder.getClientApi().ItemAction(req)
        requestCall(false, call, {
            apiMonitor.reportException(it)
            actionErrorBlock
            setDeleting(false)
            ToastUtils2.showToast(getStringRes(R.string.entrance_profile_collect_error_tips))
            // Leaving edit mode here unchecks every item, clears the selection and runs the icon
            // animation backwards.
            setEditMode(0, false)
            refreshEvent.postValue(Unit)
        }, LoadingStyle.Dark, {
            if (collectionList.isEmpty()) {
                emptyEvent.postValue(Unit)
            }
        }) {
            setDeleting(false)
            if (it.errNo == 0) {
                apiMonitor.reportEnd()
                updateDeleteAnim(bookIds)
                ToastUtils2.showToast(tipText)
            } else {
                apiMonitor.reportException(ApiError(it.errNo, it.errTips))
                // errNo 10016 ends without a toast, as it also does in onRequestCollectionSuccess.
                if (it.errNo != 10016) {
                    ToastUtils2.showToast(R.string.network_no_net)
                }
            }
        }
    }

    fun setDeleting(isDeleting: Boolean) {
        this.isDeleting = isDeleting
    }

    /**
     * One animator serves both directions: startEditAnim and reverseEditAnim reset its range
     * before each start, so a new start replaces the one still running.
     */
    private val editAnimator = ValueAnimator.ofFloat(0F, 1F)
    /**
     * PathInterpolator with these four values follows a cubic Bézier from (0,0) to (1,1) through
     * the two given control points.
     */
    private val mInterpolator = PathInterpolator(0.34F, 0.69F, 0.1F, 1F)
    /**
     * Keyed by position. onItemSelected uses the adapter position and onSelectAll uses the index
     * in collectionList, so the two key schemes must line up for the counts to be right.
     */
    private val selectedItems = mutableMapOf<Int, SearchResultPlainTextEntity>()
    /**
     * Filled by showConfirmDialog before the delete request and shown only when the delete
     * succeeds.
     */
    private var tipText = ""

    /**
     * The update listener makes every frame of editAnimator go through applyAnimation.
     */
    init {
        editAnimator.apply {
            duration = 300L
            interpolator = mInterpolator
            addUpdateListener { applyAnimation(it) }
        }
    }

    /**
     * Works on a copy, so collectionList stays the old list while DiffUtil compares old against
     * new. For example, with [a, b, c] and ids [b], newList is [a, c] and the diff reports one
     * removal at position 1. The list is then published and swapped in on Main, and edit mode is
     * animated back.
     */
    private suspend fun updateDeleteAnim(bookIds: Array<String>) {
        withContext(Dispatchers.Default) {
            val newList = ArrayList(collectionList)
            val iterator = newList.iterator()
            while (iterator.hasNext()) {
                val entity = iterator.next() as? SearchResultPlainTextEntity
                // Entities that are not plain text cast to null, and null is never among the ids,
                // so those rows are always kept.
                if (entity?.questionNum in bookIds) iterator.remove()
            }
            // 使用DiffUtil计算差异
            val diffCallback = SearchResultDiffCallback(collectionList, newList)
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            // Switching to Main is needed because setValue and the animator start must run on the
            // main thread.
            withContext(Dispatchers.Main) {
                // 更新列表数据
                listData.setValue(DiffResultHolder(newList, diffResult, false))
                collectionList = newList
                reverseEditAnim()
                refreshEvent.postValue(Unit)
                if (collectionList.isEmpty()) emptyEvent.postValue(Unit)
            }
        }
    }

    /**
     * Acts only when context is non-null and position is 0. The dialog and tip use the all-items
     * wording when the selection count equals the list size, and the count wording otherwise. For
     * example, 3 of 5 selected gives texts formatted with 3. A single selected item is deleted
     * without a dialog.
     */
    fun showConfirmDialog(position: Int, context: Activity?) {
        if (context != null && position == 0) {
            val toast: String
            if (selectedItems.size == collectionList.size) {
                toast = getStringRes(R.string.entrance_profile_collect_delete_dialog_tc)
                tipText = getStringRes(R.string.entrance_profile_collect_tips_all)
            } else {
                toast = String.format(
                    getStringRes(R.string.entrance_profile_collect_delete_dialog_tc_count),
                    selectedItems.size
                )
                tipText = String.format(
                    getStringRes(R.string.entrance_profile_collet_tips_unall),
                    selectedItems.size
                )
            }
            if (selectedItems.size > 1) {
                HistoryRecordHelper.showClearCacheDialog(context, toast, {
                    confirmDeleteSelected()
                })
            } else {
                confirmDeleteSelected()
            }
        }
    }

    /**
     * When selecting, each plain-text entity is marked and put into the map by its index. When
     * deselecting, the map is cleared. The list is republished without a diff result, and the
     * counters are recomputed.
     */
    fun onSelectAll(position: Int, isSelectedAll: Boolean) {
        if (position != 0) return
        collectionList.forEachIndexed { index, entity ->
            if (entity is SearchResultPlainTextEntity) {
                entity.hasChoose = isSelectedAll
                if (isSelectedAll) selectedItems[index] = entity
                else selectedItems.clear()
            }
        }
        listState.setValue(DiffResultHolder(collectionList, null, false))
        refreshSelectionState()
    }

    /**
     * Toggles the map entry for this position whatever isSelected says. The entity's hasChoose
     * flag is not touched here.
     */
    override fun onItemSelected(data: SearchResultPlainTextEntity, adapterPosition: Int, isSelected: Boolean) {

        if (selectedItems.containsKey(adapterPosition)) selectedItems.remove(adapterPosition)
        else selectedItems[adapterPosition] = data
        refreshSelectionState()
    }

    override fun onItemLongPressed(data: SearchResultPlainTextEntity) = plainTextController.onItemLongPressed(data)

    override fun onItemDoubleTapped(data: SearchResultPlainTextEntity) = plainTextController.onItemDoubleTapped(data)

    override fun onItemShown(data: SearchResultPlainTextEntity) = plainTextController.onItemShown(data)

    override fun onItemHidden(data: SearchResultPlainTextEntity) = plainTextController.onItemHidden(data)

    override fun onItemRetried(data: SearchResultPlainTextEntity) = plainTextController.onItemRetried(data)

    override fun onPageChanged(source: Int) {}

    override fun submitFeedback(
        req: ReqOfCommitSearchFeedback,
        errorCallback: (Throwable) -> Unit,
        callback: () -> Unit
    ) {
        plainTextController.submitFeedback(req, errorCallback, callback)
    }

    // 提问列表页数据
    val listData = MutableLiveData<DiffResultHolder>()

    // 列表为空事件
    val emptyEvent = MutableLiveData<Unit>()

    /**
     * Always replaced as a whole (by splitCollectionPage and updateDeleteAnim) rather than edited
     * in place. Only the entities' flags are mutated.
     */
    private var collectionList: MutableList<ItemEntity> = mutableListOf()
    /**
     * Logging for this screen reports the fixed page name "my_bookmark".
     */
    private val logHelper: BaseSearchLogHelper by unsafeLazy {
        BaseSearchLogHelper(object : PageNameProvider {
            override fun getPageName(): String = "my_bookmark"
        }, false, null)
    }
    /**
     * Built on first use with the current context. It is given collection-specific quality scenes
     * for item actions and feedback, and the default scene for user info.
     */
    private val plainTextController: SearchResultActionHandler by unsafeLazy {
        SearchResultActionHandler(this@CollectionQuestionViewModel, getContext(), logHelper).apply {
            setPageViewModel(object : QualitySceneProvider {
                override val itemActionScene: SceneInfo = CollectionQualityScene.QuestionItemAction
                override val searchFeedbackScene: SceneInfo = CollectionQualityScene.Feedback
                override val reportUserInfoScene: SceneInfo = DefaultQualityScene
            })
        }
    }

    override fun getSearchLogHelper(): SearchLogger = logHelper

    // 对外的item变化管道
    val singleItemChangeLiveData: MutableLiveData<ItemEntity> by unsafeLazy {
        plainTextController.liveData
    }

    override fun onAttach() {
        plainTextController.onAttach()
    }

    /**
     * A skeleton list is set synchronously with its third flag true before the first page is
     * requested, so observers see a placeholder list first.
     */
    override fun parseExtJson(extJson: Bundle?) {
        super.parseExtJson(extJson)
        // 初始时发送骨架屏
        listData.value = DiffResultHolder(SkeletonEntityFactory.createPriorityQuestionSkeletonList(), null, true)
        requestCollectionList(loadMore = false)
    }

    /**
     * A refresh always starts from offset 0. A load-more request uses the timestamp stored by the
     * previous successful page.
     */
    fun requestCollectionList(loadMore: Boolean) {
        val requestOffset = if (loadMore) this.requestOffset else 0L

        val apiMonitor = ApiRequestReporter(
            QualityReporter.createEvent(CollectionQualityScene.ListQuestion), "/el/v0/app/listCollection"
        )
        apiMonitor.reportInfo()
        val call = ClientApiHolder.getClientApi().ListCollection(2, requestOffset)
        requestCall(!loadMore, call, {
            apiMonitor.reportException(it)
            showLoadFailed()
        }) {
            apiMonitor.reportEnd()
            onRequestCollectionSuccess(it, loadMore)
        }

    }

    /**
     * A non-zero errNo shows the server-error toast (except for 10016) and marks the footer as
     * failed without touching the list or the offset. On success the offset is updated, the page
     * is merged and diffed on Default, and the result is posted. After that hasMore, the selection
     * counters, select-all and the empty event are updated in that order.
     */
    private suspend fun onRequestCollectionSuccess(
        response: RespOfListCollection,
        isLoadMore: Boolean
    ) {
        if (response.errNo != 0) {
            if (response.errNo != 10016) {
                ToastUtils2.showToast(R.string.network_server_error)
            }
            showLoadFailed()
            return
        }
        updateRequestOffset(response)

        // 在后台线程中计算DiffUtil结果
        val oldList = collectionList
        val data = withContext(Dispatchers.Default) { splitCollectionPage(response, isLoadMore) }
        val diffResult = withContext(Dispatchers.Default) {
            DiffUtil.calculateDiff(
                SearchResultDiffCallback(
                    oldList, data.first
                )
            )
        }

        listData.postValue(
            DiffResultHolder(
                data.first,
                diffResult,
                !isLoadMore
            )
        )
        updateHasMore(response)

        if (editMode) refreshSelectionState()
        if (selectAllOnLoad) onSelectAll(0, true)

        if (data.first.isEmpty()) emptyEvent.postValue(Unit)
    }

    /**
     * Each response item becomes a plain-text entity. In edit mode its icon is shown fully
     * expanded, and it is pre-chosen only when selectAllOnLoad is set.
     */
    private fun toCollectionItems(response: RespOfListCollection): List<ItemEntity> {
        val target = mutableListOf<ItemEntity>()
        response.list.forEach {
            it.convertToPlainTextEntity().apply {
                if (editMode) {
                    this.showChooseIcon = true
                    this.chooseIconAnimFraction = 1f
                    this.hasChoose = selectAllOnLoad
                }
            }.let { target.add(it) }
        }
        return target
    }

    /**
     * Keeps only PlaceholderItemEntity items, in their original order. An empty input returns a
     * new empty list.
     */
    private fun filterPlainItems(list: List<ItemEntity>): List<ItemEntity> {
        var target = mutableListOf<ItemEntity>()
        if (list.isEmpty()) return target
        list.forEach {
            when (it) {
                is PlaceholderItemEntity -> target.add(it)
                else -> {}
            }
        }
        return target
    }

    /**
     * On load more, the new list starts with what filterPlainItems keeps from the current list,
     * followed by the converted page. On refresh, the new list is just the converted page, and the
     * kept items are returned as the pair's second value. collectionList is replaced with the new
     * list as a side effect.
     */
    private fun splitCollectionPage(
        result: RespOfListCollection,
        isLoadMore: Boolean
    ): Pair<List<ItemEntity>, List<ItemEntity>?> {
        val currentTarget: MutableList<ItemEntity> = arrayListOf()
        var preTarget: List<ItemEntity>? = null
        if (isLoadMore) {
            currentTarget.addAll(filterPlainItems(collectionList))
        } else {
            preTarget = filterPlainItems(collectionList)
        }
        currentTarget.addAll(toCollectionItems(result))
        collectionList = currentTarget
        return Pair(currentTarget, preTarget)
    }

    private fun showLoadFailed() {
        loadMoreStatus.postValue(LoadMoreFooterStatus.LOAD_FAILED)
    }

    /**
     * A null response counts as no more pages. This uses the value setter directly, so it must run
     * on the main thread.
     */
    private fun updateHasMore(result: RespOfListCollection?) {
        hasMore = result?.hasMore ?: false
        loadMoreStatus.value = if (hasMore) LoadMoreFooterStatus.HAS_MORE else LoadMoreFooterStatus.NO_MORE
    }

    /**
     * The next load-more offset is the timestamp of the last item on this page. For example, if
     * the last item has timestamp 42, the next request asks from 42. An empty page resets the
     * offset to 0.
     */
    private fun updateRequestOffset(response: RespOfListCollection) {
        requestOffset = response.list.getOrNull(response.list.size - 1)?.timestamp ?: 0L
    }

    /**
     * Ignored unless position is 0. Every plain-text entity is unchecked before the mode flag
     * changes, and the selection map is then cleared so the counters drop to zero.
     */
    fun setEditMode(position: Int, isShow: Boolean) {
        if (position != 0) return
        collectionList.forEach { entity ->
            if (entity is SearchResultPlainTextEntity) entity.hasChoose = false
        }

        editMode = isShow
        if (isShow) startEditAnim() else reverseEditAnim()
        selectedItems.clear()
        refreshSelectionState()
    }

    /**
     * allSelected is true whenever the two sizes match, including 0 == 0 when the list is empty
     * and nothing is selected.
     */
    private fun refreshSelectionState() {
        selectedCount.setValue(selectedItems.size)
        allSelected.setValue(selectedItems.size == collectionList.size)
    }

    private fun startEditAnim() {
        editAnimator.setFloatValues(0f, 1f)
        editAnimator.start()
    }

    private fun reverseEditAnim() {
        editAnimator.setFloatValues(1f, 0f)
        editAnimator.start()
    }

    /**
     * Each frame writes the current fraction to every plain-text entity and sets icon visibility
     * from editMode. During a reverse run the icons are already flagged hidden while the fraction
     * falls to 0.
     */
    private fun applyAnimation(animator: ValueAnimator) {
        (animator.animatedValue as? Float)?.let { fraction ->
            collectionList.forEach {
                (it as? SearchResultPlainTextEntity)?.chooseIconAnimFraction = fraction
                (it as? SearchResultPlainTextEntity)?.showChooseIcon = editMode
            }
            listState.setValue(DiffResultHolder(collectionList, null, false))
        }
    }

    /**
     * Sends the questionNum of every selected entity with recall set to true. The map's iteration
     * order gives the order of the ids.
     */
    private fun confirmDeleteSelected() {
        val ids = selectedItems.map { it.value.questionNum }.toTypedArray()
        submitCollectData(ids, true)
    }
}
