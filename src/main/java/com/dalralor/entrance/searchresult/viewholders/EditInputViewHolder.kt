/*
 * Drives a search-result header that switches between a read-only title and an editable text field
 * inside the ConstraintLayout it inflates into. A tap on the input background runs enterEditMode,
 * which copies the title into the edit field and shows the keyboard. It then cross-fades the
 * result toolbar out and the edit toolbar and mask in, animating the height of animInputBgView
 * while scaling, sliding and recoloring the edit text. Submitting text or pressing back runs
 * switchToContentMode, which reverses those steps and reports through startExitAnimBlock whether
 * text was submitted. The flags isEditShown and isAnimating are set from animator listeners, and
 * handleBackPressed reads them to decide whether to consume back. Most methods and listeners first
 * hand the call to PatchProxy and return early, with the proxy's result where one exists, when
 * isSupported is true.
 */
package com.dalralor.entrance.searchresult.viewholders

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.LifecycleOwner

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.R
import com.dalralor.entrance.input.AbsTextInputView
import com.dalralor.entrance.input.CommonTextInputVIew
import com.dalralor.entrance.input.TextInputController
import com.dalralor.entrance.searchresult.entities.SearchEntity
import com.dalralor.entrance.searchresult.entities.SearchTextEntity
import com.dalralor.foundation.utils.DebounceClickListener
import com.dalralor.foundation.utils.DimensionUtils
import com.dalralor.foundation.utils.EditTextUtils
import com.dalralor.foundation.utils.InputMethodUtils
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.platform.ui.widget.CommonToolbar

/**
 * 带编辑功能的输入视图持有者
 */
class EditInputViewHolder constructor(
    parent: ConstraintLayout,
    lifecycleOwner: LifecycleOwner,
    currentToolbarBuilder: CommonToolbar.Builder,
    editToolbarBuilder: CommonToolbar.Builder,
    showEditAnimatorListener: Animator.AnimatorListener,
    private val startExitAnimBlock: (Boolean) -> Unit,
    searchClickBlock: (text: String) -> Unit
) : AbsResultTopViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.entrance_search_edit_input_item, parent, true)
) {
    private val parentLayout = parent
    private val lifecycleOwner = lifecycleOwner
    private val showEditAnimatorListener = showEditAnimatorListener
    private val contentTextView = itemView.findViewById<TextView>(R.id.inputTextView)
    private val inputBgView = itemView.findViewById<View>(R.id.inputBgView)
    private val bottomPlaceHolder = itemView.findViewById<View>(R.id.bottomPlaceHolder)
    /**
     * Nullable var, and every use goes through a safe call; it is set to GONE only by
     * maskHideListener once a fade-out completes.
     */
    private var maskView: View? = itemView.findViewById(R.id.maskView)
    /**
     * Separate background that is shown only while editInputAnimator runs; inputBgView is made
     * INVISIBLE for that time and restored by enterAnimListener.
     */
    private var animInputBgView = itemView.findViewById<View>(R.id.animInputBgView)
    private val textInputView = itemView.findViewById<CommonTextInputVIew>(R.id.commonTextInputView)
    private val searchResultToolbar = itemView.findViewById<CommonToolbar>(R.id.searchResultToolbar)
    private val editSearchToolbar = itemView.findViewById<CommonToolbar>(R.id.editSearchToolbar)
    /**
     * Last SearchTextEntity given to bind; binding any other entity type leaves it unchanged.
     */
    private var searchTextEntity: SearchTextEntity? = null
    
    /**
     * Cubic Bezier easing shared by the 360 ms height, edit-text and title animations, while
     * linearInterpolator drives the 200 ms fades.
     */
    private val pathInterpolator = PathInterpolator(0.34f, 0.69f, 0.10f, 1f)
    private val linearInterpolator = LinearInterpolator()
    
    // 状态标识
    private var isEditShown = false
    /**
     * isAnimating covers editInputAnimator from start to end in both directions. isEditShown flips
     * only when a toolbar fade-out ends, so during the first 200 ms of a transition it still holds
     * the previous mode.
     */
    private var isAnimating = false
    /**
     * One animator reused for both directions; startEnterAnimation and startExitAnimation replace
     * its values, update listeners and lifecycle listeners before each start.
     */
    private val editInputAnimator: ValueAnimator = ValueAnimator.ofFloat()
    private val editTextAnimator: ValueAnimator = ValueAnimator.ofFloat()
    private val argbEvaluator: ArgbEvaluator = ArgbEvaluator()
    /**
     * Scratch Rect for computeInputOffset; its second getLineBounds call overwrites the first, so
     * the edit-text bottom is copied out before that call.
     */
    private val lineBoundsRect: Rect = Rect()
    /**
     * Keyed "text_search"; it is handed to the input view as its action callback and reset on each
     * entry to edit mode.
     */
    private val textInputController: TextInputController = TextInputController("text_search", lifecycleOwner)

    /**
     * When the result toolbar's fade-out ends, it is hidden and edit mode counts as shown.
     */
    private val searchToolbarEndListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 1923).isSupported) return
            ViewUtils.hide(searchResultToolbar)
            isEditShown = true
        }
    }
    /**
     * Counterpart of searchToolbarEndListener: when the edit toolbar's fade-out ends, it is hidden
     * and content mode counts as shown.
     */
    private val editToolbarEndListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 1921).isSupported) return
            ViewUtils.hide(editSearchToolbar)
            isEditShown = false
        }
    }
    /**
     * Attached only by hideMaskView; showMaskView passes null to the same ViewPropertyAnimator, so
     * a fade-in never ends by hiding the mask.
     */
    private val maskHideListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 1920).isSupported) return
            maskView?.visibility = View.GONE
        }
    }
    /**
     * Listener for the animation started on entering edit mode. It is the only listener that
     * forwards start and end to the caller's showEditAnimatorListener.
     */
    private val exitAnimListener = object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator?) {
            if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 1925).isSupported) return
            isAnimating = true
            showEditAnimatorListener.onAnimationStart(animation)
        }

        override fun onAnimationEnd(animation: Animator?) {
            if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 1926).isSupported) return
            animInputBgView?.visibility = View.GONE
            isAnimating = false
            showEditAnimatorListener.onAnimationEnd(animation)
        }
    }
    /**
     * Listener for the return animation. At its end it swaps the animated background back for
     * inputBgView and shows the title, and it turns the edit field from GONE to INVISIBLE so that
     * it takes up layout space again.
     */
    private val enterAnimListener = object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator?) {
            if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 1918).isSupported) return
            isAnimating = true
        }

        override fun onAnimationEnd(animation: Animator?) {
            if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 1919).isSupported) return
            animInputBgView?.visibility = View.GONE
            textInputView?.visibility = View.INVISIBLE
            inputBgView?.visibility = View.VISIBLE
            contentTextView?.visibility = View.VISIBLE
            isAnimating = false
        }
    }

    init {
        /**
         * 初始化视图
         */
        inputBgView?.let {
            // This tap is the only entry to enterEditMode.
            it.setOnClickListener(object : DebounceClickListener() {
                override fun onDebouncedClick(v: View) {
                    if (PatchProxy.proxy(arrayOf<Any>(v as Any), this, changeQuickRedirect, false, 1913).isSupported) return
                    enterEditMode()
                }
            })
        }
        
        // 初始化工具栏
        searchResultToolbar?.applyBuilder(currentToolbarBuilder)
        editSearchToolbar?.applyBuilder(editToolbarBuilder)
        
        // Sets only the interpolator and duration here; values and listeners are applied per
        // direction when each animation starts.
        setupEditInputAnimator()
        
        textInputView.let { inner ->
            inner?.setOnTextInputCallback(object : AbsTextInputView.TextInputCallback {
                override fun onTextSubmit(text: String) {
                    if (PatchProxy.proxy(arrayOf<Any>(text as Any), this, changeQuickRedirect, false, 1914).isSupported) return
                    // Switching back before calling searchClickBlock means the title already shows
                    // textInputView.inputText when the search callback runs.
                    switchToContentMode(true)
                    searchClickBlock(text)
                }

                override fun onTextChange(text: String) {
                    // Apart from the proxy check, text changes are ignored.
                    if (PatchProxy.proxy(arrayOf<Any>(text as Any), this, changeQuickRedirect, false, 1915).isSupported) return
                }
            })
        }
        textInputView.let { inner ->
            inner?.initView(
                lifecycleOwner = lifecycleOwner,
                disableImeFlagAutoAdd = false,
                inputActionCallback = textInputController
            )
        }
    }

    /**
     * 设置文本内容与尺寸
     */
    override fun bind(data: SearchEntity, pos: Int) {
        // Entities other than SearchTextEntity are ignored, so the title and edit text keep their
        // old values.
        if (PatchProxy.proxy(arrayOf<Any>(data as Any, pos), this, changeQuickRedirect, false, 1934).isSupported) return
        if (data !is SearchTextEntity) return
        searchTextEntity = data
        contentTextView?.text = searchTextEntity?.text
        // Runs later on the view's queue. It places the edit text over the title: the pivot goes
        // to the top-left, the scale to 0.8, the offset 12 dp to the right, and the text is lifted
        // so its scaled baseline meets the title's baseline.
        this.textInputView?.post(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1916).isSupported) return
                this@EditInputViewHolder.textInputView?.inputEditTextView?.pivotX = 0f
                this@EditInputViewHolder.textInputView?.inputEditTextView?.pivotY = 0f
                this@EditInputViewHolder.textInputView?.inputEditTextView?.scaleX = 0.8f
                this@EditInputViewHolder.textInputView?.inputEditTextView?.scaleY = 0.8f
                this@EditInputViewHolder.textInputView?.inputEditTextView?.translationX = DimensionUtils.dpToPx(12)
                // Example: an edit baseline of 60 px and a title baseline of 40 px give -(60 * 0.8
                // - 40) = -8 px. A missing view counts as baseline 0.
                this@EditInputViewHolder.textInputView?.inputEditTextView?.translationY =
                    -(
                        (
                            (this@EditInputViewHolder.textInputView?.inputEditTextView?.baseline ?: 0) * 0.8f -
                                (this@EditInputViewHolder.contentTextView?.baseline ?: 0)
                            )
                        )
                // data passed the SearchTextEntity check above, so this cast succeeds; the cursor
                // then goes to the end of the text.
                this@EditInputViewHolder.textInputView?.inputEditTextView?.text = (data as SearchTextEntity).text
                this@EditInputViewHolder.textInputView?.inputEditTextView?.let { EditTextUtils.moveCursorToEnd(it) }
            }
        })
    }
    
    /**
     * 将视图顶部约束到底部占位视图的下方
     */
    override fun constrainToBottomGuide(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view as Any), this, changeQuickRedirect, false, 1927).isSupported) return
        // Clones the parent's current constraints, so applying the set back changes only this
        // view's top edge.
        val tempConstraintSet = ConstraintSet()
        tempConstraintSet.clone(parentLayout)
        // ConstraintSet keys constraints by view id, so a view without one is given a generated id
        // first.
        if (view.id == View.NO_ID) {
            view.id = View.generateViewId()
        }
        // 3 and 4 are ConstraintSet.TOP and ConstraintSet.BOTTOM: the view's old top constraint is
        // cleared, then its top is attached to the placeholder's bottom.
        tempConstraintSet.clear(view.id, 3)
        tempConstraintSet.connect(view.id, 3, bottomPlaceHolder.id, 4)
        tempConstraintSet.applyTo(parentLayout)
    }

    /**
     * 获取结束端工具栏视图
     */
    fun getToolbarEndView(): View? {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1943)
        // Otherwise returns getItemView(5) of the result toolbar, or null when that toolbar view
        // is absent.
        if (proxyResult.isSupported) return proxyResult.result as View?
        return searchResultToolbar?.getItemView(5)
    }

    /**
     * 获取起始端工具栏视图
     */
    fun getToolbarStartView(): View? {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1946)
        // Otherwise returns getItemView(1) of the result toolbar, or null when that toolbar view
        // is absent.
        if (proxyResult.isSupported) return proxyResult.result as View?
        return searchResultToolbar?.getItemView(1)
    }

    /**
     * 处理返回按键事件如果正在动画或编辑态
     */
    fun handleBackPressed(): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1940)
        if (proxyResult.isSupported) return proxyResult.result as Boolean
        // Back is consumed without action while editInputAnimator runs. In edit mode it returns to
        // the title without submitting; otherwise false lets the caller handle back.
        if (isAnimating) return true
        if (isEditShown) {
            switchToContentMode(false)
            return true
        }
        return false
    }

    fun getSearchResultToolbar(): CommonToolbar? {
        return searchResultToolbar
    }

    /**
     * 外部设置当前标题
     */
    fun setContentText(content: String) {
        if (PatchProxy.proxy(arrayOf<Any>(content as Any), this, changeQuickRedirect, false, 1932).isSupported) return
        // Changes only the title; the edit field is refilled from this text the next time edit
        // mode opens.
        contentTextView?.text = content
    }
    
    private fun enterEditMode() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1949).isSupported) return
        // A null title becomes an empty string, and the cursor and keyboard then go to the edit
        // field.
        textInputView?.inputEditTextView?.setText(contentTextView?.text ?: "")
        textInputView?.inputEditTextView?.let { EditTextUtils.moveCursorToEnd(it) }
        textInputView?.inputEditTextView?.let { InputMethodUtils.showKeyboard(it) }
        textInputController.reset()
        hideSearchToolbar()
        showEditToolbar()
        showMaskView()
        // On entering edit mode this runs the animation that takes animInputBgView from
        // defaultInputHeight to computeInputOffset() while fading it out. In parallel, the edit
        // text grows from 0.8 to full size.
        startExitAnimation()
        startEditTextAnimation()
    }
    
    private fun switchToContentMode(shouldSubmit: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(shouldSubmit as Any), this, changeQuickRedirect, false, 1941).isSupported) return
        // The caller learns first whether this exit came from a submit (true) or from back
        // (false).
        startExitAnimBlock(shouldSubmit)
        textInputView?.inputEditTextView?.let { InputMethodUtils.hideKeyboard(it) }
        textInputView?.visibility = View.GONE
        contentTextView?.visibility = View.VISIBLE
        // The title takes textInputView.inputText on both the submit and the back path.
        contentTextView?.text = textInputView?.inputText
        showSearchToolbar()
        hideEditToolbar()
        hideMaskView()
        startEnterAnimation()
        animateContentTextIn()
    }
    
    private fun showSearchToolbar() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1931).isSupported) return
        searchResultToolbar?.visibility = View.VISIBLE
        searchResultToolbar?.alpha = 0f
        // view.animate() returns the same ViewPropertyAnimator each time and keeps its last
        // listener. Clearing it stops a pending hide listener from hideSearchToolbar firing at the
        // end of this fade-in.
        searchResultToolbar?.animate()?.alpha(1f)?.setInterpolator(linearInterpolator)?.setDuration(200)?.setListener(null)?.start()
    }
    
    private fun hideSearchToolbar() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1947).isSupported) return
        // Kept VISIBLE from alpha 1 during the fade; searchToolbarEndListener hides it afterwards.
        searchResultToolbar?.visibility = View.VISIBLE
        searchResultToolbar?.alpha = 1f
        searchResultToolbar?.animate()?.alpha(0f)?.setInterpolator(linearInterpolator)?.setDuration(200)?.setListener(searchToolbarEndListener)?.start()
    }
    
    private fun showEditToolbar() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1928).isSupported) return
        editSearchToolbar?.visibility = View.VISIBLE
        editSearchToolbar?.alpha = 0f
        // null replaces any editToolbarEndListener left from an earlier hide, for the same reason
        // as in showSearchToolbar.
        editSearchToolbar?.animate()?.alpha(1f)?.setInterpolator(linearInterpolator)?.setDuration(200)?.setListener(null)?.start()
    }
    
    private fun hideEditToolbar() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1945).isSupported) return
        // Kept VISIBLE from alpha 1 during the fade; editToolbarEndListener hides it afterwards.
        editSearchToolbar?.visibility = View.VISIBLE
        editSearchToolbar?.alpha = 1f
        editSearchToolbar?.animate()?.alpha(0f)?.setInterpolator(linearInterpolator)?.setDuration(200)?.setListener(editToolbarEndListener)?.start()
    }
    
    private fun startEditTextAnimation() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1929).isSupported) return
        // The title stays INVISIBLE, keeping its space, while the edit field takes its place.
        contentTextView?.visibility = View.INVISIBLE
        textInputView?.visibility = View.VISIBLE
        setupEditTextAnimator()
        editTextAnimator?.start()
    }
    
    private fun setupEditTextAnimator() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1936).isSupported) return
        // This is the same 12 dp offset bind applied, so the slide ends at 0 on the field's
        // laid-out position.
        val translationOffset = DimensionUtils.dpToPx(12)
        val startTextColor = DimensionUtils.getColor(R.color.bl700)
        val endTextColor = DimensionUtils.getColor(R.color.bl800)
        editTextAnimator.setFloatValues(0.8f, 1f)
        editTextAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                if (PatchProxy.proxy(arrayOf<Any>(animation as Any), this, changeQuickRedirect, false, 1922).isSupported) return
                val value = animation.animatedValue as? Float ?: return
                textInputView?.inputEditTextView?.scaleX = value
                textInputView?.inputEditTextView?.scaleY = value
                // Example: an offset of 36 px (12 dp at density 3) and a fraction of 0.5 give 36 +
                // (0 - 36) * 0.5 = 18 px. Scale uses the animated value, and offset and color use
                // the same interpolated fraction.
                textInputView?.inputEditTextView?.translationX = translationOffset + (0f - translationOffset) * animation.animatedFraction
                val color = evaluateColor(animation.animatedFraction, startTextColor, endTextColor)
                textInputView?.inputEditTextView?.setTextColor(color)
            }
        })
        editTextAnimator.interpolator = pathInterpolator
        editTextAnimator.duration = 360
    }
    
    private fun animateContentTextIn() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1938).isSupported) return
        contentTextView?.visibility = View.VISIBLE
        textInputView?.visibility = View.GONE
        contentTextView?.pivotX = 0f
        contentTextView?.pivotY = 0f
        // 1.25 is 1 / 0.8 and -12 dp mirrors the edit text's +12 dp, so the title starts from the
        // inverse of the edit text's starting geometry and eases to 1 and 0.
        contentTextView?.scaleX = 1.25f
        contentTextView?.scaleY = 1.25f
        contentTextView?.translationX = DimensionUtils.dpToPx(-12)
        contentTextView?.animate()?.scaleX(1f)?.scaleY(1f)?.translationX(0f)?.setDuration(360)?.setInterpolator(pathInterpolator)?.start()
    }
    
    private fun showMaskView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1937).isSupported) return
        maskView?.alpha = 0f
        maskView?.visibility = View.VISIBLE
        // null clears maskHideListener from an earlier hide, so the end of this fade-in does not
        // set the mask GONE.
        maskView?.animate()?.alpha(1f)?.setInterpolator(linearInterpolator)?.setDuration(200)?.setListener(null)?.start()
    }
    
    private fun hideMaskView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1950).isSupported) return
        maskView?.alpha = 1f
        maskView?.visibility = View.VISIBLE
        // The mask stays VISIBLE through the 200 ms fade, and maskHideListener sets it GONE
        // afterwards.
        maskView?.animate()?.alpha(0f)?.setInterpolator(linearInterpolator)?.setDuration(200)?.setListener(maskHideListener)?.start()
    }
    
    private fun evaluateColor(fraction: Float, startColor: Int, endColor: Int): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(fraction, startColor, endColor), this, changeQuickRedirect, false, 1935)
        if (proxyResult.isSupported) return proxyResult.result as Int
        // ArgbEvaluator interpolates each ARGB channel separately; a result that is not an Int
        // falls back to 0.
        val retValue = argbEvaluator.evaluate(fraction, startColor, endColor)
        val intResult: Int? = retValue as? Int
        return intResult ?: 0
    }
    
    private fun setupEditInputAnimator() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1942).isSupported) return
        editInputAnimator.interpolator = pathInterpolator
        editInputAnimator.duration = 360
    }
    
    private fun startEnterAnimation() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1939).isSupported) return
        // Runs from the computed offset back to 48 dp while fading in from alpha 0 to 1.
        editInputAnimator.setFloatValues(computeInputOffset(), defaultInputHeight)
        // Both directions attach their own update listener to this shared animator, so the
        // previous one is removed first.
        editInputAnimator.removeAllUpdateListeners()
        this.animInputBgView.alpha = 0f
        editInputAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                if (PatchProxy.proxy(arrayOf<Any>(animation as Any), this, changeQuickRedirect, false, 1917).isSupported) return
                (animation.animatedValue as? Float)?.let { value ->
                    animInputBgView?.layoutParams?.height = value.toInt()
                    animInputBgView?.requestLayout()
                    animInputBgView?.alpha = animation.animatedFraction
                }
            }
        })
        inputBgView?.visibility = View.INVISIBLE
        animInputBgView?.visibility = View.VISIBLE
        // Removes exitAnimListener left from an earlier run, so only enterAnimListener sees this
        // start and end.
        editInputAnimator.removeAllListeners()
        editInputAnimator.addListener(enterAnimListener)
        editInputAnimator.start()
    }
    
    private fun startExitAnimation() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1948).isSupported) return
        // Reverse of startEnterAnimation: runs from 48 dp to the computed offset while fading out
        // from alpha 1 to 0.
        editInputAnimator.setFloatValues(defaultInputHeight, computeInputOffset())
        editInputAnimator.removeAllUpdateListeners()
        this.animInputBgView.alpha = 1f
        editInputAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                if (PatchProxy.proxy(arrayOf<Any>(animation as Any), this, changeQuickRedirect, false, 1924).isSupported) return
                (animation.animatedValue as? Float)?.let { value ->
                    animInputBgView?.layoutParams?.height = value.toInt()
                    animInputBgView?.requestLayout()
                    animInputBgView?.alpha = 1f - animation.animatedFraction
                }
            }
        })
        inputBgView?.visibility = View.INVISIBLE
        animInputBgView?.visibility = View.VISIBLE
        // Removes enterAnimListener left from an earlier run, so only exitAnimListener sees this
        // start and end.
        editInputAnimator.removeAllListeners()
        editInputAnimator.addListener(exitAnimListener)
        editInputAnimator.start()
    }
    
    private fun computeInputOffset(): Float {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1933)
        if (proxyResult.isSupported) {
            return proxyResult.result as Float
        }

        // The bottom of the last edit line gives the text's height measured from the top of the
        // view.
        val lineCount = textInputView?.inputEditTextView?.lineCount ?: 1
        textInputView?.inputEditTextView?.getLineBounds(lineCount - 1, lineBoundsRect)

        var textViewHeight = textInputView?.inputEditTextView?.height ?: 0
        // The text bottom is used when it is shorter than the view, or when the view has not yet
        // been measured (height 0).
        if (lineBoundsRect.bottom < textViewHeight || textViewHeight == 0) {
            textViewHeight = lineBoundsRect.bottom
        }
        
        val contentLineCount = contentTextView?.lineCount ?: 1
        // The Rect is reused here, so only the height of the title's last line is kept.
        contentTextView?.getLineBounds(contentLineCount - 1, lineBoundsRect)
        val contentLineHeight = lineBoundsRect.height()
        return defaultInputHeight + textViewHeight - contentLineHeight

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * 48 dp is converted once, when the companion is initialized, and serves as the base
         * height in both background animations.
         */
        private val defaultInputHeight: Float = DimensionUtils.dpToPx(48)
    }
}
