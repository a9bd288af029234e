/*
 * Hosts a search-result list driven by an AbsSearchResultViewModel subclass and reacts to its
 * LiveData streams: result pages feed SearchResultAdapter, search-limit info toggles load-more and
 * shows or dismisses the limit and intercept dialogs, and VIP status changes update the list or
 * clear the search mask. Subclasses supply the concrete views (recycler, anchor, split and
 * floating buttons) through the abstract getters. A bound OneClickService and the split button are
 * shown or hidden according to two preference flags and whether the activity is in multi-window
 * mode. Dialogs and the recycler must be set up in initViews before the observers deliver data,
 * and the guide popup is queued early but only shown once a search completes.
 */
package com.dalralor.entrance.searchresult.fragments

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bytedance.apm.trace.fps.FpsTracer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalralor.entrance.R
import com.dalralor.entrance.ocr.OCRFragment
import com.dalralor.entrance.profile.oneclicksearch.OneClickService
import com.dalralor.entrance.searchresult.CommonDialogFactory
import com.dalralor.entrance.searchresult.SearchFeedBackDialog
import com.dalralor.entrance.searchresult.SearchLimitDialog
import com.dalralor.entrance.searchresult.SearchLimitListener
import com.dalralor.entrance.searchresult.SearchResultAdapter
import com.dalralor.entrance.searchresult.entities.ContentItemEntity
import com.dalralor.entrance.searchresult.entities.FeedbackAndLogEventEntity
import com.dalralor.entrance.searchresult.utils.AbstractPopupManager
import com.dalralor.entrance.searchresult.utils.PopupSequenceManager
import com.dalralor.entrance.searchresult.utils.UserVipManager
import com.dalralor.entrance.searchresult.viewholders.ItemCountProvider
import com.dalralor.entrance.searchresult.viewmodels.AbsSearchResultViewModel
import com.dalralor.entrance.searchresult.viewmodels.updatePlusState
import com.dalralor.entrance.util.LoginHelper
import com.dalralor.entrance.util.ServiceLauncher
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.SpUtils
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.services.Services
import com.dalralor.platform.ui.dialogs.ELCommonDialog
import com.dalralor.platform.ui.popupwindow.TipsPopupWindow
import com.dalralor.platform.ui.widget.LoadMoreFooterView
import com.dalralor.platform.ui.widget.updateFooterStatus
import com.dalralor.platform.utils.CommonLogEventHelper
import com.dalralor.xxy.model.nano.SearchLimitInfo
import org.json.JSONObject

/**
 * Base screen for search results; it also serves as the SearchLimitListener passed to
 * SearchLimitDialog, and its item count is the last video bonus count.
 */
abstract class AbsSearchResultFragment<T : AbsSearchResultViewModel> : BaseVMFragment<T>(),
    SearchLimitListener, ItemCountProvider {

    private lateinit var fpsTracer: FpsTracer

    private var feedbackDialog: SearchFeedBackDialog? = null

    /**
     * Created in initViews only when an activity is attached, so it stays null otherwise and every
     * use goes through a safe call.
     */
    var limitDialog: SearchLimitDialog? = null
        private set

    private var interceptDialog: ELCommonDialog? = null

    abstract fun getSplitButtonView(): View?

    private var guideWindow: TipsPopupWindow? = null

    /**
     * Kept so onDestroyView can remove the exact listener instance added to the decor view in
     * initViews.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    abstract fun getPopupAnchorView(): View?

    private var videoBonusTimes: Int = 0

    /**
     * Set by the service connection once bound and cleared on disconnect or destroy; null whenever
     * the floating-button flag is off or the launcher was not running at prepare.
     */
    var oneClickService: OneClickService? = null

    abstract fun getFloatingButtonView(): View?

    val guideManager = PopupSequenceManager()

    abstract fun setClickable(shouldClickable: Boolean)

    abstract fun getRecyclerView(): RecyclerView?

    abstract fun renderSearchLimit(searchLimitInfo: SearchLimitInfo?)

    abstract fun renderSearchState(it: ContentItemEntity)

    abstract fun getEnterFrom(): String

    override fun getCount(): Int = videoBonusTimes

    /**
     * One adapter instance for the fragment's life; load-more is toggled on it from
     * handleSearchLimit and the footer observer.
     */
    val resultAdapter = SearchResultAdapter()

    private fun refreshLimitState() {
        UserVipManager.refreshVipInfo()
    }


    /**
     * Null info is ignored, so a null emission leaves the load-more state and dialogs as they
     * were.
     */
    private fun handleSearchLimit(info: SearchLimitInfo?) {
        if (info == null) return
        // 命中搜索限制时，关闭加载更多并展示限制弹窗
        if (info.isReachSearchLimit) {
            // The load-more toggle is posted with a 70 ms delay on the main looper instead of
            // applied at once, so it lands after work already queued on the main thread.
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    resultAdapter.setEnableLoadMore(false)
                }
            }, 70L)
            if (activity != null) {
                // Stored before binding so getCount matches the number the dialog was given.
                videoBonusTimes = info.videoBonusTimes
                limitDialog?.bindData(
                    info.videoBonusTimes, info.firstAutoRenewalDesc,
                    viewModel, getEnterFrom()
                )
                limitDialog?.show()
                // group_set reports the dialog variant: a non-empty firstAutoRenewalDesc gives
                // "2", an empty one gives "1".
                CommonLogEventHelper.sendEvent("pop_up_show",
                    JSONObject()
                        .put("page_name", "adds_entry_show")
                        .put("enter_from", getEnterFrom())
                        .put("group_set", if (info.firstAutoRenewalDesc.isNotEmpty()) "2" else "1")
                )
            }
        } else {
            // 未触发拦截的时候，将主动触发loadmore逻辑开启
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    resultAdapter.setEnableLoadMore(true)
                }
            }, 70L)
            // Leaving the limit state closes whichever of the limit and intercept dialogs is still
            // open, so neither stays up after the limit clears.
            if (activity != null) {
                if (limitDialog?.isShowing == true) {
                    limitDialog?.dismiss()
                }
                if (interceptDialog?.isShowing == true) {
                    interceptDialog?.dismiss()
                }
            }
        }
    }

    /**
     * Held as one instance so onDestroy can remove the same Runnable that dismissPopup posted.
     */
    private val dismissGuideTask = object : Runnable {

        override fun run() {
            guideWindow?.dismiss()
        }
    }

    /**
     * Read once when the fragment is constructed; a later change to the preference is not seen
     * until a new instance is created.
     */
    private val floatingButtonOpen: Boolean =
        SpUtils.of("oneClickSearch")
            .getBoolean("key_floating_button_open", false)

    private val splitButtonOpen: Boolean =
        SpUtils.of("oneClickSearch")
            .getBoolean("key_split_button_open", false)

    /**
     * Enqueues the guide bubble into guideManager under the key "key_guide_window_shown"; it is
     * actually shown later, when searchCompleteLiveData triggers showNextWindow.
     */
    open fun showGuideWindow() {
        guideManager.enqueue(object : AbstractPopupManager("key_guide_window_shown") {
            override fun isPopupShowing(): Boolean {
                // 未登录的时候，就不展示气泡
                if (Services.getAccountService()?.userId.isNullOrEmpty()) {
                    return false
                }
                return super.isPopupShowing()
            }


            override fun getPopupWindow(): PopupWindow? {
                activity?.let {
                    // The window is created lazily on first request and reused afterwards; with no
                    // activity null is returned.
                    if (guideWindow == null) {
                        guideWindow = TipsPopupWindow(
                            R.layout.entrance_main_fragment_guide_window,
                            it
                        ).apply {
                            setTips(getString(R.string.entrance_click_to_feedback_search_result))
                        }
                    }
                    return guideWindow
                }
                return null
            }

            override fun dismissPopup() {
                // Shows the bubble against the floating button view and schedules its dismissal
                // 3000 ms later on the anchor view; with no anchor view nothing is scheduled, so
                // the bubble stays until onDestroy.
                guideWindow?.showBubble(getFloatingButtonView())
                getPopupAnchorView()?.postDelayed(
                    dismissGuideTask,
                    3000L
                )
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // VIP info is refreshed on every resume; the result arrives through
        // UserVipManager.vipStatusData, observed in initListeners.
        refreshLimitState()
    }

    fun goBack() {
        activity?.onBackPressed()
    }

    /**
     * Enabled from the start, so every back press while this fragment's lifecycle is active is
     * routed to the subclass's handleBackPress.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPress(this)
        }
    }

    abstract fun handleBackPress(callback: OnBackPressedCallback)

    private fun initFpsTracer() {
        fpsTracer = FpsTracer(this::class.java.name)
        getRecyclerView()?.let {
            // The tracer is assigned on the line above, so this check only guards the call on the
            // recycler view.
            if (::fpsTracer.isInitialized) {
                fpsTracer.a(it)
            }
        }
    }

    /**
     * Binds the one-click service only when the floating-button preference is on and
     * ServiceLauncher reports it running; otherwise oneClickService stays null.
     */
    override fun prepare() {
        // 开启一键搜题
        if (floatingButtonOpen && ServiceLauncher.running) {
            ServiceLauncher.bindService(activity, serviceConnection)
        }
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            oneClickService = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A binder of another type yields a null service rather than an exception.
            oneClickService = (service as? OneClickService.OneClickBinder)?.service
            // The floating button is shown at connect time only in multi-window mode; later mode
            // changes are handled in onMultiWindowModeChanged and the layout listener.
            if (ContextUtils.isActivityInMultiWindow(activity) && floatingButtonOpen) {
                oneClickService?.showFloatingButton()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending bubble dismissal so the Runnable does not run after the fragment is
        // gone.
        getPopupAnchorView()?.handler?.removeCallbacks(dismissGuideTask)
        guideWindow?.dismiss()
        // Unbinding happens only when a service actually connected; the button is dismissed first,
        // while the service reference is still set.
        if (oneClickService != null) {
            if (ContextUtils.isActivityInMultiWindow(activity) && floatingButtonOpen) {
                oneClickService?.dismissFloatingButton()
            }
            activity?.unbindService(serviceConnection)
        }
        oneClickService = null
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        // Entering multi-window shows the split button only when its preference is on and hides it
        // otherwise; leaving always hides it. The floating button follows the mode only when its
        // own preference is on.
        if (isInMultiWindowMode) {
            if (splitButtonOpen) {
                getSplitButtonView()?.let {
                    ViewUtils.setVisible(it)
                }
            } else {
                getSplitButtonView()?.let {
                    ViewUtils.setGone(it)
                }
            }
            if (floatingButtonOpen) {
                oneClickService?.showFloatingButton()
            }
        } else {
            getSplitButtonView()?.let {
                ViewUtils.setGone(it)
            }
            if (floatingButtonOpen) {
                oneClickService?.dismissFloatingButton()
            }
        }
    }

    open fun onContentClick() {}

    private fun initRecyclerView() {
        resultAdapter.setController(viewModel)
        // A null hasMore counts as no more data, so the adapter ends load-more instead of
        // searching again.
        resultAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                if (viewModel.hasMore == true) {
                    viewModel.doSearch(false)
                } else {
                    resultAdapter.loadMoreEnd()
                }
            }
        }, getRecyclerView())
        val footerView = LoadMoreFooterView().also {
            it.setLoadingText(getString(R.string.entrance_search_loading))
        }
        resultAdapter.setLoadMoreView(footerView)
        getRecyclerView()?.adapter = this.resultAdapter
        getRecyclerView()?.layoutManager = LinearLayoutManager(context)
        (getRecyclerView()?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    override fun onAction() {
        // Shows the intercept dialog built in initViews, then logs its display with the page name
        // and entry source.
        interceptDialog?.show()
        CommonLogEventHelper.sendEvent("pop_up_show",
            JSONObject().apply {
                put("page_name", "ads_intercept_popup")
                put("enter_from", getEnterFrom())
            }
        )
    }

    private fun showFeedbackDialog(it: FeedbackAndLogEventEntity) {
        activity?.let { activityInner ->
            LoginHelper.showLoginDialog(activityInner) {
                feedbackDialog?.bindFeedback(it, viewModel)
                feedbackDialog?.show()
            }
        }

    }

    override fun initListeners(view: View) {
        viewModel.resultListLiveData.observe(
            this
        ) {
            resultAdapter.updateData(it)
            if (it.forceUpdate) {
                // Scrolling is posted so it runs after the adapter update has been laid out;
                // forceUpdate data always returns the list to the top.
                getRecyclerView()?.post {
                    getRecyclerView()?.scrollToPosition(0)
                }
            }
        }
        viewModel.searchLimitLiveData.observe(
            this
        ) {
            renderSearchLimit(it)
            // The subclass renders the limit state first, then load-more and the dialogs are
            // updated from the same info.
            handleSearchLimit(it)
        }
        viewModel.feedbackDialogLiveData.observe(
            this
        ) {
            showFeedbackDialog(it)
        }
        viewModel.searchEntityLiveData.observe(
            this
        ) {
            renderSearchState(it)
        }
        viewModel.loadMoreStatusLiveData.observe(
            this
        ) {
            resultAdapter.updateFooterStatus(it)
            // After each footer status change, load-more is disabled when the loaded items do not
            // fill the page.
            resultAdapter.disableLoadMoreIfNotFullPage()
        }
        viewModel.emptyResultLiveData.observe(
            this
        ) {
            // Only a true value clears the loading view; false leaves it untouched.
            if (it) {
                getLoadingView()?.clearLoading()
            }
        }
        viewModel.searchCompleteLiveData.observe(
            this
        ) {
            guideManager.showNextWindow()
        }
        viewModel.feedbackEnabledLiveData.observe(
            this
        ) {
            setClickable(it)
        }
        viewModel.singleItemChangeLiveData.observe(
            this
        ) {
            resultAdapter.refreshItem(it)
        }
        UserVipManager.vipStatusData.observe(this) {
            // A user who becomes VIP while the limit dialog is open gets the search mask removed;
            // in every other case the list's plus state is updated from the new status, including
            // null.
            if (it == true && limitDialog?.isShowing == true) {
                activity?.runOnUiThread { viewModel.dismissSearchMask(0, false) }
            } else {
                viewModel.resultListLiveData.updatePlusState(it)
            }
        }

    }

    @Suppress("ObjectLiteralToLambda")
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Dialogs are created before the recycler and listeners so later observers find them; with
        // no context or activity they stay null and their uses are skipped.
        feedbackDialog =
            context?.let {
                SearchFeedBackDialog(it)
            }
        limitDialog =
            activity?.let {
                SearchLimitDialog(it, this)
            }
        interceptDialog =
            activity?.let {
                CommonDialogFactory.createDetentionDialog(
                    it,
                    viewModel,
                    this, getEnterFrom()
                )
            }
        initRecyclerView()
        initFpsTracer()
        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)

        getSplitButtonView()?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onContentClick()
                viewModel.searchClipboardText()
            }
        })
        (parentFragment as? OCRFragment)?.hideNavigationBars()

        // Queued here, ahead of any search result, so the first searchComplete emission can show
        // it.
        showGuideWindow()
        // Captured by the listener below so it reacts only to real size changes: layouts at
        // 1080x2340 followed by another at 1080x2340 act once, a switch to 1080x1170 acts again,
        // and a 0x0 layout is ignored.
        var lastWidth = 0
        var lastHeight = 0
        val decorView: View? = activity?.window?.decorView
        decorView?.viewTreeObserver?.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            if (decorView.width > 0 && decorView.height > 0) {
                // 只在窗口尺寸变化时处理
                if (lastWidth != decorView.width || lastHeight != decorView.height) {
                    lastWidth = decorView.width
                    lastHeight = decorView.height
                    // Repeats the multi-window handling from onMultiWindowModeChanged, driven by
                    // window size changes instead of the mode callback.
                    if (!ContextUtils.isActivityInMultiWindow(activity)) { // 离开分屏模式
                        getSplitButtonView()?.let {
                            ViewUtils.setGone(it)
                        }
                        if (floatingButtonOpen) {
                            oneClickService?.dismissFloatingButton()
                        }
                    } else { // 进入分屏模式
                        if (splitButtonOpen) {
                            getSplitButtonView()?.let {
                                ViewUtils.setVisible(it)
                            }
                        } else {
                            getSplitButtonView()?.let {
                                ViewUtils.setGone(it)
                            }
                        }
                        if (floatingButtonOpen) {
                            oneClickService?.showFloatingButton()
                        }

                    }
                }
            }
        }.also { layoutListener = it })
    }

    /**
     * Removes the decor-view layout listener before the base class tears down the view, so it does
     * not act on a destroyed view.
     */
    override fun onDestroyView() {
        layoutListener?.let {
            activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        layoutListener = null
        super.onDestroyView()
    }

    companion object
}
