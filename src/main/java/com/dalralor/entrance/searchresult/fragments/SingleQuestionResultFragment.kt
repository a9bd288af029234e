/*
 * Shows the result screen for a single recognized question inside an OCR parent fragment, moving
 * it in and out with a SearchResultSlideHelper. The first renderSearchState call places the
 * content and the two top buttons below the status bar and prepares the slide-in. Later calls only
 * update the search text. When the helper calls finishAnimEndListener, the ViewModel retrims and
 * the fragment detaches itself. The retake button instead detaches it at once, resets the parent's
 * preview and refreshes. The guide popup and its delayed dismissal share one runnable, which is
 * cancelled in onDestroy.
 */
package com.dalralor.entrance.searchresult.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dalralor.entrance.R
import com.dalralor.entrance.ocr.OCRFragment
import com.dalralor.entrance.searchresult.SearchResultSlideHelper
import com.dalralor.entrance.searchresult.entities.ContentItemEntity
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.searchresult.utils.AbstractPopupManager
import com.dalralor.entrance.searchresult.utils.result.PageSearchResultSlideHelper
import com.dalralor.entrance.searchresult.viewmodels.SingleQuestionSearchResultViewModel
import com.dalralor.foundation.utils.createLazy
import com.dalralor.foundation.utils.setVisible
import com.dalralor.foundation.utils.StatusBarUtil
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.base.arch.AbsBaseActivity
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.base.arch.LoadingController
import com.dalralor.platform.base.arch.LoadingViewParams
import com.dalralor.platform.base.arch.TextAndImageInfo
import com.dalralor.platform.praisedialog.dialog.CustomPraiseDialogActivity
import com.dalralor.platform.praisedialog.dialog.PraiseDialogController
import com.dalralor.platform.ui.popupwindow.TipsPopupWindow
import com.dalralor.platform.ui.widget.ElBubbleLayout
import com.dalralor.xxy.model.nano.SearchLimitInfo
import kotlinx.android.synthetic.main.entrance_search_ocr_result_fragment.*

class SingleQuestionResultFragment : AbsSearchResultFragment<SingleQuestionSearchResultViewModel>(), View.OnClickListener {

    companion object {

    }

    // The delegate builds the helper only on first use, after construction has finished. So
    // finishAnimEndListener, which is declared further down, is already set when it is registered
    // here.
    private val animHelper by createLazy { SearchResultSlideHelper(this).apply { 
        setOnVisibilityChanged(finishAnimEndListener) 
    } }
    private var guideWindow: TipsPopupWindow? = null
    // The same instance is kept so that onDestroy can remove the exact callback that dismissPopup
    // posted.
    private val dismissRunnable = Runnable { guideWindow?.dismiss() }
    // This flag is never reset, so the margins and prepareSlideIn run only on the first render of
    // this fragment instance.
    private var layoutInitialized = false

    override fun getSplitButtonView(): View? = oneClickBtn

    override fun getPopupAnchorView(): View? = backIv

    override fun getFloatingButtonView(): View? = feedbackIv

    override fun getEnterFrom(): String = "camera_search_result"

    // Passes the helper's flag to onRetrimPicture, then detaches. The safe cast skips the removal
    // when the parent is not an OCRFragment.
    private val finishAnimEndListener: (Boolean) -> Unit = {
        viewModel.onRetrimPicture(it)
        (parentFragment as? OCRFragment)?.removeFragment(this)
    }

    override fun getRecyclerView(): RecyclerView? = recyclerView

    // Delegates to initRecyclerView, which returns the ViewModel scoped to this fragment, so
    // repeated calls give the same instance.
    override fun createViewModel(): SingleQuestionSearchResultViewModel = initRecyclerView()

    override fun getLayoutId(): Int = R.layout.entrance_search_ocr_result_fragment

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
        super.initViews(contentView, savedInstanceState)
        feedbackIv.setOnClickListener(this)
        backIv.setOnClickListener(this)
        tvRepicture.setOnClickListener(this)
    }

    // Starts the slide-out only when one is not already running, so repeated back presses do not
    // restart it. The callback stays enabled, so later presses keep reaching this method.
    override fun handleBackPress(backPressCallback: OnBackPressedCallback) {
        if (!animHelper.isSlidingOut()) {
            animHelper.slideOut(false)
        }
        backPressCallback.isEnabled = true
        (parentFragment as? OCRFragment)?.setPraiseEligible(true)
    }

    override fun renderSearchState(inputEntity: ContentItemEntity) {
        // In both branches, content is copied into the search text only for selectable entities.
        // Swipe-back is enabled only when the host is an AbsBaseActivity.
        if (!layoutInitialized) {
            (activity as? AbsBaseActivity)?.enableSwipeBack()
            if (inputEntity.isSelectable) {
                animHelper.setSearchText(inputEntity.content)
            }
            animHelper.prepareSlideIn()
            // The `let` with a safe cast skips the assignment when the view is absent or its
            // params are not margin params.
            constraintLayout?.layoutParams
                .let { it as? ViewGroup.MarginLayoutParams }
                ?.topMargin = PageSearchResultSlideHelper.getTopOffset(context)
            // The top margin is the status bar height plus 10 converted by toPx. It matches backIv
            // so the two buttons line up.
            feedbackIv?.layoutParams
                .let { it as? ViewGroup.MarginLayoutParams }
                ?.topMargin = StatusBarUtil.getStatusBarHeight(context) + 10.toPx()
            backIv?.layoutParams
                .let { it as? ViewGroup.MarginLayoutParams }
                ?.topMargin = StatusBarUtil.getStatusBarHeight(context) + 10.toPx()
            layoutInitialized = true
        } else {
            if (inputEntity.isSelectable) {
                animHelper.setSearchText(inputEntity.content)
            }
        }
    }

    override fun renderSearchLimit(searchLimitInfo: SearchLimitInfo?) {
        // A null info counts as below the limit, so the button hides only when the flag is
        // explicitly true.
        if (searchLimitInfo?.isReachSearchLimit == true) {
            feedbackIv.setVisible(false)
        } else {
            feedbackIv.setVisible(true)
        }
    }

    override fun setClickable(clickable: Boolean) {
        animHelper.setViewEnabled(feedbackIv, clickable)
    }

    fun initRecyclerView(): SingleQuestionSearchResultViewModel {
        return ViewModelProviders.of(this).get(SingleQuestionSearchResultViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.feedbackIv -> {
                viewModel.showFeedbackDialog()
            }
            R.id.backIv -> {
                goBack()
            }
            R.id.tvRepicture -> {
                (parentFragment as? OCRFragment)?.apply {
                    setPraiseEligible(false)
                    if (isAdded && PraiseDialogController.shouldShow()) {
                        CustomPraiseDialogActivity.show(
                            context,
                            "picture_search"
                        )
                    }
                    removeFragment(this@SingleQuestionResultFragment)
                    setupPreview(null)
                }
                // The refresh runs even when the parent is not an OCRFragment.
                viewModel.postRefresh()
            }
        }
    }

    // Before returning the shared loading view, sets its empty-state image from the input type.
    // OCR input gets the OCR error background; any other type, or a null searchInfo, gets the
    // generic empty image. Null params leave it unchanged.
    override fun getLoadingView(): LoadingController? {
        val params: LoadingViewParams? = loadingView?.loadingViewParams
        // 内容为空的要特殊处理一下 图片
        val searchInfo = viewModel.searchInfo
        if (searchInfo?.enterFrom == SearchInfo.InputType.OCR_INPUT) {
            val textAndImageInfo = TextAndImageInfo(R.drawable.entrance_bg_ocr_search_error, null)
            params?.emptyContentInfo = textAndImageInfo
        } else {
            val textAndImageInfo = TextAndImageInfo(R.drawable.platform_bg_empty_content, null)
            params?.emptyContentInfo = textAndImageInfo
        }
        return loadingView
    }

    override fun onViewReady() {
        super.onViewReady()
        // Uses this fragment as lifecycle owner, so each pasted value replaces the helper's search
        // text only while the fragment is active.
        viewModel.pasteTextLiveData.observe(this, Observer {
            animHelper.setSearchText(it)
        })
    }

    override fun showGuideWindow() {
        // The popup is queued under a key, and the manager decides when it actually shows.
        // super.showGuideWindow runs after the enqueue.
        guideManager.enqueue(object : AbstractPopupManager("key_ocr_result_window_shown") {
            // Creates the tips window once and then reuses it, resetting the arrow each time.
            // Returns null when there is no context, so nothing is shown.
            override fun getPopupWindow(): PopupWindow? {
                context?.let {
                    if (guideWindow == null) {
                        guideWindow = TipsPopupWindow(
                            R.layout.entrance_main_fragment_guide_window,
                                it
                        )
                        guideWindow?.setTips(getString(R.string.entrance_click_search_filed_to_search_again))
                    }
                    guideWindow?.setArrowPosition(ElBubbleLayout.ArrowPosition.TOP)
                    return guideWindow
                }
                return null
            }

            // Shows the bubble anchored to searchInputView with an offset of 8 converted by toPx.
            // Then it posts dismissRunnable to run 3000 ms later.
            override fun dismissPopup() {
                guideWindow?.showBubble(searchInputView, 8.toPx())
                searchInputView?.postDelayed(dismissRunnable, 3000)
            }
        })
        super.showGuideWindow()
    }

    override fun onDestroy() {
        // Cancels the pending dismissal before teardown, so the runnable does not touch the window
        // after the fragment is destroyed.
        searchInputView?.handler?.removeCallbacks(dismissRunnable)
        super.onDestroy()
    }
}
