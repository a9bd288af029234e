/*
 * Backs a paged list of collected documents and the collect action on them, exposing results
 * through LiveData. Loading starts from parseExtJson with a refresh, and each later page sends the
 * last item's timestamp as its offset. A volatile loading flag drops overlapping requests. List
 * item actions are forwarded as BookChooseEntity events, and submitItemAction reports success
 * through submitResult. Both requests record start, end or failure through a quality event and an
 * API reporter.
 */
package com.dalralor.entrance.profile.collect

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.dallaren.quality.QualityReporter
import com.ss.android.common.util.NetworkUtils
import com.dalralor.entrance.R
import com.dalralor.entrance.document.search.SearchItemActionListener
import com.dalralor.entrance.document.search.toBookEntity
import com.dalralor.entrance.profile.history.BookChooseEntity
import com.dalralor.entrance.profile.history.entity.DocumentBookEntity
import com.dalralor.entrance.profile.history.entity.HistoryEntity
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.platform.ui.widget.LoadMoreFooterStatus
import com.dalralor.quality.business.CollectionQualityScene
import com.dalralor.network.ApiError
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.xxy.model.nano.Collection
import com.dalralor.xxy.model.nano.ReqOfItemAction
import com.dalralor.xxy.model.nano.RespOfListCollection
import java.util.ArrayList

class CollectDocumentViewModel : BaseViewModel(),SearchItemActionListener {
    /**
     * Set from each successful page response and stays false until the first load returns.
     */
    var hasMore = false

    // 加@Volatile确保多线程环境下的可见性
    @Volatile
    private var loading = false
    /**
     * Offset for the next non-refresh page: the timestamp of the last item received, or 0 when
     * that page was empty. If the last item's timestamp is 500, the next loadCollections(false)
     * requests from 500.
     */
    private var nextOffset: Long = 0L

    @Volatile
    var submitting = false

    val collections: MutableLiveData<List<DocumentBookEntity>> = MutableLiveData()
    val loadMoreStatus: MutableLiveData<LoadMoreFooterStatus> = MutableLiveData()
    val submitResult: MutableLiveData<Boolean> = MutableLiveData()
    val actionEvent: MutableLiveData<BookChooseEntity> = MutableLiveData()

    private var collectionList: List<DocumentBookEntity> = ArrayList()

    /**
     * A call made while another load is pending is dropped, even a refresh. Passing true for
     * refresh restarts from offset 0, and passing false continues from nextOffset.
     */
    fun loadCollections(refresh: Boolean) {
        // 加载中就返回
        if (loading) return
        // 标记为加载中
        loading = true
        // 根据刷新状态来决定是从头开始加载还是从上次的位置继续加载
        val offset: Long = if(refresh) 0L else nextOffset
        // 创建事件质量报告
        val eventQuality = QualityReporter.createEvent(CollectionQualityScene.ListDocument)
        // 创建API请求质量报告器
        val apiMonitor = ApiRequestReporter(eventQuality, "/el/v0/app/listCollection")
        apiMonitor.reportInfo()
        // 发起API请求
        val call = ClientApiHolder.getClientApi().ListCollection(1, offset)
        // Both callbacks clear loading; if either skipped it, every later load would return early.
        this.requestCall<RespOfListCollection>(refresh, call, { error ->
            apiMonitor.reportException(error)
            loadMoreStatus.postValue(LoadMoreFooterStatus.LOAD_FAILED)
            loading = false
        }) { result ->
            apiMonitor.reportEnd()
            loading = false
            hasMore = result.hasMore
            val list = result.list
            nextOffset = list.getOrNull(list.size - 1)?.timestamp ?: 0

            // Posts only this page's entities, so observers get each page as its own list rather
            // than an accumulated one.
            collections.postValue(convertCollections(result.list))
            if (result.hasMore) {
                loadMoreStatus.postValue(LoadMoreFooterStatus.HAS_MORE)
            } else {
                loadMoreStatus.postValue(LoadMoreFooterStatus.NO_MORE)
            }

        }

    }

        /**
         * Runs after the base class has read the extras, then starts the first refresh load.
         */
        override fun parseExtJson(extJson: Bundle?) {
            super.parseExtJson(extJson)
            loadCollections(true)
        }

        /**
         * Keeps the server order and maps each entry's book through toBookEntity; an empty array
         * gives an empty list.
         */
        private fun convertCollections(collections: Array<Collection>): List<DocumentBookEntity> {
            val entities = ArrayList<DocumentBookEntity>()
            for (collection in collections) {
                entities.add(collection.book.toBookEntity())
            }
            return entities
        }

        fun submitItemAction(bookIds: Array<String>, isCollection: Boolean) {
            val request = ReqOfItemAction()
            request.actionType = 3
            request.itemType = 1
            request.itemIds = bookIds
            request.recall = isCollection

            submitting = true

            val eventQuality = QualityReporter.createEvent(CollectionQualityScene.DocumentItemAction)

            val apiMonitor = ApiRequestReporter(eventQuality, "/el/v0/app/itemAction")
            apiMonitor.reportInfo()

            val call = ClientApiHolder.getClientApi().ItemAction(request)
            // A failed request toasts through actionErrorBlock. A response with a nonzero errNo
            // instead shows the no-network toast, unless errNo is 10016.
            this.requestCall(false, call, { error ->
                apiMonitor.reportException(error)
                // setValue, unlike the postValue calls used for the list, must be called on the
                // main thread.
                submitResult.setValue(false)
                actionErrorBlock(0)
                submitting = false
            }) { result ->
                submitting = false
                if (result.errNo != 0) {
                    apiMonitor.reportException(ApiError(result.errNo, result.errTips))
                    if (result.errNo != 10016) {
                        ToastUtils2.show(R.string.network_no_net)
                    }
                } else {
                    apiMonitor.reportEnd()
                    submitResult.setValue(true)
                }
            }
        }

        /**
         * The item must be a DocumentBookEntity; any other HistoryEntity subtype makes the cast
         * throw ClassCastException.
         */
        override fun onItemAction(item:HistoryEntity, actionType:Int,  recall:Boolean) {
            actionEvent.postValue(BookChooseEntity(item as DocumentBookEntity,actionType, recall))
        }
            /**
             * Called with 0 from the request error path. With a network available, 0 != 10016, so
             * the operation-failed toast shows; without a network, the no-network toast shows
             * instead.
             */
            private val actionErrorBlock: (Int) -> Unit = { errNo: Int ->
                // 检查网络状态
                if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                    // 显示无网络连接的Toast
                    ToastUtils2.show(R.string.network_no_net)
                } else {
                    // 如果不是网络问题导致的错误，且errNo不是10016，则显示操作失败的Toast
                    if (errNo != 10016) {
                        ToastUtils2.show(R.string.entrance_operation_failed)
                    }
                }
            }


    }
