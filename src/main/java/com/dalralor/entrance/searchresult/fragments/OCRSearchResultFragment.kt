/*
 * Fragment that shows OCR search results and gives the base search fragment its views, its view
 * model and an enter/exit animation. Binding an input entity marks the activity as in transition,
 * starts the enter animation and moves the title area and top icons below the status bar. A back
 * press runs the reverse animation. The animation helper's end listener passes the result to the
 * view model. The view model's input-text LiveData keeps the input text view up to date.
 */
package com.dalralor.entrance.searchresult.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.renrazo.uikit.statusbar.StatusBarUtils
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.SearchResultAnimHelper
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.searchresult.entities.SearchTextEntity
import com.dalralor.entrance.searchresult.utils.SearchUtil
import com.dalralor.entrance.searchresult.viewmodels.OCRSearchViewModel
import com.dalralor.foundation.utils.createLazy
import com.dalralor.foundation.utils.dp
import com.dalralor.platform.base.arch.BaseActivity
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.base.arch.ILoadingView
import com.dalralor.platform.base.arch.StatusViewParams
import com.dalralor.platform.base.arch.StatusViewType
import kotlinx.android.synthetic.main.entrance_search_ocr_result_fragment.*

class OCRSearchResultFragment : AbsSearchResultFragment(), View.OnClickListener {

    // The helper is built on first use through getAnimHelperInstance. It registers
    // finishAnimEndListener, which is declared below. Because property initialisers run in order,
    // building the helper eagerly here would pass that listener before it is set.
    private val animHelper =
        createLazy {
            SearchResultAnimHelper(this).apply {
                setOnAnimEndListener(finishAnimEndListener)
            }
        }

    // Receives the helper's doAnim flag when the animation ends and passes it unchanged to the
    // view model.
    private val finishAnimEndListener = { doAnim: Boolean ->
        (viewModelInstance as OCRSearchViewModel).onBackPressedAnimEnd(doAnim)
    }

    override fun getViewModel(): BaseViewModel = createViewModel()

    override fun observeViewModel() {
        super.observeViewModel()
        SearchUtil.attachFragment(this)

        (viewModelInstance as OCRSearchViewModel).getInputText().observe(
            this,
            Observer {
                inputTextView?.text = it
            }
        )
    }

    override fun getLayoutId(): Int = R.layout.entrance_search_ocr_result_fragment

    override fun initLoadingView(): ILoadingView {
        val loadingViewParams = loadingView?.loadingViewParams
        // OCR searches show their own error image, other searches the empty-content image
        val errorIconRes = if ((viewModelInstance as OCRSearchViewModel).getSearchInfo()?.enterFrom == SearchInfo.InputType.OCR_INPUT) {
            R.drawable.entrance_bg_ocr_search_error
        } else {
            R.drawable.platform_bg_empty_content
        }
        // Only the icon is set here: the null passed with it leaves the other status-view setting
        // unset.
        loadingViewParams?.setIconParams(StatusViewParams(errorIconRes, null, StatusViewType.Default))
        return loadingView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All three views share this fragment as their listener, and onClick chooses the action by
        // view id.
        feedbackIv.setOnClickListener(this)
        backIv.setOnClickListener(this)
        tvRepicture.setOnClickListener(this)
    }

    override fun getFeedbackView(): View = feedbackIv

    override fun getRecyclerView(): RecyclerView = recyclerView

    override fun getBackView(): View = backIv

    override fun bindInputEntity(inputEntity: SearchTextEntity) {
        (activity as? BaseActivity)?.setInTransition(true)
        (activity as? BaseActivity)?.onTransitionStart()
        // The helper's view properties come from the entity and are set before the animation
        // starts.
        getAnimHelperInstance().initViewProperties(inputEntity)
        getAnimHelperInstance().startAnim()

        // Example: a 24px status bar plus a 48px title bar gives a top margin of 72px.
        constraintLayout?.let {
            (it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = getMarginTop()
        }

        // This icon and the back icon both sit 10dp below the status bar, whatever the title bar
        // height is.
        feedbackIv?.let {
            (it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = StatusBarUtils.getStatusBarHeight(
                requireContext()
            ) + 10.dp
        }

        backIv?.let {
            (it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = StatusBarUtils.getStatusBarHeight(
                requireContext()
            ) + 10.dp
        }

        inputTextView?.let {
            it.text = inputEntity.text
        }
    }

    // The reverse animation starts only when no animation is running, so a repeated press does not
    // restart it. Either way, backPressCallback.a receives true.
    override fun handleBackPress(backPressCallback: androidx.activity.d) {
        if (!getAnimHelperInstance().isAnimating()) {
            getAnimHelperInstance().startAnimBack(false)
        }
        backPressCallback.a(true)
    }

    // Status bar height plus title bar height
    private fun getMarginTop(): Int =
        StatusBarUtils.getStatusBarHeight(
            requireContext()
        ) + resources.getDimensionPixelSize(R.dimen.title_bar_height)

    private fun getAnimHelperInstance() = animHelper.value

    fun createViewModel() = ViewModelProviders.of(this).get(OCRSearchViewModel::class.java)

    override fun setFeedbackVisible(visible: Boolean) {
        getAnimHelperInstance().updateFeedbackView(feedbackIv, visible)
    }

    override fun getOneClickButton(): View = oneClickBtn

    // A null view or an unlisted id matches no branch and does nothing.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.feedbackIv -> {
                (viewModelInstance as OCRSearchViewModel).onFeedbackClick()
            }
            R.id.backIv -> {
                // The back icon uses the base class's finishPage instead of the animated back path
                // in handleBackPress.
                finishPage()
            }
            R.id.tvRepicture -> {
                (viewModelInstance as OCRSearchViewModel).onRepictureClick()
            }
        }
    }
}
