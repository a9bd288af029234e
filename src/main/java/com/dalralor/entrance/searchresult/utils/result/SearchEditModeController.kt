/*
 * Drives an edit mode on the search result page. When an EditModeEvent arrives on the message bus,
 * it copies the source input's text and hides that input. It then expands a second input from the
 * source's on-screen y toward the top while fading in a mask and toolbar. Submitting text or
 * pressing back collapses the input and fades the toolbar and mask out; the source input reappears
 * once the toolbar fade ends. The fragment's view must exist when this is constructed, and
 * registerBus must be called before events arrive.
 */
package com.dalralor.entrance.searchresult.utils.result

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator

import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.entities.SearchEventNames
import com.dalralor.entrance.searchresult.fragments.PageSearchResultFragment
import com.dalralor.entrance.widget.inputview.InputBehavior
import com.dalralor.entrance.widget.inputview.TextInputTracker
import com.dalralor.entrance.widget.inputview.TextSearchInputView
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.foundation.utils.gone
import com.dalralor.foundation.utils.invisible
import com.dalralor.foundation.utils.setVisible
import com.dalralor.foundation.utils.toPx
import com.dalralor.foundation.utils.toPxFloat
import com.dalralor.platform.ui.widget.CommonToolbar

class SearchEditModeController(private val fragment: PageSearchResultFragment) {

    /**
     * Carries the input view that triggered edit mode; it supplies the text and the start
     * position, and is hidden and then shown again around the edit.
     */
    data class EditModeEvent(val textInputView: TextSearchInputView?)

    companion object {
        private val toolbarHeight = 48.toPxFloat()
    }

    // 子View
    private var maskView: View? = null
    private var contentView: View? = null
    private var toolbar: CommonToolbar? = null
    private var inputView: TextSearchInputView? = null

    private var isEditing = false
    /**
     * While isLocked is true, every back press is consumed without leaving edit mode.
     */
    private var isLocked = false

    /**
     * Holds the last event from the bus. While it is null, the text sync falls back to empty text
     * and the position reads fall back to y 0.
     */
    private var editModeEvent: EditModeEvent? = null

    private val inputPresenter = TextInputTracker(
        SearchEventNames.resultPage(fragment.viewModel.searchInfo),
        fragment
    )

    private val interpolator = LinearInterpolator()

    init {
        bindViews()
        setupToolbarAndInput()
        init()
    }

    fun init() {
    }

    /**
     * Must be called for onEnterEditModeEvent to receive events; pair it with unregisterBus.
     */
    fun registerBus() = BusProvider.register(this)

    fun unregisterBus() = BusProvider.unregister(this)

    fun syncInputText() {
        inputView?.setEditTextContent(editModeEvent?.textInputView?.getInputText().orEmpty())
    }

    /**
     * Returns true when the back press was consumed: always while locked, or after exitEditMode
     * while editing. Returning false lets the caller handle the press.
     */
    fun handleBackPressed(): Boolean {
        if (isLocked) {
            return true
        }
        if (isEditing) {
            exitEditMode(animated = false)
            return true
        }

        return false
    }

    private fun bindViews() {
        // Returns early if the fragment has no view yet, which leaves every view null so later
        // calls do nothing.
        val view = fragment.view ?: return
        toolbar = view.findViewById(R.id.commonToolbar)
        inputView = view.findViewById(R.id.inputView)
        contentView = view.findViewById(R.id.multiResultContent)
        maskView = view.findViewById(R.id.maskView)
    }

    private fun setupToolbarAndInput() {
        val toolbarBuilder = CommonToolbar.Builder()
            .setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) {
                fragment.goBack()
            }
            .setMiddleTitle(getStringRes(R.string.entrance_edit_content))

        toolbar?.applyBuilder(toolbarBuilder)

        inputView?.onInputClickListener = (object : InputBehavior {
            override fun handleInputText(text: String): Boolean {
                exitEditMode(animated = true)
                fragment.startSearch(text)
                return true
            }

            override fun setInputMode(mode: Int) {
            }

            override fun isInputReady(): Boolean = true
        })
        inputView?.attach(fragment, inputPresenter)
    }

    private val showEndListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            isEditing = true
        }
    }

    private fun showToolbar() {
        toolbar?.visibility = View.VISIBLE
        toolbar?.alpha = 0f
        // Clearing the listener stops hideToolbarListener from hiding the toolbar when this
        // fade-in ends.
        toolbar?.animate()?.alpha(1f)
            ?.setInterpolator(interpolator)
            ?.setDuration(360L)
            ?.setListener(null)
            ?.start()
    }

    /**
     * Runs when the toolbar fade-out ends. It hides the toolbar and the edit input, shows the
     * source input again, and clears isEditing.
     */
    private val hideToolbarListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            toolbar?.invisible()
            inputView?.gone()
            editModeEvent?.textInputView?.setVisible()
            isEditing = false
        }
    }

    private val showAnimator: ValueAnimator = ValueAnimator.ofFloat()
    private val hideAnimator: ValueAnimator = ValueAnimator.ofFloat()

    /**
     * Removes the mask from layout only after its fade-out finishes, so the mask stays visible
     * during the fade.
     */
    private val hideMaskListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            maskView?.visibility = View.GONE
        }
    }

    private fun showMask() {
        maskView?.alpha = 0f
        maskView?.visibility = View.VISIBLE
        // The null listener keeps hideMaskListener from setting the mask to GONE after this
        // fade-in.
        maskView?.animate()?.alpha(1f)
            ?.setInterpolator(interpolator)
            ?.setDuration(360L)
            ?.setListener(null)
            ?.start()
    }

    private fun hideToolbar() {
        toolbar?.visibility = View.VISIBLE
        toolbar?.alpha = 1f
        toolbar?.animate()?.alpha(0f)
            ?.setInterpolator(interpolator)
            ?.setDuration(360L)
            ?.setListener(hideToolbarListener)
            ?.start()
    }

    private fun hideMask() {
        maskView?.alpha = 1f
        maskView?.visibility = View.VISIBLE
        maskView?.animate()?.alpha(0f)
            ?.setInterpolator(interpolator)
            ?.setDuration(360L)
            ?.setListener(hideMaskListener)
            ?.start()
    }

    private val tempRect = Rect()
    private val pathInterpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
    private val argbEvaluator = ArgbEvaluator()

    fun enterEditMode() {
        inputPresenter.tikSearch()

        val location = IntArray(2)
        editModeEvent?.textInputView?.getLocationOnScreen(location)
        val y = location[1]
        editModeEvent?.textInputView?.gone()

        // The edit input is shrunk and moved to the source's y before it is shown, so the expand
        // starts from there.
        inputView?.shrinkLayout()
        inputView?.translationY = y.toFloat()
        inputView?.setVisible()

        // 从原输入框位置展开到顶部偏移下方 12dp 处
        inputView?.expand(
            y,
            PageSearchResultSlideHelper.getTopOffset(ContextUtils.getAppContext()) + 12.toPx()
        )

        showMask()
        showToolbar()

        // Set right away rather than on animation end, so a back press during the 360 ms fades
        // already exits edit mode.
        isEditing = true
    }

    fun exitEditMode(animated: Boolean) {
        val location = IntArray(2)
        // The collapse runs from the edit input's current translation back to the source input's
        // current screen y.
        editModeEvent?.textInputView?.getLocationOnScreen(location)
        val y = location[1]

        val translateY = (inputView?.translationY ?: 0f).toInt()

        inputView?.collapse(translateY, y)

        // Toolbar 隐藏
        hideToolbar()
        // maskView 隐藏
        hideMask()
        // Cleared here, and cleared again by hideToolbarListener when the fade ends.
        isEditing = false
    }

    @Subscriber
    fun onEnterEditModeEvent(event: EditModeEvent) {
        editModeEvent = event
        syncInputText()

        // Entering is posted with a 50 ms delay on the edit input's queue. With no edit input,
        // nothing is posted and edit mode is not entered.
        inputView?.postDelayed({
            enterEditMode()
        }, 50L)
    }
}
