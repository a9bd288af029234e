/*
 * Runs a photo search result screen for several questions. A crop view shows the photo with one
 * box per question. Below it, a tab strip and a ViewPager hold one result page per question. The
 * view model's image-and-infos data feeds setCropBitmap and setupResultPages. Moving a box updates
 * its SearchInfo and the matching tab, and swiping pages moves the crop focus back to that page's
 * box. Three guide bubbles wait in a queue and advance on slide-panel events or feedback-guide
 * data. Back presses go to the edit-mode controller first. Nearly every method asks PatchProxy
 * first and returns early when the proxy result is supported.
 */
package com.dalralor.entrance.searchresult.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.renrazo.tablayout.TabFragmentItem
import com.renrazo.tablayout.TabFragmentPagerAdapter
import com.ss.android.agilelogger.ALog
import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import com.dalralor.entrance.ocr.OCRFragment
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.SearchFeedBackDialog
import com.dalralor.entrance.searchresult.entities.BoxEntity
import com.dalralor.entrance.searchresult.entities.FeedbackAndLogEventEntity
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.searchresult.utils.PopupSequenceManager
import com.dalralor.entrance.searchresult.utils.AbstractPopupManager
import com.dalralor.entrance.searchresult.utils.UserVipManager
import com.dalralor.entrance.searchresult.utils.result.PageSearchResultSlideHelper
import com.dalralor.entrance.searchresult.utils.result.SearchEditModeController
import com.dalralor.entrance.searchresult.viewmodels.PageSearchResultViewModel
import com.dalralor.entrance.searchresult.widget.crop.MultiCropOverlayView
import com.dalralor.entrance.searchresult.widget.crop.MultiCropView
import com.dalralor.entrance.searchresult.widget.crop.BitmapUriCache
import com.dalralor.entrance.util.LoginHelper
import com.dalralor.foundation.utils.dp
import com.dalralor.foundation.utils.ScreenUtils
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.foundation.utils.MiscUtils
import com.dalralor.foundation.utils.SpUtils
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.base.arch.AbsBaseActivity
import com.dalralor.platform.praisedialog.dialog.CustomPraiseDialogActivity
import com.dalralor.platform.praisedialog.dialog.PraiseDialogController
import com.dalralor.platform.ui.popupwindow.TipsPopupWindow
import com.dalralor.platform.ui.shape.ShapeButton
import com.dalralor.platform.ui.widget.tablayout.NoIndicatorSlidingTabLayout
import com.dalralor.platform.ui.widget.tablayout.OnTabSelectListener

/**
 * 多问题搜索结果页
 */
class PageSearchResultFragment : BaseVMFragment<PageSearchResultViewModel>(), View.OnClickListener {
    /**
     * Set to a new adapter by each non-empty call to setupResultPages and null before that. Every
     * use goes through a safe call, so page lookups and broadcasts do nothing until the first
     * result list arrives.
     */
    private var pagerAdapter: TabFragmentPagerAdapter? = null
    /**
     * Created once in initViews, and only if a context exists then. showFeedbackDialog rebinds it
     * with new answer info before every show.
     */
    private var feedbackDialog: SearchFeedBackDialog? = null
    /**
     * These three bubbles are each created on first use by their guide's getPopupWindow and then
     * reused. A matching dismiss task closes each one 3000 ms after it is shown.
     */
    private var feedbackGuidePopup: TipsPopupWindow? = null
    private var cropGuidePopup: TipsPopupWindow? = null
    private var tabGuidePopup: TipsPopupWindow? = null
    /**
     * 当前tab选中的position
     */
    private var currentPosition = 0
    /**
     * Lower bound for the crop view height, used by onSlideChildViewLocationEvent. On a 2000 px
     * tall screen this is 800.0, so a slide event at y = 600 still gives the crop view 800 px.
     */
    private val minCropHeight = ScreenUtils.getScreenHeight() * 0.4f
    /**
     * Filled in initViews in display order: crop box, then second tab, then feedback. Each
     * showNextWindow call moves to the next bubble.
     */
    private var guideQueue = PopupSequenceManager()
    /**
     * The slide helper and the edit controller are built on first access through getSlideHelper
     * and getEditHelper. Both receive this fragment.
     */
    private val slideHelperLazy = MiscUtils.createLazy {
        PageSearchResultSlideHelper(this)
    }
    private val editHelperLazy = MiscUtils.createLazy {
        SearchEditModeController(this)
    }
    /**
     * Enabled from creation. initViews registers it against this fragment's lifecycle, so system
     * back presses reach handleBackPressed while the fragment is active.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3257).isSupported) {
                return
            }

            handleBackPressed(this)
        }
    }

    /**
     * The base class takes its view model from here. observeUiState builds a new
     * PageSearchResultViewModel unless the proxy supplies one.
     */
    override fun createViewModel(): PageSearchResultViewModel {
        return observeUiState()
    }

    override fun getLayoutId(): Int = R.layout.entrance_page_search_result_fragment

    /**
     * Order matters here. Listeners and crop layout are set first, then the helpers, and the guide
     * queue is filled last. The bubbles are only shown later, when showNextWindow is called.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, changeQuickRedirect, false, 3320).isSupported) {
            return
        }

        (activity as? AbsBaseActivity)?.enableSwipeBack()
        // Registering with this fragment as lifecycle owner ties the callback's removal to the
        // fragment's lifecycle.
        activity?.onBackPressedDispatcher?.addCallback(this, backPressCallback)
        feedbackDialog = context?.let { SearchFeedBackDialog(it) }
        getView()?.findViewById<ImageView>(R.id.feedbackIv)?.setOnClickListener(this)
        getView()?.findViewById<ImageView>(R.id.backIv)?.setOnClickListener(this)
        getView()?.findViewById<ShapeButton>(R.id.tvRepicture)?.setOnClickListener(this)
        // Keeps one result page on each side of the current page alive. The VIP and search-limit
        // broadcasts only reach pages the adapter has created.
        getView()?.findViewById<ViewPager>(R.id.multiResultViewPager)?.offscreenPageLimit = 1
        // The first argument is the screen height minus the title bar height. The second is the
        // helper's top offset for the current context, and the third is 44 dp.
        getView()?.findViewById<MultiCropView>(R.id.multiCropView)?.setCustomLayout(
            ScreenUtils.getScreenHeight() - PageSearchResultSlideHelper.titleBarHeight,
            PageSearchResultSlideHelper.getTopOffset(context),
            44.dp()
        )
        // While a box is being dragged, the back and feedback icons are hidden. When the drag ends
        // they come back and the final box goes through updateBoxEntity. Positions reported
        // mid-drag are never written to the view model.
        getView()?.findViewById<MultiCropView>(R.id.multiCropView)?.setOnFocusCropWindowPointChangeListener(object : MultiCropOverlayView.OnFocusPointChangeListener {
            override fun onCropWindowPointChanged(
                boxEntity: BoxEntity,
                focusPosition: Int,
                inCropping: Boolean,
                source: Int,
                updateType: Int
            ) {
                if (PatchProxy.proxy(arrayOf<Any>(boxEntity, focusPosition, inCropping, source, updateType), this, changeQuickRedirect, false, 3281).isSupported) {
                    return
                }
                if (inCropping) {
                    getView()?.findViewById<ImageView>(R.id.backIv)?.let {
                        ViewUtils.setVisible(it, false)
                    }
                    getView()?.findViewById<ImageView>(R.id.feedbackIv)?.let {
                        ViewUtils.setVisible(it, false)
                    }
                } else {
                    getView()?.findViewById<ImageView>(R.id.backIv)?.let {
                        ViewUtils.setVisible(it, true)
                    }
                    getView()?.findViewById<ImageView>(R.id.feedbackIv)?.let {
                        ViewUtils.setVisible(it, true)
                    }
                }
                if (!inCropping) {
                    updateBoxEntity(boxEntity, focusPosition, source, updateType)
                }
            }
        })
        // registerBus here is paired with unregisterBus in onDestroy.
        getSlideHelper().applyTopMargins()
        getEditHelper().registerBus()
        // Enqueue order decides which bubble appears first.
        guideQueue.enqueue(popupOne)
        guideQueue.enqueue(getPopupTwo())
        guideQueue.enqueue(popupThree)
    }

    override fun initListeners(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 3297).isSupported) {
            return
        }

        // Each feedback event opens the feedback dialog, but only after the login check in
        // showFeedbackDialog passes.
        viewModel.feedbackLiveData.observe(this, Observer {
            showFeedbackDialog(it)
        })
        // The pair carries the bitmap and the SearchInfo list. The work is posted to the crop
        // view's queue. Boxes are set first, and the pages are built only while the fragment is
        // still attached, because childFragmentManager is used.
        viewModel.imageAndInfosLiveData.observe(this, Observer {
            getView()?.findViewById<MultiCropView>(R.id.multiCropView)?.post {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3273).isSupported) {
                    return@post
                }

                setCropBitmap(it.first, it.second)
                // 判断了Fragment是否还活着，活着的话，更新viewPager的目录和下一级的fragment
                if (isAdded && !isRemoving) {
                    setupResultPages(childFragmentManager, it.second)
                }
            }
        })
        // The emitted value is ignored. Every emission moves the guide queue forward by one
        // bubble.
        viewModel.feedbackGuideShowLiveData.observe(this, Observer {
            // 检查一下要不要显示气泡
            refreshGuideQueueAfterData()
        })
        viewModel.feedbackClickableLiveData.observe(this, Observer { clickable ->
            if (PatchProxy.proxy(arrayOf<Any?>(clickable), this, changeQuickRedirect, false, 3276).isSupported) {
                return@Observer
            }

            // 处理反馈按钮的展示
            setFeedbackEnabled(clickable)
        })
        // Any change to the search limit makes every created result page call loadMore.
        viewModel.searchLimitLiveData.observe(this, Observer {
            refreshAllItems()
        })
        // There are two outcomes. If the user is VIP and any created page has its search-limit
        // dialog showing, every page calls loadMore. Otherwise every page gets
        // updateEmptyState(isVip). For example, VIP true with a dialog open on page 2 reloads all
        // pages and skips updateEmptyState. VIP false, or null, always takes the updateEmptyState
        // path.
        UserVipManager.vipStatusData.observe(this, Observer { isVip ->
            if (PatchProxy.proxy(arrayOf<Any?>(isVip), this, changeQuickRedirect, false, 3280).isSupported) {
                return@Observer
            }

            // Only set inside the VIP branch, so non-VIP values always reach the block at the end.
            var dialogShowing = false
            if (isVip == true) {
                pagerAdapter?.getFragments()?.let { sparseArray ->
                    val size = sparseArray.size()
                    for (i in 0 until size) {
                        (sparseArray.valueAt(i) as? PageSearchResultItemFragment)?.searchLimitDialog?.let { dialog ->
                            if (dialog.isShowing()) {
                                dialogShowing = true
                            }
                        }
                    }
                }
                if (dialogShowing) {
                    activity?.runOnUiThread {
                        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3278).isSupported) {
                            return@runOnUiThread
                        }

                        pagerAdapter?.getFragments()?.let { sparseArray ->
                            val size = sparseArray.size()
                            for (i in 0 until size) {
                                (sparseArray.valueAt(i) as? PageSearchResultItemFragment)?.loadMore()
                            }
                        }
                    }
                }
            }
            // Reached when the user is not VIP, or is VIP but no page shows a limit dialog.
            if (!dialogShowing) {
                activity?.runOnUiThread {
                    if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3279).isSupported) {
                        return@runOnUiThread
                    }

                    pagerAdapter?.getFragments()?.let { sparseArray ->
                        val size = sparseArray.size()
                        for (i in 0 until size) {
                            (sparseArray.valueAt(i) as? PageSearchResultItemFragment)?.updateEmptyState(isVip)
                        }
                    }
                }
            }
        })
    }

    /**
     * 裁剪框的引导气泡
     */
    private val popupOne: AbstractPopupManager
        get() = object : AbstractPopupManager("key_show_crop_guide") {
            // Returns null when there is no activity or when box 0 has no rectangle on screen.
            // Otherwise it sizes and places guideHelperView's margin params to match box 0's
            // screen rectangle. The bubble can then be anchored to that helper view over the box.
            override fun getPopupWindow(): PopupWindow? {
                val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3261)
                if (result.isSupported) {
                    return result.result as PopupWindow?
                }

                activity?.let {
                    val rectF = getView()?.findViewById<MultiCropView>(R.id.multiCropView)?.getBoxRectOnScreen(0)
                    ALog.d("MultipleQuestionResultFragment", "rectF=$rectF")
                    if (rectF == null) return null
                    // Reuses the existing bubble if there is one. The expression's result is
                    // ignored because the field is assigned inside also.
                    cropGuidePopup ?: TipsPopupWindow(R.layout.entrance_main_fragment_guide_window, it).also { cropGuidePopup = it }
                    val layoutParams = getView()?.findViewById<View>(R.id.guideHelperView)?.layoutParams
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                        it.width = rectF.width().toInt()
                        it.height = rectF.height().toInt()
                        it.leftMargin = rectF.left.toInt()
                        it.topMargin = rectF.top.toInt()
                    }
                    return cropGuidePopup
                }

                return null
            }

            // This override displays the crop-box bubble, with the tip text and a 3 dp offset, and
            // schedules its dismissal.
            override fun dismissPopup() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3262).isSupported) {
                    return
                }

                // 先让锚点视图重新布局，再在下一帧展示气泡
                getView()?.findViewById<View>(R.id.guideHelperView)?.requestLayout()
                getView()?.findViewById<View>(R.id.guideHelperView)?.post {
                    if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3260).isSupported) {
                        return@post
                    }

                    cropGuidePopup?.setTips(context?.getString(R.string.entrance_multi_crop_window_guide) ?: "")
                    cropGuidePopup?.showBubble(getView()?.findViewById<View>(R.id.guideHelperView), 3.dp())
                    // Cancelling any earlier pending dismiss first means only one timer is active,
                    // so each show gets the full 3000 ms.
                    getView()?.findViewById<FrameLayout>(R.id.multiCropRootView)?.handler?.removeCallbacks(dismissCropGuideTask)
                    getView()?.findViewById<FrameLayout>(R.id.multiCropRootView)?.postDelayed(dismissCropGuideTask, 3000L)
                }
            }
        }

    /**
     * 第二个tab的引导气泡
     */
    private inner class SecondTabGuide(key: String) : AbstractPopupManager(key) {

        /**
         * Returns true only when a second tab exists and the stored flag for windowKey is not yet
         * set. The flag is written during this check, so this guide reports true at most once per
         * stored preferences.
         */
        override fun isPopupShowing(): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3268)
            if (result.isSupported) {
                return result.result as Boolean
            }

            if (!hasSecondTab()) {
                return false
            }

            val sp = SpUtils.getInstance(spName)
            val isShow = !sp.getBoolean(windowKey)
            if (isShow) {
                // true为需要显示气泡，这里像sp中写入状态，不再展示
                sp.putBoolean(windowKey, true)
            }

            return isShow
        }

        /**
         * Needs at least two tabs and a view at index 1. A missing tab layout counts as 0 tabs, so
         * the result is false.
         */
        private fun hasSecondTab(): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3266)
            if (result.isSupported) {
                return result.result as Boolean
            }

            // Elvis binds tighter than comparison here, so this reads as (tabCount ?: 0) <= 1.
            if (getView()?.findViewById<NoIndicatorSlidingTabLayout>(R.id.multiResultTabLayout)?.tabCount ?: 0 <= 1) {
                return false
            }

            return getView()?.findViewById<NoIndicatorSlidingTabLayout>(R.id.multiResultTabLayout)?.getTabView(1) != null
        }

        /**
         * Shows the bubble by posting SecondTabGuideTask to the tab layout's queue instead of
         * drawing it right away.
         */
        override fun dismissPopup() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3270).isSupported) {
                return
            }

            getView()?.findViewById<NoIndicatorSlidingTabLayout>(R.id.multiResultTabLayout)?.post(SecondTabGuideTask())
        }

        /**
         * Returns null without a second tab or an activity. Otherwise it returns the cached tab
         * bubble, creating it the first time.
         */
        override fun getPopupWindow(): PopupWindow? {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3269)
            if (result.isSupported) {
                return result.result as PopupWindow?
            }

            if (!hasSecondTab()) {
                return null
            }

            activity?.let {
                tabGuidePopup ?: TipsPopupWindow(R.layout.entrance_main_fragment_guide_window, it).also { tabGuidePopup = it }

                return tabGuidePopup
            }

            return null
        }

        /**
         * Checks the tab layout again when it runs, because the tabs can change between posting
         * and running. It anchors the bubble to tab view 1 with an 8 dp offset and dismisses it
         * after 3000 ms.
         */
        private inner class SecondTabGuideTask : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3265).isSupported) {
                    return
                }
                if (!hasSecondTab()) {
                    return
                }

                if (getView()?.findViewById<NoIndicatorSlidingTabLayout>(R.id.multiResultTabLayout)?.tabCount ?: 0 <= 1) {
                    return
                }

                getView()?.findViewById<NoIndicatorSlidingTabLayout>(R.id.multiResultTabLayout)?.getTabView(1)?.let {
                    tabGuidePopup?.setTips(getString(R.string.entrance_multi_crop_tab_guide))
                    tabGuidePopup?.showBubble(it, 8.dp())
                    getView()?.findViewById<FrameLayout>(R.id.multiCropRootView)?.handler?.removeCallbacks(dismissTabGuideTask)
                    getView()?.findViewById<FrameLayout>(R.id.multiCropRootView)?.postDelayed(dismissTabGuideTask, 3000L)
                }
            }
        }
    }

    /**
     * Each call returns a new guide object using the second-tab key.
     */
    private fun getPopupTwo(): AbstractPopupManager {
        return SecondTabGuide("key_show_second_tab_guide")
    }

    /**
     * The feedback bubble. getPopupWindow sets its text. dismissPopup anchors it to the feedback
     * icon and schedules its dismissal after 3000 ms.
     */
    private val popupThree: AbstractPopupManager
        get() = object : AbstractPopupManager("key_guide_window_shown") {
            override fun getPopupWindow(): PopupWindow? {
                val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3263)
                if (result.isSupported) {
                    return result.result as PopupWindow?
                }

                activity?.let {
                    feedbackGuidePopup ?: TipsPopupWindow(R.layout.entrance_main_fragment_guide_window, it).also { feedbackGuidePopup = it }
                    feedbackGuidePopup?.setTips(getString(R.string.entrance_click_to_feedback_search_result))

                    return feedbackGuidePopup
                }

                return null
            }

            override fun dismissPopup() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3264).isSupported) {
                    return
                }

                feedbackGuidePopup?.showBubble(getView()?.findViewById<ImageView>(R.id.feedbackIv))
                getView()?.findViewById<FrameLayout>(R.id.multiCropRootView)?.handler?.removeCallbacks(dismissFeedbackGuideTask)
                getView()?.findViewById<FrameLayout>(R.id.multiCropRootView)?.postDelayed(dismissFeedbackGuideTask, 3000L)
            }
        }

    /**
     * Returns null before setupResultPages runs, for pages the adapter has not created, and for
     * fragments of any other type.
     */
    private fun getPageItem(position: Int): PageSearchResultItemFragment? {
        val result = PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 3309)
        if (result.isSupported) {
            return result.result as PageSearchResultItemFragment?
        }

        return pagerAdapter?.getFragment(position) as? PageSearchResultItemFragment
    }

    /**
     * 设置Crop中各个双框信息
     */
    fun setCropBitmap(bitmap: Bitmap, itemList: List<SearchInfo>) {
        if (PatchProxy.proxy(arrayOf<Any>(bitmap, itemList), this, changeQuickRedirect, false, 3300).isSupported) {
            return
        }

        // Infos without a box are skipped, so the box list can be shorter than itemList.
        val boxEntityList: MutableList<BoxEntity> = ArrayList()
        for (info in itemList) {
            info.box?.let { boxEntityList.add(it) }
        }
        getView()?.findViewById<MultiCropView>(R.id.multiCropView)?.setBitmapAndBoxes(bitmap, boxEntityList)
    }

    /**
     * 修改选框
     */
    fun updateBoxEntity(boxEntity: BoxEntity, focusPosition: Int, source: Int, updateType: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(boxEntity, focusPosition, source, updateType), this, changeQuickRedirect, false, 3313).isSupported) {
            return
        }

        // focusPosition is the crop view's box index, used directly as the index into the view
        // model's searchInfoList. A null entry makes the whole update a no-op.
        val info = viewModel.searchInfoList[focusPosition]
        if (info != null) {
            info.box = boxEntity
            // source为1时不联动tab
            if (source != 1) {
                getView()?.findViewById<NoIndicatorSlidingTabLayout>(R.id.multiResultTabLayout)?.setCurrentTab(focusPosition, true)
                viewModel.reportSelectQuestionBlock(focusPosition, getPageItem(focusPosition))
            }
            // Only source 3 reloads the page. Other sources just store the box and, when source is
            // not 1, switch the tab.
            if (source != 3) {
                return
            }
            // 累加本次的更新类型后刷新对应的结果页
            val updateTypes = getPageItem(focusPosition)?.viewModel?.inputType ?: 0
            // Update types are OR-ed together. For example, a stored inputType of 1 and an
            // updateType of 2 leave 3. A page without a view model starts from 0.
            getPageItem(focusPosition)?.viewModel?.inputType = updateTypes or updateType
            updatePageInfo(info, focusPosition)
        }
    }

    /**
     * Reloads the page at position with the edited info, passing true as the second argument of
     * loadItem.
     */
    private fun updatePageInfo(info: SearchInfo, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(info, position), this, changeQuickRedirect, false, 3303).isSupported) {
            return
        }

        getPageItem(position)?.loadItem(info, true)
    }

    /**
     * 展示反馈弹窗
     */
    private fun showFeedbackDialog(answerInfo: FeedbackAndLogEventEntity) {
        if (PatchProxy.proxy(arrayOf<Any>(answerInfo), this, changeQuickRedirect, false, 3327).isSupported) {
            return
        }

        // Without an activity, nothing is shown. The dialog is bound and shown only inside the
        // login helper's callback.
        val activity = activity ?: return
        LoginHelper.showLoginDialog(activity) {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3287).isSupported) {
                return@showLoginDialog
            }
            feedbackDialog?.bindFeedback(answerInfo, viewModel)
            feedbackDialog?.show()
        }
    }

    /**
     * 根据搜索结果创建tab和对应的结果页
     */
    fun setupResultPages(fragmentManager: FragmentManager, itemList: List<SearchInfo>) {
        if (PatchProxy.proxy(arrayOf<Any>(fragmentManager, itemList), this, changeQuickRedirect, false, 3312).isSupported) {
            return
        }

        // An empty list keeps whatever pages and adapter already exist.
        if (itemList.isEmpty()) {
            return
        }
        // Each call builds a fresh adapter and binds the tab strip to the pager. It then selects
        // tab 0 and attaches the tab and page listeners.
        pagerAdapter = TabFragmentPagerAdapter(context, fragmentManager)
        pagerAdapter?.setItems(createPageItems(itemList))
        getView()?.findViewById<ViewPager>(R.id.multiResultViewPager)?.adapter = pagerAdapter
        getView()?.findViewById<NoIndicatorSlidingTabLayout>(R.id.multiResultTabLayout)?.setViewPager(getView()?.findViewById<ViewPager>(R.id.multiResultViewPager))
        getView()?.findViewById<NoIndicatorSlidingTabLayout>(R.id.multiResultTabLayout)?.setCurrentTab(0)
        getView()?.findViewById<NoIndicatorSlidingTabLayout>(R.id.multiResultTabLayout)?.setOnTabSelectListener(tabSelectListener)
        getView()?.findViewById<ViewPager>(R.id.multiResultViewPager)?.setOnPageChangeListener(pageChangeListener)
    }

    /**
     * 创建照片搜索框pager对应的item
     */
    private fun createPageItems(itemList: List<SearchInfo>): List<TabFragmentItem> {
        // There is one page per info, in list order. Each page gets its SearchInfo as a Parcelable
        // under "bundle_multi_question_item_info".
        val result = PatchProxy.proxy(arrayOf<Any>(itemList), this, changeQuickRedirect, false, 3301)
        if (result.isSupported) {
            return result.result as List<TabFragmentItem>
        }

        val tabs: MutableList<TabFragmentItem> = ArrayList()
        var index = 0
        for (info in itemList) {
            // postion takes the value before the increment, so tab ids are zero-based and labels
            // one-based. Three infos give ids "0", "1", "2" and labels "1", "2", "3".
            val postion = index++
            val name = index.toString() + ""
            val args = Bundle()
            args.putParcelable("bundle_multi_question_item_info", info)
            tabs.add(
                TabFragmentItem(
                    TabFragmentItem.TabInfo(postion.toString(), name),
                    PageSearchResultItemFragment::class.java,
                    args
                )
            )
        }
        return tabs
    }

    /**
     * Every tab can be selected. A selection reports the question choice to the view model, and
     * reselecting does nothing.
     */
    private val tabSelectListener: OnTabSelectListener = object : OnTabSelectListener {
        override fun isTabSelectable(position: Int): Boolean {
            return true
        }

        override fun onTabSelect(position: Int) {
            if (PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 3286).isSupported) {
                return
            }

            viewModel.reportSelectQuestion(position, getPageItem(position))
        }

        override fun onTabReselect(position: Int) {}
    }
    /**
     * scrollDragged records whether the user dragged since the last idle state. A settle that
     * follows a drag is reported as a slide selection. A programmatic page change, such as a box
     * tap calling setCurrentTab, goes straight to idle without dragging and is not reported.
     */
    private val pageChangeListener: ViewPager.SimpleOnPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        private var scrollDragged = false

        override fun onPageScrollStateChanged(state: Int) {
            if (PatchProxy.proxy(arrayOf<Any>(state), this, changeQuickRedirect, false, 3282).isSupported) {
                return
            }

            super.onPageScrollStateChanged(state)

            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                scrollDragged = true
            }

            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (scrollDragged) {
                    // Reads the crop view's focus index, which onPageSelected has already moved to
                    // the new page. It falls back to 0 when the crop view is missing.
                    val focusIndex = getView()?.findViewById<MultiCropView>(R.id.multiCropView)?.focusIndex ?: 0
                    viewModel.reportPageSlideSelectQuestion(focusIndex, getPageItem(focusIndex))
                }
                scrollDragged = false
            }
            ALog.d("MultipleQuestionResultFragment", "onPageScrollStateChanged , state=$state")
        }

        // Stores the page for onDestroy and moves the crop focus to the box for that page, keeping
        // the two views in step.
        override fun onPageSelected(position: Int) {
            if (PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 3283).isSupported) {
                return
            }

            currentPosition = position
            getView()?.findViewById<MultiCropView>(R.id.multiCropView)?.changeFocusTo(position)
            ALog.d("MultipleQuestionResultFragment", "onPageSelected , position=$position")
        }
    }

    /**
     * The edit controller gets the first chance to consume the press. If it does not, and the
     * parent is an OCRFragment, this may show the praise dialog, then removes this fragment and
     * clears the parent's preview. The callback is left enabled either way.
     */
    fun handleBackPressed(callback: OnBackPressedCallback) {
        if (PatchProxy.proxy(arrayOf<Any>(callback), this, changeQuickRedirect, false, 3321).isSupported) {
            return
        }

        if (!getEditHelper().handleBackPressed()) {
            (parentFragment as? OCRFragment)?.let {
                if (it.isAdded && PraiseDialogController.shouldShow()) {
                    CustomPraiseDialogActivity.show(it.context, "picture_search")
                }
                it.removeFragment(this)
                it.setupPreview(null)
            }
        }
        callback.isEnabled = true
    }

    /**
     * Registers on the message bus so onSlideChildViewLocationEvent receives events. onDestroy
     * unregisters it.
     */
    override fun prepare() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3315).isSupported) {
            return
        }

        BusProvider.register(this)
    }

    /**
     * The factory used by createViewModel. Despite its name, it only constructs the view model.
     */
    fun observeUiState(): PageSearchResultViewModel {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3319)
        if (result.isSupported) {
            return result.result as PageSearchResultViewModel
        }

        return PageSearchResultViewModel()
    }

    /**
     * Goes through the activity's back handling, which reaches backPressCallback and so
     * handleBackPressed.
     */
    fun goBack() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3317).isSupported) {
            return
        }

        activity?.onBackPressed()
    }

    /**
     * Refreshing VIP info on every resume lets the vipStatusData observer update the pages after
     * the user returns.
     */
    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3322).isSupported) {
            return
        }

        super.onResume()
        refreshVipInfo()
    }

    /**
     * This and the next two dismiss tasks are posted on multiCropRootView, 3000 ms after their
     * bubble is shown. Each is cancelled before being posted again.
     */
    private val dismissTabGuideTask = Runnable {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3289).isSupported) {
            return@Runnable
        }

        tabGuidePopup?.let {
            it.dismiss()
        }
    }
    private val dismissFeedbackGuideTask = Runnable {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3271).isSupported) {
            return@Runnable
        }

        feedbackGuidePopup?.let {
            it.dismiss()
        }
    }
    private val dismissCropGuideTask = Runnable {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3258).isSupported) {
            return@Runnable
        }

        cropGuidePopup?.let {
            it.dismiss()
        }
    }

    /**
     * The search uses the page under the currently selected tab, which can be null before any
     * pages exist.
     */
    fun startSearch(inputText: String) {
        if (PatchProxy.proxy(arrayOf<Any>(inputText), this, changeQuickRedirect, false, 3325).isSupported) {
            return
        }

        viewModel.search(inputText, getCurrentItemFragment())
    }

    /**
     * Uses the tab layout's current tab rather than currentPosition. Returns null if the layout,
     * adapter or page is missing.
     */
    private fun getCurrentItemFragment(): PageSearchResultItemFragment? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3311)
        if (result.isSupported) {
            return result.result as PageSearchResultItemFragment?
        }

        return getView()?.findViewById<NoIndicatorSlidingTabLayout>(R.id.multiResultTabLayout)?.let {
            val currentFragment = pagerAdapter?.getFragment(it.currentTab)
            (currentFragment as? PageSearchResultItemFragment)
        }
    }

    /**
     * Returns the lazily created helper unless the proxy supplies one.
     */
    private fun getSlideHelper(): PageSearchResultSlideHelper {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3307)
        return if (result.isSupported) {
            result.result as PageSearchResultSlideHelper
        } else slideHelperLazy.value
    }

    private fun getEditHelper(): SearchEditModeController {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3323)
        return if (result.isSupported) {
            result.result as SearchEditModeController
        } else editHelperLazy.value
    }

    /**
     * 通知所有结果页加载
     */
    private fun refreshAllItems() {
        // Only pages the adapter has already created are told to load.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3294).isSupported) {
            return
        }

        pagerAdapter?.getFragments()?.let {
            for (index in 0 until it.size()) {
                (it.valueAt(index) as? PageSearchResultItemFragment)?.loadMore()
            }
        }
    }

    /**
     * 滑动面板位置变化后，开始下一个气泡
     */
    private fun refreshGuideQueue() {
        // Called 300 ms after a slide event, once the 50 ms crop refit has run. The next bubble is
        // then measured against the resized crop view.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3304).isSupported) {
            return
        }

        guideQueue.showNextWindow()
    }

    private fun refreshVipInfo() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3324).isSupported) {
            return
        }

        // 刷新一次VIP信息
        UserVipManager.refreshVipInfo()
    }

    /**
     * 收到引导展示的通知后，继续展示队列中的气泡
     */
    private fun refreshGuideQueueAfterData() {
        // Same queue advance as refreshGuideQueue, triggered by the feedback-guide data instead of
        // a slide event.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3298).isSupported) {
            return
        }

        guideQueue.showNextWindow()
    }

    /**
     * The disabled state dims the icon to 20% and stops clicks, and the enabled state restores
     * full opacity.
     */
    fun setFeedbackEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(enabled), this, changeQuickRedirect, false, 3292).isSupported) {
            return
        }

        if (enabled) {
            getView()?.findViewById<ImageView>(R.id.feedbackIv)?.alpha = 1.0f
            getView()?.findViewById<ImageView>(R.id.feedbackIv)?.isEnabled =
                true
        } else {
            getView()?.findViewById<ImageView>(R.id.feedbackIv)?.alpha = 0.2f
            getView()?.findViewById<ImageView>(R.id.feedbackIv)?.isEnabled =
                false
        }
    }

    /**
     * Teardown order: both bus registrations are removed, pending posts are cleared, cached
     * bitmaps are recycled, the page at currentPosition refreshes its results, and stay time is
     * reported.
     */
    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3299).isSupported) {
            return
        }

        super.onDestroy()
        getEditHelper().unregisterBus()
        BusProvider.unregister(this)
        getView()?.findViewById<FrameLayout>(R.id.multiCropRootView)?.handler?.removeCallbacksAndMessages(null)
        BitmapUriCache.recycleAll()
        getPageItem(currentPosition)?.refreshResults()
        viewModel.reportStayTime()
    }

    /**
     * Back goes through the normal back path. Feedback reports using the current page. Retake
     * repeats the parent-removal steps of handleBackPressed without asking the edit controller and
     * also reports a new camera search.
     */
    override fun onClick(v: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 3314).isSupported) {
            return
        }

        when (v?.id) {
            R.id.backIv -> {
                goBack()
            }
            R.id.feedbackIv -> {
                viewModel.reportFeedbackResult(getCurrentItemFragment())
            }
            R.id.tvRepicture -> {
                (parentFragment as? OCRFragment)?.let {
                    if (it.isAdded && PraiseDialogController.shouldShow()) {
                        CustomPraiseDialogActivity.show(it.context, "picture_search")
                    }
                    it.removeFragment(this)
                    it.setupPreview(null)
                }
                viewModel.reportNextCameraSearch()
            }
        }
    }

    /**
     * 收到滑动面板的事件时，刷新裁剪区域的大小
     */
    @Subscriber
    fun onSlideChildViewLocationEvent(event: PageSearchResultSlideHelper.SlideChildViewLocationEvent) {
        // The new height is max(event.y, minCropHeight). On a 2000 px screen, y = 600 gives 800
        // and y = 1200 gives 1200. The bitmap is refit 50 ms after the layout request, and the
        // guide queue advances after 300 ms.
        if (PatchProxy.proxy(arrayOf<Any>(event), this, changeQuickRedirect, false, 3291).isSupported) {
            return
        }

        getView()?.findViewById<MultiCropView>(R.id.multiCropView)?.let {
            it.layoutParams?.let { layoutParams ->
                layoutParams.height =
                    (if (event.y <= minCropHeight) minCropHeight.toInt() else event.y)
                getView()?.findViewById<MultiCropView>(R.id.multiCropView)?.requestLayout()
                getView()?.findViewById<MultiCropView>(R.id.multiCropView)?.postDelayed(
                    {
                        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3284).isSupported) {
                            return@postDelayed
                        }

                        getView()?.findViewById<MultiCropView>(R.id.multiCropView)?.fitBitmapToLayout()
                    },
                    50
                )
                getView()?.findViewById<MultiCropView>(R.id.multiCropView)?.postDelayed(
                    {
                        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3285).isSupported) {
                            return@postDelayed
                        }

                        refreshGuideQueue()
                    },
                    300
                )
            }
        }
    }

    /**
     * Only defers to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
