/*
 * Shows one page of search results in a RecyclerView and keeps it in step with
 * PageSearchResultItemViewModel. The fragment asks the view model to search, and observers
 * registered in initListeners push results, footer status, empty state, single-item changes, the
 * preview bitmap, query text and search-limit info back into the adapter, input view and dialogs.
 * A search starts from loadItem, either at once or through a one-second delayed handler message.
 * That message is held in pendingLoad while the app is in the background and replayed in onResume.
 * A search also starts once on first visibility, guarded by firstLoad. Methods that begin with
 * PatchProxy.proxy return at once when it reports isSupported, with result.result where they
 * return a value, and skip their own body.
 */
package com.dalralor.entrance.searchresult.fragments

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.os.Message
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bytedance.apm.trace.fps.FpsTracer
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.CommonDialogFactory
import com.dalralor.entrance.searchresult.SearchLimitDialog
import com.dalralor.entrance.searchresult.SearchLimitListener
import com.dalralor.entrance.searchresult.SearchResultAdapter
import com.dalralor.entrance.searchresult.entities.ItemEntity
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.searchresult.utils.result.PageSearchResultSlideHelper
import com.dalralor.entrance.searchresult.utils.result.SearchEditModeController
import com.dalralor.entrance.searchresult.viewholders.ItemCountProvider
import com.dalralor.entrance.searchresult.viewmodels.DiffResultHolder
import com.dalralor.entrance.searchresult.viewmodels.PageSearchResultItemViewModel
import com.dalralor.entrance.searchresult.viewmodels.updatePlusState
import com.dalralor.entrance.widget.inputview.InputBehavior
import com.dalralor.foundation.utils.AppForegroundMonitor
import com.dalralor.foundation.utils.ScreenUtils
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.base.arch.LoadingController
import com.dalralor.platform.base.arch.TextAndImageInfo
import com.dalralor.platform.ui.dialogs.ELCommonDialog
import com.dalralor.platform.ui.widget.LoadMoreFooterStatus
import com.dalralor.platform.ui.widget.LoadMoreFooterView
import com.dalralor.platform.ui.widget.updateFooterStatus
import com.dalralor.platform.utils.CommonLogEventHelper
import com.dalralor.xxy.model.nano.SearchLimitInfo
import kotlinx.android.synthetic.main.entrance_page_search_result_item_fragment.*
import org.json.JSONObject

class PageSearchResultItemFragment :
    BaseVMFragment<PageSearchResultItemViewModel>(), WeakHandler.IHandler, SearchLimitListener, ItemCountProvider {

    companion object {
        /**
         * Passed as the redirect argument to every PatchProxy.proxy call in this class, including
         * those in the anonymous observers and runnables.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Assigned in initFpsTracer, which initViews calls; reading it before initViews would throw
     * because it is lateinit.
     */
    private lateinit var fpsTracer: FpsTracer
    /**
     * Created in initViews only when an activity is attached, so it stays null otherwise and every
     * use goes through ?.; outside code can read it but only this class assigns it.
     */
    var searchLimitDialog: SearchLimitDialog? = null
        private set
    /**
     * Built by CommonDialogFactory in initViews under the same activity condition; onAction shows
     * it, and handleSearchLimit dismisses it when the limit is lifted.
     */
    private var adsInterceptDialog: ELCommonDialog? = null
    /**
     * Set only in handleSearchLimit from SearchLimitInfo.videoBonusTimes when the limit is
     * reached, so getCount reports 0 until that happens.
     */
    private var bonusTimes: Int = 0
    /**
     * True when the delayed request fired while the app was in the background; onResume consumes
     * it once and loadItem clears it.
     */
    private var pendingLoad = false
    /**
     * Its messages with what == 1 come back to handleMsg as the delayed search request;
     * handleSearchLimit also posts runnables on it.
     */
    private val handler = WeakHandler(this)
    val adapter = SearchResultAdapter()
    /**
     * Ensures the first searchAgain(true) runs once, from whichever of initListeners or
     * setUserVisibleHint sees both visibility and a created view first.
     */
    private var firstLoad = true
    /**
     * Floor for the loading view's height, 40% of screen height: on a 2000 px screen this is 800f.
     */
    private var minLoadingHeight = (ScreenUtils.getScreenHeight() * 0.4f)

    override fun getLayoutId(): Int = R.layout.entrance_page_search_result_item_fragment

    /**
     * 返回count
     */
    override fun getCount(): Int {
        // Returns the bonus count from the last reached search limit, 0 if none has been seen.
        return bonusTimes
    }

    /**
     * 加载item
     */
    fun loadItem(itemInfo: SearchInfo, shouldDelay: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(itemInfo, (if (shouldDelay) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                3359
            ).isSupported
        ) {
            return
        }
        // Clears a request deferred by handleMsg so it does not also run on the next onResume in
        // addition to this one.
        pendingLoad = false
        // Stored before any request is made, so both the delayed and the immediate paths search
        // with this info.
        viewModel.searchInfo = itemInfo
        viewModel.logSubmitCameraSearch()
        if (shouldDelay) {
            // 延迟一秒后由handleMsg发起请求
            handler.removeMessages(1)
            // Removing first keeps at most one what == 1 message queued, so repeated calls restart
            // the 1000 ms wait and only the latest searchInfo is requested.
            handler.sendEmptyMessageDelayed(1, 1000)
        } else {
            // Immediate path; requestData does nothing if the view has not been created yet, and
            // nothing retries it later.
            requestData()
        }
    }

    /**
     * 更新空状态
     */
    fun updateEmptyState(empty: Boolean?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(empty),
                this,
                changeQuickRedirect,
                false,
                3345
            ).isSupported
        ) {
            return
        }
        // Hands the flag to the updatePlusState extension on resultLiveData; any resulting list
        // change reaches the adapter through the resultLiveData observer.
        viewModel.resultLiveData.updatePlusState(empty)
    }

    /**
     * 创建viewModel
     */
    override fun createViewModel(): PageSearchResultItemViewModel {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3348)
        return if (result.isSupported) {
            result.result as PageSearchResultItemViewModel
        } else {
            // Used when the proxy supplies no instance; BaseVMFragment receives the result as this
            // fragment's viewModel.
            PageSearchResultItemViewModel()
        }
    }

    /**
     * 返回recyclerView
     */
    private fun getRecyclerView(): RecyclerView? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3344)
        if (result.isSupported) {
            return result.result as RecyclerView?
        }
        // Synthetic view lookup; it can be null when no view exists, so every caller uses safe
        // calls.
        return recyclerView
    }

    fun refreshResults() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3365).isSupported) {
            return
        }
        // Only logs a page view through the view model; no data is requested here.
        viewModel.logPageView()
    }

    /**
     * 准备
     */
    override fun prepare() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3357).isSupported) {
            return
        }
        // Registers the @Subscriber method onSlideChildViewLocationEvent; onDestroy unregisters
        // it.
        BusProvider.register(this)
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3360).isSupported) {
            return
        }
        // Delegates entirely to the view model; paging itself is driven by the adapter's load-more
        // listener set in setupRecyclerView.
        viewModel.clearLimitReached()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3354).isSupported) {
            return
        }
        // Teardown runs after super.onDestroy: the bus registration from prepare is removed, and
        // then the handler queue is cleared.
        super.onDestroy()
        BusProvider.unregister(this)
        // A null token clears what this handler has queued, namely the what == 1 request and the
        // runnables posted by handleSearchLimit.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 补做被推迟的请求
     */
    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3364).isSupported) {
            return
        }
        super.onResume()
        // Replays a request that handleMsg deferred while the app was in the background; the flag
        // is cleared first so it runs only once.
        if (pendingLoad) {
            pendingLoad = false
            requestData()
        }
    }

    /**
     * 初始化fpsTracer
     */
    private fun initFpsTracer() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3362).isSupported) {
            return
        }
        // Named after this class, so it is created anew on each initViews call.
        fpsTracer = FpsTracer(javaClass.name)
        val recyclerView = getRecyclerView()
        // The tracer is handed the list only when the view lookup found one.
        if (recyclerView != null && ::fpsTracer.isInitialized) {
            fpsTracer.a(recyclerView)
        }
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3349).isSupported) {
            return
        }
        // Without a created view nothing is sent. The 2 passed to setPostUserAction and the true
        // to searchAgain mark this as a fresh search, while paging passes false.
        if (isViewCreated()) {
            viewModel.setPostUserAction(2)
            viewModel.searchAgain(true)
        }
    }

    /**
     * 返回加载视图
     */
    override fun getLoadingView(): LoadingController? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3347)
        if (result.isSupported) {
            return result.result as LoadingController?
        }
        // Mutates the loading view's params on every call, setting the same error drawable with
        // null text for both the empty and the error state, then returns the view (null if
        // absent).
        val loadingViewParams = loadingView?.loadingViewParams
        loadingViewParams?.emptyContentInfo =
            TextAndImageInfo(
                R.drawable.entrance_bg_page_search_result_error,
                null
            )
        loadingViewParams?.errorInfo =
            TextAndImageInfo(
                R.drawable.entrance_bg_page_search_result_error,
                null
            )
        return loadingView
    }

    fun setupRecyclerView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3369).isSupported) {
            return
        }
        // The view model acts as the adapter's controller, so item interactions reach it directly.
        adapter.setController(viewModel)
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3341).isSupported) {
                    return
                }
                // Pages only while the view model reports more results; otherwise the adapter is
                // told the list has ended.
                if (viewModel.hasMore) {
                    viewModel.searchAgain(false)
                } else {
                    adapter.loadMoreEnd()
                }
            }
        }, getRecyclerView())
        // Footer used as the adapter's load-more view; its status is later set by the
        // loadMoreStatusLiveData observer.
        val loadMoreFooterView = LoadMoreFooterView()
        loadMoreFooterView.setLoadingText(getString(R.string.entrance_search_loading))
        adapter.setLoadMoreView(loadMoreFooterView)

        // Adapter, layout manager and animator are all applied only if the list view exists; with
        // supportsChangeAnimations off, refreshItem updates do not cross-fade.
        getRecyclerView()?.adapter = adapter
        getRecyclerView()?.layoutManager = LinearLayoutManager(context)
        (getRecyclerView()?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

    }

    /**
     * 显示广告拦截弹窗
     */
    override fun onAction() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                3358
            ).isSupported
        ) {
            return
        }
        // No-op when the dialog was not created in initViews, but the pop_up_show event below is
        // still sent.
        adsInterceptDialog?.show()
        CommonLogEventHelper.sendEvent(
            "pop_up_show",
            JSONObject().apply {
                put("page_name", "ads_intercept_popup")
                put("enter_from", "camera_full_page_search_result")
            })
    }

    /**
     * 处理消息
     */
    override fun handleMsg(msg: Message?) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg), this, changeQuickRedirect, false, 3367).isSupported) {
            return
        }
        // Only what == 1 is handled, which is the delayed request queued by loadItem; null or
        // other messages are ignored.
        if (msg != null && msg.what == 1) {
            // When the delayed message fires with the app in the background, the request is not
            // sent here. It is marked pending and sent from onResume.
            if (AppForegroundMonitor.isBackground) {
                pendingLoad = true
            } else {
                requestData()
            }
        }
    }

    /**
     * 设置用户可见hint
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>((if (isVisibleToUser) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                3366
            ).isSupported
        ) {
            return
        }
        super.setUserVisibleHint(isVisibleToUser)
        // Covers the case where the view was created before the fragment became visible;
        // initListeners covers the opposite order.
        if (isVisibleToUser && firstLoad && isViewCreated()) {
            firstLoad = false
            viewModel.searchAgain(true)
        }
    }

    /**
     * 让加载视图至少占据列表的可见高度
     */
    @Subscriber
    fun onSlideChildViewLocationEvent(event: PageSearchResultSlideHelper.SlideChildViewLocationEvent) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    event
                ), this, changeQuickRedirect, false, 3346
            ).isSupported
        ) {
            return
        }
        // Nothing to size without a loading view or its layout params.
        val layoutParams = loadingView?.layoutParams
        if (layoutParams == null) {
            return
        }
        val rect = Rect()
        // If recyclerView is null, rect stays empty with height 0, so the floor applies.
        recyclerView?.getGlobalVisibleRect(rect)
        // Uses the larger of the visible list height and minLoadingHeight: with a floor of 800, a
        // visible height of 600 gives 800, and 1200 gives 1200.
        layoutParams.height =
            if (rect.height() <= minLoadingHeight) minLoadingHeight.toInt() else rect.height()
        loadingView?.requestLayout()
    }

    /**
     * 处理搜索限制
     */
    private fun handleSearchLimit(searchLimitInfo: SearchLimitInfo) {
        // Becomes true only when the limit is reached and firstAutoRenewalDesc is non-empty; it
        // selects the group_set value in the log event.
        var isLimit = false
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    searchLimitInfo
                ), this, changeQuickRedirect, false, 3351
            ).isSupported
        ) {
            return
        }
        // Reached limit: paging is switched off after 70 ms and the limit dialog is shown.
        // Otherwise paging is switched back on after 70 ms and both dialogs are dismissed.
        if (searchLimitInfo.isReachSearchLimit) {
            // Posted before the activity check, so paging is disabled even when the dialog cannot
            // be shown.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(),
                            this,
                            changeQuickRedirect,
                            false,
                            3328
                        ).isSupported
                    ) {
                        return
                    }
                    adapter.setEnableLoadMore(false)
                }
            }, 70)
            // Without an activity the dialog and log event are skipped, and bonusTimes keeps its
            // old value.
            if (activity == null) {
                return
            }
            bonusTimes = searchLimitInfo.videoBonusTimes
            // The dialog receives the bonus times, renewal text, view model and the enter_from
            // label used in logging.
            searchLimitDialog?.bindData(
                searchLimitInfo.videoBonusTimes,
                searchLimitInfo.firstAutoRenewalDesc,
                viewModel,
                "camera_full_page_search_result"
            )
            searchLimitDialog?.show()
            val theInstance = CommonLogEventHelper
            var eventParams = JSONObject().apply {
                put("page_name", "adds_entry_show")
                put("enter_from", "camera_full_page_search_result")
            }
            var groupSetKey = "group_set"
            if (searchLimitInfo.firstAutoRenewalDesc.isNotEmpty()) {
                isLimit = true
            }
            // Example: an empty firstAutoRenewalDesc logs group_set "1", and a non-empty one logs
            // "2".
            theInstance.sendEvent(
                "pop_up_show",
                eventParams.put(
                    groupSetKey,
                    if (isLimit) "2" else "1"
                )
            )
        } else {
            // Re-enables paging after a limit is lifted, again posted with a 70 ms delay.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(),
                            this,
                            changeQuickRedirect,
                            false,
                            3329
                        ).isSupported
                    ) {
                        return
                    }
                    adapter.setEnableLoadMore(true)
                }
            }, 70)
            // Dismissing needs an attached activity; without one only the delayed re-enable runs.
            if (activity == null) {
                return
            }
            // Each dialog is dismissed only if it exists and is currently showing.
            if (searchLimitDialog?.isShowing == true) {
                searchLimitDialog?.dismiss()
            }
            if (adsInterceptDialog?.isShowing == true) {
                adsInterceptDialog?.dismiss()
            }
        }
    }

    /**
     * 初始化监听
     */
    override fun initListeners(view: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 3353).isSupported) {
            return
        }
        // Every observer here is bound to the fragment as lifecycle owner and casts the untyped
        // value to its expected type before handing it on.
        viewModel.bitmapLiveData.observe(this, object : Observer<Any?> {

            /**
             * 在onChanged中得到回调
             */
            public override fun onChanged(bitmap: Any?) {
                showPreview(bitmap as Bitmap?)
            }

            /**
             * 展示preview
             */
            fun showPreview(bitmap: Bitmap?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(bitmap), this, changeQuickRedirect, false, 3330
                    ).isSupported
                ) {
                    return
                }
                // A null bitmap clears the preview image.
                resultItemPreview?.setImageBitmap(bitmap)
            }
        })
        viewModel.ocrTextLiveData.observe(this, object : Observer<Any?> {

            /**
             * 在onChanged中得到回调
             */
            public override fun onChanged(s: Any?) {
                setInputText(s as String?)
            }

            /**
             * setInputText
             */
            fun setInputText(s: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(s), this, changeQuickRedirect, false, 3331).isSupported) {
                    return
                }
                // Expects non-null text; `!!` throws NullPointerException on a null value.
                inputView?.setEditTextContent(s!!)
            }
        })
        viewModel.resultLiveData.observe(this, object : Observer<Any?> {

            /**
             * 在onChanged中得到回调
             */
            public override fun onChanged(diffResultHolder: Any?) {
                updateResults(diffResultHolder as DiffResultHolder?)
            }

            /**
             * 更新结果
             */
            fun updateResults(diffResultHolder: DiffResultHolder?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(diffResultHolder), this, changeQuickRedirect, false, 3333
                    ).isSupported
                ) {
                    return
                }
                // Expects a non-null holder; the adapter applies it before any scroll is queued.
                adapter.updateData(diffResultHolder!!)
                // Scrolls to the top only for forced updates; posting runs the scroll after this
                // callback returns, once the adapter holds the new data.
                if (diffResultHolder.forceUpdate) {
                    getRecyclerView()?.post(object : Runnable {

                        /**
                         * 滚动到顶部
                         */
                        public override fun run() {
                            if (PatchProxy.proxy(
                                    arrayOf<Any?>(), this, changeQuickRedirect, false, 3332
                                ).isSupported
                            ) {
                                return
                            }
                            getRecyclerView()?.scrollToPosition(0)
                        }
                    })
                }
            }
        })
        viewModel.searchLimitLiveData.observe(this, object : Observer<Any?> {

            /**
             * 在onChanged中得到回调
             */
            public override fun onChanged(searchLimitInfo: Any?) {
                applySearchLimit(searchLimitInfo as SearchLimitInfo?)
            }

            /**
             * 应用搜索限制
             */
            fun applySearchLimit(searchLimitInfo: SearchLimitInfo?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(
                            searchLimitInfo
                        ), this, changeQuickRedirect, false, 3334
                    ).isSupported
                ) {
                    return
                }
                // Expects non-null info; `!!` throws on null. The actual handling is in
                // handleSearchLimit.
                handleSearchLimit(searchLimitInfo!!)
            }
        })
        viewModel.loadMoreStatusLiveData.observe(this, object : Observer<Any?> {

            /**
             * 在onChanged中得到回调
             */

            public override fun onChanged(loadMoreFooterStatus: Any?) {
                updateFooter(loadMoreFooterStatus as LoadMoreFooterStatus?)
            }

            /**
             * 更新底部
             */
            fun updateFooter(loadMoreFooterStatus: LoadMoreFooterStatus?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(
                            loadMoreFooterStatus
                        ), this, changeQuickRedirect, false, 3335
                    ).isSupported
                ) {
                    return
                }
                // The footer status is applied first, then BaseQuickAdapter may turn load-more off
                // when the items do not fill the page.
                adapter.updateFooterStatus(loadMoreFooterStatus)
                adapter.disableLoadMoreIfNotFullPage()
            }
        })
        viewModel.emptyLiveData.observe(this, object : Observer<Any?> {

            /**
             * 在onChanged中得到回调
             */

            public override fun onChanged(isEmpty: Any?) {
                handleEmpty(isEmpty as Boolean?)
            }

            /**
             * 处理空
             */
            fun handleEmpty(isEmpty: Boolean?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(
                            isEmpty
                        ), this, changeQuickRedirect, false, 3336
                    ).isSupported
                ) {
                    return
                }
                // Only true clears the loading view; false leaves it as is, and null throws via
                // `!!`.
                if (isEmpty!!) {
                    getLoadingView()?.clearLoading()
                }
            }
        })
        viewModel.singleItemChangeLiveData.observe(this, object : Observer<Any?> {

            /**
             * 在onChanged中得到回调
             */

            public override fun onChanged(itemEntity: Any?) {
                updateItem(itemEntity as ItemEntity?)
            }

            /**
             * 更新item
             */
            fun updateItem(itemEntity: ItemEntity?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(
                            itemEntity
                        ), this, changeQuickRedirect, false, 3337
                    ).isSupported
                ) {
                    return
                }
                // Replaces a single entry in the adapter rather than applying a full diff.
                adapter.refreshItem(itemEntity!!)
            }
        })
        viewModel.searchTextLiveData.observe(this, object : Observer<Any?> {

            /**
             * 在onChanged中得到回调
             */

            public override fun onChanged(text: Any?) {
                setInputText(text as String?)
            }

            /**
             * setInputText
             */
            fun setInputText(text: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(text), this, changeQuickRedirect, false, 3338).isSupported) {
                    return
                }
                inputView?.setEditTextContent(text!!)
            }
        })
        // Covers the case where the fragment is already visible when listeners are set up; with
        // firstLoad this runs the initial search at most once.
        if (userVisibleHint && firstLoad) {
            firstLoad = false
            viewModel.searchAgain(true)
        }
    }

    /**
     * 初始化视图
     */
    override fun initViews(view: View, bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, bundle), this, changeQuickRedirect, false, 3363).isSupported) {
            return
        }
        // The list is configured before the tracer, since both look up the same RecyclerView.
        setupRecyclerView()
        initFpsTracer()
        // The input view is collapsed and given an empty hint; its edit mode is entered through
        // isInputReady below.
        inputView?.shrinkLayout()
        inputView?.setEditHint("")
        inputView?.onInputClickListener = (object : InputBehavior {

            /**
             * 设置inputMode
             */
            public override fun setInputMode(inputMode: Int) {}

            /**
             * 处理输入text
             */
            override fun handleInputText(text: String): Boolean {
                // The text is not used; this returns true unless the proxy supplies a value.
                val result = PatchProxy.proxy(arrayOf<Any?>(text), this, changeQuickRedirect, false, 3342)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                return true
            }

            /**
             * 是否输入ready
             */
            public override fun isInputReady(): Boolean {
                val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3343)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                // Posts an edit-mode event carrying this input view to bus subscribers, logs the
                // text-box action, and always reports ready.
                BusProvider.post(
                    SearchEditModeController.EditModeEvent(
                        inputView
                    )
                )
                viewModel.logTextBox()
                return true
            }
        })
        // Both dialogs are created only while an activity is attached; otherwise they stay null
        // and later show and dismiss calls do nothing.
        searchLimitDialog = activity?.let { SearchLimitDialog(it, this) }
        adsInterceptDialog = activity?.let {
            // The detention dialog gets the view model, this fragment and the same enter_from
            // label as the limit dialog.
            CommonDialogFactory.createDetentionDialog(
                it,
                viewModel, this, "camera_full_page_search_result"
            )
        }
    }

    /**
     * View被destroy的时候调用
     */
    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3368).isSupported) {
            return
        }
        // Only calls the superclass; the handler and bus are cleared in onDestroy, not here.
        super.onDestroyView()
    }

}
