/*
 * Shows the text search results screen: a toolbar with back, history and feedback buttons, an
 * input view that expands and collapses, and a results list that slides down by the input's extra
 * height while it is expanded. Input callbacks in bindInput and scrolls on a gesture overlay drive
 * collapse(), expand() and animateRecyclerView(), keeping the input and the list in step. Every
 * view lookup goes through findCachedView, whose map is emptied in onDestroyView. For one-click
 * entries, onResume can post message 100 to handleMsg, which pastes the clipboard and searches it.
 * renderSearchState does one-time setup on its first call and only refreshes the input text
 * afterwards.
 */
package com.dalralor.entrance.searchresult.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.collection.WeakHandler
import com.edu.onetex.DimenConverter
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.entities.ContentItemEntity
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.searchresult.entities.SearchJumpParams
import com.dalralor.entrance.searchresult.utils.AbstractPopupManager
import com.dalralor.entrance.searchresult.utils.SearchUtil
import com.dalralor.entrance.searchresult.viewmodels.TextSearchViewModel
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.entrance.util.ServiceLauncher
import com.dalralor.entrance.widget.inputview.InputBehavior
import com.dalralor.entrance.widget.inputview.TextInputTracker
import com.dalralor.entrance.widget.inputview.TextSearchInputView
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.platform.base.arch.AbsBaseActivity
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.base.arch.LoadingController
import com.dalralor.platform.base.arch.LoadingView
import com.dalralor.platform.base.arch.TextAndImageInfo
import com.dalralor.platform.praisedialog.dialog.CustomPraiseDialogActivity
import com.dalralor.platform.praisedialog.dialog.PraiseDialogController
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.platform.ui.popupwindow.TipsPopupWindow
import com.dalralor.platform.ui.shape.ShapeButton
import com.dalralor.platform.ui.widget.CombinedGestureListener
import com.dalralor.platform.ui.widget.CommonToolbar
import com.dalralor.platform.ui.widget.CustomGestureView
import com.dalralor.platform.ui.widget.ElBubbleLayout
import com.dalralor.xxy.model.nano.SearchLimitInfo
import org.json.JSONObject

class TextSearchResultFragment : AbsSearchResultFragment<TextSearchViewModel>(), WeakHandler.IHandler {

    companion object;
    private var headerView: View? = null
    private var footerView: View? = null
    /**
     * Posted on the root view 3000 ms after the guide bubble is shown, and removed again in
     * onDestroy.
     */
    private val dismissGuideRunnable: Runnable = Runnable {
        guideWindow?.dismiss()
    }
    /**
     * Sends messages to handleMsg, where only what == 100 is acted on; onDestroy removes all
     * pending messages.
     */
    private val handler = WeakHandler(this)
    private var guideWindow: TipsPopupWindow? = null
    /**
     * Set by the first renderSearchState call, which builds the toolbar and binds the input; later
     * calls only replace the text.
     */
    private var isInitialized = false
    /**
     * Set by the first onScroll callback of a gesture and cleared by consumeTouchEvent and
     * notifyTouchEvent, so later scroll callbacks of the same gesture take the shorter branch.
     */
    private var isGestureActive = false
    private var oneClickBundle = false
    private var enterFromHome = false
    /**
     * Last clipboard text that was searched, so pasting the same text again does not search it
     * twice.
     */
    private var lastVerifyText: String? = null
    /**
     * Created lazily in findCachedView and emptied in clearViewCache.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Handed to the input view in bindInput through attach().
     */
    private val inputCallback = TextInputTracker("text_search", this)
    override fun getLayoutId(): Int {
        return R.layout.entrance_search_text_result_fragment
    }

    override fun getRecyclerView(): RecyclerView? {
        return findCachedView(R.id.recyclerView) as? RecyclerView
    }

    override fun getFloatingButtonView(): View? {
        return headerView
    }

    override fun getSplitButtonView(): View? {
        return findCachedView(R.id.oneClickBtn) as? ShapeButton
    }

    override fun getPopupAnchorView(): View? {
        return footerView
    }

    /**
     * Preloads the search text only when extraInfo is non-empty. Both observers are tied to this
     * fragment's lifecycle, so they stop when it is destroyed.
     */
    override fun prepare() {
        super.prepare()
        SearchUtil.registerFragment(this)
        val searchViewModel = viewModel
        if (searchViewModel.extraInfo.isNotEmpty()) {
            searchViewModel.updateSearchText(searchViewModel.extraInfo)
        }
        searchViewModel.pasteTextLiveData.observe(this, Observer {
            val inputView = findCachedView(R.id.textSearchInputView) as? TextSearchInputView
            inputView?.setEditTextContent(it)
        })
        searchViewModel.getPlainTextController().observe(this, Observer {
            handleJumpResult(it)
        })
        // Absent arguments or missing keys give false for both flags.
        oneClickBundle = arguments?.getBoolean("one_click_bundle", false)
            ?: false
        enterFromHome =
            arguments?.getBoolean("enter_from_home", false) ?: false
        // The enter-page event is logged only when an "enterFrom" string argument was passed.
        arguments?.getString("enterFrom")?.let {
            EntranceLogUtils.logEnterPageEvent(enterFrom = it, enterEvent = "text_search", enterContent = "text_search")
        }
    }

    /**
     * The two steps are independent: a result can finish the activity and also open its schema,
     * and a null or empty schema skips routing.
     */
    private fun handleJumpResult(it: SearchJumpParams) {
        if (it.isFinishThis()) {
            finishWithResult(it.setResultIntent)
        }

        val schema = it.schema
        if (schema != null && schema.isNotEmpty()) {
            RouteNavigator.openWithOptions(activity, schema, it.jumpBundle)
        }
    }

    /**
     * A null intent still sets RESULT_OK, through refreshLimitState, with the clear-input flag.
     * Otherwise the given intent is returned. The activity finishes in both cases.
     */
    private fun finishWithResult(data: Intent?) {
        if (data == null) {
            refreshLimitState()
        } else {
            activity?.setResult(Activity.RESULT_OK, data)
        }
        activity?.finish()
    }

    // Message 100: paste the clipboard text and search it if it changed since the last time
    override fun handleMsg(msg: Message?) {
        // The steps run by clicking the input's own paste and search views. Pasting "abc" twice in
        // a row searches only once, because the second read equals lastVerifyText. An empty paste
        // never searches.
        if (msg?.what == 100) {
            var inputView = findCachedView(R.id.textSearchInputView) as TextSearchInputView
            (inputView.findViewById<View>(R.id.pasteTv) as TextView).callOnClick()
            val text = (findCachedView(R.id.textSearchInputView) as TextSearchInputView).getInputText()
            if (!TextUtils.isEmpty(text) && lastVerifyText != text) {
                lastVerifyText = text
                inputView = findCachedView(R.id.textSearchInputView) as TextSearchInputView
                (inputView.findViewById<View>(R.id.searchTv) as TextView).callOnClick()
            }
            // Cleared after handling so the flag cannot trigger another paste on its own.
            ServiceLauncher.stopPending = false
        }
    }

    /**
     * The view model comes from ViewModelProviders, scoped to this fragment.
     */
    override fun createViewModel(): TextSearchViewModel {
        return initRecyclerView()
    }

    /**
     * Chooses the empty-state image by entry type: OCR_INPUT gets the OCR error drawable, and
     * every other type, including null searchInfo, gets the generic empty drawable. The params are
     * changed on the cached view, and that same view is returned, or null if the layout has no
     * loadingView.
     */
    override fun getLoadingView(): LoadingController? {
        val loadingView = (findCachedView(R.id.loadingView) as? LoadingView)
        val params = loadingView?.loadingViewParams
        val inputType = viewModel.searchInfo?.enterFrom
        if (inputType == SearchInfo.InputType.OCR_INPUT) {
            params?.emptyContentInfo =
                TextAndImageInfo(
                    R.drawable.entrance_bg_ocr_search_error,
                    null
                )
        } else {
            params?.emptyContentInfo =
                TextAndImageInfo(
                    R.drawable.platform_bg_empty_content,
                    null
                )
        }
        return findCachedView(R.id.loadingView) as? LoadingView
    }

    fun initRecyclerView(): TextSearchViewModel {
        return ViewModelProviders.of(this).get(TextSearchViewModel::class.java)
    }

    /**
     * Acts only if toolbar view 6 is an ImageView. Enabled means fully opaque with a listener that
     * opens the feedback dialog. Disabled means alpha 0.2 and not clickable. The view is made
     * visible either way.
     */
    override fun setClickable(needEnable: Boolean) {
        val feedbackView = (findCachedView(R.id.commonToolbar) as? CommonToolbar)?.getToolbarView(6)
        val feedbackIcon = feedbackView as? ImageView
        if (feedbackIcon != null) {
            feedbackIcon.setImageResource(R.drawable.platform_ic_feedback_black)
            ViewUtils.setVisible(feedbackIcon)
            feedbackIcon.isClickable = needEnable
            if (needEnable) {
                feedbackIcon.alpha = 1f
                feedbackIcon.setOnClickListener {
                    viewModel.showFeedbackDialog()
                }
            } else {
                feedbackIcon.alpha = 0.2f
            }
        }
    }

    /**
     * Back collapses the input before goBack(). History logs an event and opens "//history/record"
     * with a bundle naming this page as the origin. Feedback opens the dialog and collapses the
     * input.
     */
    private fun initFpsTracer() {
        val commonToolbarBuilder = CommonToolbar.Builder()
            .setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) {
                (findCachedView(R.id.textSearchInputView) as? TextSearchInputView)?.let {
                    it.collapseIfNeeded()
                }
                goBack()
            }.setMiddleTitle(getString(R.string.entrance_text_title))
            .setRightFirstIcon(R.drawable.platform_ic_history_black) {
                viewModel.logHistoryEvent()
                val bundle = Bundle().apply {
                    putString("key_enter_from_text_search_page", "text_search")
                }
                RouteNavigator.openWithOptions(context, "//history/record", bundle)
            }
            .setRightSecondIcon(R.drawable.platform_ic_feedback_black) {
                viewModel.showFeedbackDialog()
                (findCachedView(R.id.textSearchInputView) as? TextSearchInputView)?.let {
                    it.collapseIfNeeded()
                }
            }
        (findCachedView(R.id.commonToolbar) as? CommonToolbar)?.applyBuilder(commonToolbarBuilder)

        (findCachedView(R.id.commonToolbar) as? CommonToolbar)?.let {
            // Toolbar view 6 starts hidden; setClickable and renderSearchLimit make it visible
            // later.
            it.getToolbarView(6)?.let {
                ViewUtils.setGone(
                    it
                )
            }
        }
    }

    private fun bindInput(ci: ContentItemEntity) {
        // Non-empty initial content starts the input in its shrunk layout, and empty content
        // starts it expanded.
        if (ci.content.isNotEmpty()) {
            (findCachedView(R.id.textSearchInputView) as? TextSearchInputView)?.shrinkLayout()
        } else {
            (findCachedView(R.id.textSearchInputView) as? TextSearchInputView)?.expandLayout()
        }
        (findCachedView(R.id.textSearchInputView) as? TextSearchInputView)?.attach(
            this,
            inputCallback
        )
        (findCachedView(R.id.textSearchInputView) as? TextSearchInputView)?.onInputClickListener = (
            object :
                InputBehavior {
                // A tap on the input expands it, asks the view model to refresh, stops any list
                // fling and slides the list down. It returns false.
                override fun isInputReady(): Boolean {
                    (findCachedView(R.id.textSearchInputView) as? TextSearchInputView)?.expand()
                    viewModel.postRefresh()
                    (findCachedView(R.id.recyclerView) as RecyclerView).stopScroll()
                    animateRecyclerView(1)
                    return false
                }

                override fun setInputMode(mode: Int) {
                    // Mode 1 shows the gesture overlay and may show the praise dialog, but only
                    // while the fragment is added. Every other mode hides the overlay.
                    if (mode == 1) {
                        (findCachedView(R.id.gestureView) as CustomGestureView?)?.let {
                            ViewUtils.setVisible(it)
                        }
                        if (isAdded && PraiseDialogController.shouldShow()) {
                            CustomPraiseDialogActivity.show(context, "text_search")
                        }
                    } else {
                        (findCachedView(R.id.gestureView) as CustomGestureView?)?.let {
                            ViewUtils.setGone(
                                it
                            )
                        }
                    }
                }

                // Runs the search, stores the text, collapses the input and slides the list back
                // to 0. It returns false.
                override fun handleInputText(text: String): Boolean {
                    val searchViewModel = viewModel
                    searchViewModel.doSearch(text, true, true)
                    searchViewModel.updateSearchText(text)
                    (findCachedView(R.id.textSearchInputView) as? TextSearchInputView)?.collapse()
                    animateRecyclerView(0)
                    return false
                }
            })
        (findCachedView(R.id.gestureView) as? CustomGestureView)?.let {
            it.listener = object : CombinedGestureListener {
                override fun consumeTouchEvent(e: MotionEvent): Boolean {
                    // While the input is recording, it collapses and returns false. Otherwise it
                    // resets isGestureActive and returns true.
                    if ((findCachedView(R.id.textSearchInputView) as? TextSearchInputView)?.isRecording() == true) {
                        (findCachedView(R.id.textSearchInputView) as? TextSearchInputView)?.collapseIfNeeded()
                        return false
                    }
                    isGestureActive = false
                    return true
                }

                override fun notifyTouchEvent(e: MotionEvent) {
                    isGestureActive = false
                }

                // The rest of the gestures are left to the views below.
                override fun onDown(e: MotionEvent): Boolean = false

                override fun onShowPress(e: MotionEvent) {}

                override fun onSingleTapUp(e: MotionEvent): Boolean = false

                override fun onLongPress(e: MotionEvent) {}

                override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean = false

                override fun onScale(detector: ScaleGestureDetector): Boolean = false

                override fun onScaleBegin(detector: ScaleGestureDetector): Boolean = false

                override fun onScaleEnd(detector: ScaleGestureDetector) {}

                override fun onScroll(
                    e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float
                ): Boolean {
                    // There are three cases. While the input is recording, it only collapses. On
                    // later callbacks of the same gesture, it hides the overlay and sets the input
                    // idle. On the first callback, it collapses the input, slides the list back,
                    // hides the overlay, cancels pending input events and clears focus. For a drag
                    // that fires three onScroll calls, the first does the full collapse and the
                    // next two take the second case.
                    if ((findCachedView(R.id.textSearchInputView) as? TextSearchInputView)?.isRecording() == true) {
                        (findCachedView(R.id.textSearchInputView) as? TextSearchInputView)?.collapseIfNeeded()
                        return true
                    }
                    if (isGestureActive) {
                        (findCachedView(R.id.gestureView) as? CustomGestureView)?.let {
                            ViewUtils.setGone(
                                it
                            )
                        }
                        (findCachedView(R.id.textSearchInputView) as? TextSearchInputView)?.let {
                            it.setStateIdle()
                        }
                        return true
                    }
                    isGestureActive = true
                    (findCachedView(R.id.textSearchInputView) as? TextSearchInputView)?.collapse()
                    animateRecyclerView(0)
                    (findCachedView(R.id.gestureView) as? CustomGestureView)?.let {
                        ViewUtils.setGone(
                            it
                        )
                    }
                    (findCachedView(R.id.gestureView) as? CustomGestureView)?.let {
                        it.cancelPendingInputEvents()
                    }
                    (findCachedView(R.id.gestureView) as? CustomGestureView)?.let {
                        it.clearFocus()
                    }
                    return true
                }

            }
        }
        (findCachedView(R.id.textSearchInputView) as? TextSearchInputView)?.setEditTextContent(ci.content)
    }

    /**
     * Sets RESULT_OK with key_clear_input_text = true but does not finish; finishWithResult
     * finishes afterwards.
     */
    private fun refreshLimitState() {
        val resultData = Intent().apply {
            putExtra("key_clear_input_text", true)
        }
        activity?.setResult(Activity.RESULT_OK, resultData)
    }

    fun collapseInputView() {
        val inputView = findCachedView(R.id.textSearchInputView) as? TextSearchInputView
        // Acts only when the input's currentState is 1, so any other state leaves the input and
        // the list alone.
        if (inputView != null && inputView.currentState == 1) {
            (findCachedView(R.id.textSearchInputView) as? TextSearchInputView)?.collapse()
            animateRecyclerView(0)
        }
    }

    private fun animateRecyclerView(mode: Int) {
        // Without the input view there is no interpolator to share, so nothing is animated.
        if (findCachedView(R.id.textSearchInputView) == null) {
            return
        }
        // Kept as a boxed Number: the checks below compare it with boxed Ints
        val translationY: Number = (findCachedView(R.id.recyclerView) as? RecyclerView)?.translationY ?: 0
        if (mode == 1) {
            // The list is moved down by exactly the input's extra height when expanded. For
            // example, with heights of 300 and 100, it animates to 200.
            val translationDelta = TextSearchInputView.expandedHeight - TextSearchInputView.collapsedHeight
            if (translationY == translationDelta) {
                return
            }
            (findCachedView(R.id.recyclerView) as RecyclerView).animate()
                .translationY(translationDelta.toFloat())
                .setInterpolator((findCachedView(R.id.textSearchInputView) as TextSearchInputView).interpolator)
                .setDuration(360L).start()
        } else if (translationY != 0) {
            (findCachedView(R.id.recyclerView) as RecyclerView).animate().translationY(0.0f)
                .setInterpolator((findCachedView(R.id.textSearchInputView) as TextSearchInputView).interpolator)
                .setDuration(360L).start()
        }
    }

    override fun handleBackPress(callback: OnBackPressedCallback) {
        // The callback is disabled first so this handler does not intercept the back press again.
        callback.isEnabled = false
        // The exit event is logged only when the screen was opened from home.
        if (enterFromHome) {
            val params = JSONObject()
            params.put("enter_from", "text_search")
            EntranceLogUtils.logClickButton(
                "exit_search",
                "search_homepage",
                params
            )
        }
        // One-click entries finish the activity directly, without setting a result or calling
        // goBack().
        if (oneClickBundle) {
            activity?.finish()
            return
        }
        activity?.setResult(Activity.RESULT_OK)
        goBack()
    }

    override fun onPause() {
        super.onPause()
        // Because onPause clears the flag, onResume posts message 100 only if stopPending was set
        // to true again while the fragment was paused.
        ServiceLauncher.stopPending = false
    }

    override fun onResume() {
        super.onResume()
        if (oneClickBundle && ServiceLauncher.stopPending) {
            // Message 100 is delivered to handleMsg 200 ms later.
            handler.sendEmptyMessageDelayed(100, 200)
        }
    }

    override fun renderSearchState(inputEntity: ContentItemEntity) {
        // The first call does the one-time setup: status bar, toolbar, input binding and the
        // initial text. Later calls only update the input text.
        if (!this.isInitialized) {
            (activity as? AbsBaseActivity)?.applyStatusBar(true)
            initFpsTracer()
            bindInput(inputEntity)
            this.isInitialized = true
            return
        }
        (findCachedView(R.id.textSearchInputView) as? TextSearchInputView)?.setEditTextContent(
            inputEntity.content
        )
    }

    override fun renderSearchLimit(limitInfo: SearchLimitInfo?) {
        // The view is hidden when the search limit is reached. A null limitInfo, or one not at the
        // limit, shows it.
        if (limitInfo != null && limitInfo.isReachSearchLimit) {
            val feedbackIcon = (findCachedView(R.id.commonToolbar) as? CommonToolbar)?.getToolbarView(6)
            ViewUtils.setVisible(feedbackIcon, false)
        } else {
            val feedbackIcon = (findCachedView(R.id.commonToolbar) as? CommonToolbar)?.getToolbarView(6)
            ViewUtils.setVisible(feedbackIcon, true)
        }
    }

    override fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A missing entry is looked up in the fragment's view. A null root view or a missing id
        // returns null without caching, so the next call looks again.
        var cachedView = viewCache?.get(viewId)
        if (cachedView == null) {
            cachedView = view?.findViewById(viewId) ?: return null
            viewCache?.set(viewId, cachedView)
        }
        return cachedView
    }

    /**
     * Doing nothing when the map was never created is fine, since there is nothing cached to
     * clear.
     */
    override fun clearViewCache() {
        val cache = viewCache ?: return
        cache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops a recreated view from getting views from the destroyed layout.
        clearViewCache()
    }

    override fun getEnterFrom(): String {
        return "text_search_result"
    }

    override fun onDestroy() {
        // Pending message 100 is dropped so handleMsg cannot run after destruction.
        handler.removeCallbacksAndMessages(null)
        val rootView = (findCachedView(R.id.rootView) as? ConstraintLayout)
        rootView?.handler?.removeCallbacks(dismissGuideRunnable)
        super.onDestroy()
    }

    override fun showGuideWindow() {
        // The popup is queued under the key "key_text_result_window_shown" and handed to
        // guideManager.
        guideManager.enqueue(object : AbstractPopupManager("key_text_result_window_shown") {
            override fun getPopupWindow(): PopupWindow? {
                // Returns null when detached. Otherwise the same TipsPopupWindow is created once
                // and reused, with its arrow set to TOP on every call.
                val ctx = context ?: return null
                if (guideWindow == null) {
                    guideWindow = TipsPopupWindow(R.layout.entrance_main_fragment_guide_window, ctx)
                    guideWindow?.setTips(getString(R.string.entrance_click_search_filed_to_search_again))
                }
                guideWindow?.setArrowPosition(ElBubbleLayout.ArrowPosition.TOP)
                return guideWindow
            }

            override fun dismissPopup() {
                // In the code this callback shows the bubble below the toolbar with a 60 dp offset
                // and schedules dismissGuideRunnable for 3000 ms later.
                guideWindow?.showBubble(
                    findCachedView(R.id.commonToolbar) as CommonToolbar?,
                    DimenConverter.toPx(60f)
                )
                val rootView = (findCachedView(R.id.rootView) as? ConstraintLayout)
                rootView?.postDelayed(dismissGuideRunnable, 3000)
            }
        })
        // The superclass call comes after the popup is queued.
        super.showGuideWindow()
    }
}
