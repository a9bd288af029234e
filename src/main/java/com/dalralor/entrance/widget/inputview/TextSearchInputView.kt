/*
 * A ConstraintLayout that holds a search text field with paste, clear, search and voice-input
 * actions, and animates between a 48 dp collapsed bar and a 176 dp expanded panel. attach must run
 * first. It binds speechController to the owner's lifecycle and stores the record listener in
 * callback and the TextInputListener in inputListener; until then calls through either do nothing.
 * A voice tap goes through a login prompt and a permission prompt to callback.onRecordClick, and
 * the controller's events return through speechCallback, which inserts recognized text at the
 * cursor and runs the button widen and fade animations. Height changes share one ValueAnimator
 * whose end switches between the active state (cursor, keyboard, mask gone) and the idle state
 * (mask shown, keyboard hidden). Nearly every method first asks PatchProxy with
 * changeQuickRedirect and returns early, or returns the proxy result, when it reports isSupported.
 */
package com.dalralor.entrance.widget.inputview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.agilelogger.ALog
import com.dalralor.entrance.R
import com.dalralor.entrance.util.LoginHelper
import com.dalralor.foundation.utils.ActivityTracker
import com.dalralor.foundation.utils.KeyboardUtils
import com.dalralor.foundation.utils.MiscUtils
import com.dalralor.foundation.utils.PermissionHelper
import com.dalralor.foundation.utils.ScreenUtils
import com.dalralor.foundation.utils.SelectionHelper
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.FocusKeyboardUtils
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.foundation.utils.toPx
import com.dalralor.foundation.widget.ClipFrameLayout
import com.dalralor.platform.permission.showPermissionDialogWithMessage
import com.dalralor.platform.speech.SpeechASRHelper
import com.dalralor.platform.ui.activity.SimpleAnimatorListener
import com.dalralor.platform.ui.widget.SupportMultiLinesIMEOptionEditText
import com.dalralor.platform.utils.OwnerLifecycleObserver

/**
 * Acts as its own click listener for the six child views registered in init, and dispatches them
 * in onClick; the OwnerLifecycleObserver overrides below only forward to super.
 */
class TextSearchInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener, OwnerLifecycleObserver {

    /**
     * Throttled handler for the asr layout. It passes startRecordAudio to
     * LoginHelper.showLoginDialog as the block to run, so recording is only started through that
     * helper; being inner lets it call the outer view's method.
     */
    inner class AsrClickListener(private val context: Context) : ThrottledClickListener() {
        override fun onThrottledClick(view: View?) {
            // The same gate appears in every method: when PatchProxy reports isSupported for this
            // method index, the rest of the body is skipped.
            if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 4610).isSupported) {
                return
            }
            LoginHelper.showLoginDialog(context) {
                startRecordAudio()
            }
        }
    }

    /**
     * Cubic Bezier easing shared by the height animation and the 500 ms lottie button fade; the
     * 200 ms icon fades use a LinearInterpolator instead.
     */
    val interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
    /**
     * Owns recording: attach configures it, isRecording and stopSpeech query and interrupt it, and
     * its events come back through speechCallback.
     */
    private val speechController = TextInputViewSpeechController()
    /**
     * One reused animator from 0 to 1; animateLayout maps its fraction onto heights and colors and
     * will not restart it while it is running.
     */
    private val heightAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    private val colorEvaluator = ArgbEvaluator()

    // 1 = active (expanded, editable), 0 = idle (collapsed)
    var currentState: Int = 1

    /**
     * Receives setInputMode at the end of each height animation, and can stop the search and mask
     * taps by returning true from handleInputText or isInputReady.
     */
    var onInputClickListener: InputBehavior? = null

    /**
     * Height last written by the height animation or reported by onSizeChanged; the animator's end
     * listener compares it with the expanded and collapsed heights to choose the final state.
     */
    private var viewHeight = 0
    private var translationOffset = 0f
    /**
     * True while an ASR widen or shrink animation runs. showAsrAnimation, the permission grant
     * path and the stop button do nothing while it is set, and only the lottie fade end listeners
     * clear it.
     */
    private var animating = false

    /**
     * Snapshots taken in onRecordStarted: the full text, then the parts before and after the
     * cursor. applyResult places recognized text between prefixText and suffixText, and
     * onRecordError uses beforeText and suffixText to restore the cursor.
     */
    private var beforeText = ""
    private var prefixText = ""
    private var suffixText = ""

    /**
     * Forwards the controller's start, error and result events to this view's private handlers.
     */
    private val speechCallback = object : SpeechResultListener {
        override fun onRecordStarted() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4615).isSupported) {
                return
            }
            this@TextSearchInputView.onRecordStarted()
        }

        override fun onSpeechError() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4614).isSupported) {
                return
            }
            this@TextSearchInputView.onRecordError()
        }

        override fun onSpeechResult(result: ASRSuccessResult) {
            if (PatchProxy.proxy(arrayOf<Any>(result), this, changeQuickRedirect, false, 4616).isSupported) {
                return
            }
            this@TextSearchInputView.applyResult(result)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Pixel values converted once from dp. expand and collapse pass these constants directly,
         * while the animator's end check reads them through the collapsedHeight and expandedHeight
         * getters.
         */
        private val COLLAPSED_HEIGHT = 48.toPx()
        private val EXPANDED_HEIGHT = 176.toPx()
        /**
         * The start and end colors for ArgbEvaluator: the input text fades toward HINT_TEXT_COLOR
         * when collapsing and toward TEXT_COLOR when expanding.
         */
        private val HINT_TEXT_COLOR = Color.parseColor("#FF666666")
        private val TEXT_COLOR = Color.parseColor("#FF333333")

        /**
         * Returns the PatchProxy result when it is supported, otherwise the collapsed constant;
         * expandedHeight below works the same way.
         */
        val collapsedHeight: Int
            get() {
                val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4600)
                return if (proxy.isSupported) {
                    proxy.result as Int
                } else {
                    COLLAPSED_HEIGHT
                }
            }

        val expandedHeight: Int
            get() {
                val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4602)
                return if (proxy.isSupported) {
                    proxy.result as Int
                } else {
                    EXPANDED_HEIGHT
                }
            }
    }

    /**
     * Must run before voice input works. Until it does, callback and inputListener are null, so
     * record clicks and the paste, clear and submit notifications go nowhere.
     */
    fun attach(owner: LifecycleOwner, listener: TextInputListener?) {
        if (PatchProxy.proxy(arrayOf(owner, listener), this, changeQuickRedirect, false, 4649).isSupported) {
            return
        }
        // The controller is bound to the owner's lifecycle first, then given the context and both
        // listeners, and only then is startSpeech called.
        speechController.observeLifecycle(owner.lifecycle)
        speechController.setContext(context)
        // Used later by startRecordAudio (onRecordClick) and by the stop button (onWaveClick).
        callback = speechController.getRecordClickListener()
        speechController.setTextInputListener(listener)
        speechController.setResultListener(speechCallback)
        speechController.startSpeech()
        inputListener = listener
        // Each attach starts with an empty field; setting the text fires the TextWatcher, which
        // disables searchTv.
        setEditTextContent("")
    }

    /**
     * Shows a permission explanation dialog on the top activity, then requests the permissions
     * listed by SpeechASRHelper. A denial shows a toast; a grant starts recording through
     * callback.
     */
    fun startRecordAudio() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4665).isSupported) {
            return
        }
        val (permissions, permissionMessage) = SpeechASRHelper.getPermissions()
        PermissionHelper.showPermissionDialogWithMessage(
            ActivityTracker.getTopActivity(),
            permissions,
            permissionMessage,
            onConfirm = {
                PermissionHelper.requestPermissions(
                    ActivityTracker.getTopActivity(),
                    permissions,
                    deniedCallback = {
                        ToastUtils2.showToast(R.string.entrance_asr_record_permission_denied)
                    }
                ) {
                    // A grant that arrives while an ASR animation is still running is dropped, so
                    // the user must tap again.
                    if (animating) {
                        return@requestPermissions
                    }
                    val editText =
                        findViewById<SupportMultiLinesIMEOptionEditText>(R.id.inputEditText)
                    // The keyboard is hidden and touchBlockView is shown before recording begins.
                    // The error, finished-result, stop-button and stopSpeech paths each hide
                    // touchBlockView again.
                    KeyboardUtils.hideSoftInput(editText)
                    findViewById<View?>(R.id.touchBlockView)?.let { view ->
                        ViewUtils.setVisible(view, true)
                    }
                    // Does nothing until attach has set callback; onRecordStarted runs only when
                    // the controller calls speechCallback.
                    callback?.onRecordClick()
                }
            }
        )
    }

    /**
     * Hides the mask at once and animates from the collapsed to the expanded height while the text
     * color moves from HINT_TEXT_COLOR to TEXT_COLOR. The state switch happens only in the
     * animator's end listener.
     */
    fun expand(startDelay: Int = 0, duration: Int = 0) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    startDelay,
                    duration
                ), this, changeQuickRedirect, false, 4625
            ).isSupported
        ) {
            return
        }
        findViewById<View?>(R.id.editMaskView)?.let { view ->
            ViewUtils.setGone(view)
        }
        animateLayout(
            COLLAPSED_HEIGHT,
            EXPANDED_HEIGHT,
            startDelay,
            duration,
            HINT_TEXT_COLOR,
            TEXT_COLOR
        )
    }

    /**
     * Mirror of expand: the mask is shown at once, then the height and color animate back to their
     * collapsed values.
     */
    fun collapse(startDelay: Int = 0, duration: Int = 0) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    startDelay,
                    duration
                ), this, changeQuickRedirect, false, 4661
            ).isSupported
        ) {
            return
        }
        findViewById<View?>(R.id.editMaskView)?.let { view ->
            ViewUtils.setVisible(view)
        }
        animateLayout(
            EXPANDED_HEIGHT,
            COLLAPSED_HEIGHT,
            startDelay,
            duration,
            TEXT_COLOR,
            HINT_TEXT_COLOR
        )
    }

    /**
     * Acts only while recording: it interrupts speech and reverses the ASR animation, and leaves
     * the height unchanged.
     */
    fun collapseIfNeeded() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4657).isSupported) {
            return
        }
        if (isRecording()) {
            stopSpeech()
        }
    }

    /**
     * Answers from speechController, not from the animating flag or from touchBlockView.
     */
    fun isRecording(): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4639)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else {
            speechController.isSpeechActive()
        }
    }

    /**
     * Jumps straight to the expanded height and active state without animating; the text color and
     * state apply immediately even when the height change has to be posted.
     */
    fun expandLayout() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4654).isSupported) {
            return
        }
        val finalHeight = EXPANDED_HEIGHT
        val lp = layoutParams
        // layoutParams is null until the view has a parent, so the height and translation are set
        // in a posted runnable instead.
        if (lp == null) {
            post {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4622).isSupported) {
                    return@post
                }
                with(this@TextSearchInputView) {
                    layoutParams?.let { lp ->
                        lp.height = finalHeight
                    }
                    translationY = 0f
                }
            }
        } else {
            lp.height = finalHeight
            translationY = 0f
        }
        findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.setTextColor(TEXT_COLOR)
        this.setStateActive()
    }

    /**
     * Counterpart of expandLayout for the collapsed height, the hint color and the idle state,
     * with the same posted fallback when layoutParams is null.
     */
    fun shrinkLayout() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4652).isSupported) {
            return
        }
        val finalHeight = COLLAPSED_HEIGHT
        val lp = layoutParams
        if (lp == null) {
            post {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4623).isSupported) {
                    return@post
                }
                with(this@TextSearchInputView) {
                    layoutParams?.let { lp ->
                        lp.height = finalHeight
                    }
                    translationY = 0f
                    requestLayout()
                }
            }
        } else {
            lp.height = finalHeight
            translationY = 0f
            requestLayout()
        }

        findViewById<SupportMultiLinesIMEOptionEditText>(R.id.inputEditText)
            ?.setTextColor(HINT_TEXT_COLOR)
        this.setStateIdle()
    }

    /**
     * Idle state: currentState becomes 0, the cursor and keyboard are hidden, and editMaskView is
     * shown, so a tap on the field reaches editMaskClickListener.
     */
    fun setStateIdle() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4664).isSupported) {
            return
        }
        currentState = 0
        findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.setCursorVisible(
            false
        )
        findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.let { view ->
            FocusKeyboardUtils.hideKeyboard(
                view
            )
        }
        findViewById<View?>(R.id.editMaskView)?.let { view ->
            ViewUtils.setVisible(view)
        }
    }

    /**
     * Returns an empty string rather than null when the edit text or its text is missing.
     */
    fun getInputText(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4633)
        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            findViewById<SupportMultiLinesIMEOptionEditText>(R.id.inputEditText)?.text?.toString()
                ?: ""
        }
    }

    /**
     * Only hides the keyboard; the cursor, the mask and currentState stay as they are.
     */
    fun clearFocusState() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4666).isSupported) {
            return
        }
        findViewById<SupportMultiLinesIMEOptionEditText>(R.id.inputEditText)?.let { view ->
            FocusKeyboardUtils.hideKeyboard(
                view
            )
        }
    }

    fun disableNestedScroll() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4632).isSupported) {
            return
        }
        findViewById<ScrollView>(R.id.scrollView).isNestedScrollingEnabled = false
    }

    /**
     * Runs when recording begins. It saves the text and its parts around the cursor so results can
     * be inserted there, then shows the block view and lottie button and starts the widen
     * animation.
     */
    private fun onRecordStarted() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4638).isSupported) {
            return
        }
        beforeText =
            findViewById<SupportMultiLinesIMEOptionEditText>(R.id.inputEditText)?.text.toString()
        prefixText = findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.let {
            SelectionHelper.getTextBeforeCursor(
                it
            )
        }.toString()
        suffixText = findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.let {
            SelectionHelper.getTextAfterCursor(
                it
            )
        }.toString()
        findViewById<View?>(R.id.touchBlockView)?.let { view ->
            ViewUtils.setVisible(
                view,
                true
            )
        }
        findViewById<ConstraintLayout?>(R.id.asrLottieBtn)?.let { view ->
            ViewUtils.setVisible(
                view,
                true
            )
        }
        showAsrAnimation()
    }

    /**
     * Undoes the recording UI and puts the cursor back at the insertion point. Example: beforeText
     * "hello world" with the cursor after "hello " gives suffixText "world", so the cursor goes to
     * 11 - 5 = 6.
     */
    private fun onRecordError() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4655).isSupported) {
            return
        }
        findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.apply {
            SelectionHelper.setCursorPosition(this, beforeText.length - suffixText.length)
        }
        findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.requestFocus()
        findViewById<View?>(R.id.touchBlockView)?.let { view ->
            ViewUtils.setVisible(
                view,
                false
            )
        }
        hideAsrAnimation()
        ToastUtils2.showToast(R.string.entrance_speech_asr_record_error)
        // The keyboard is reopened last, after the error toast and after focus has been requested
        // on the edit text.
        KeyboardUtils.showSoftInput2(findViewById<SupportMultiLinesIMEOptionEditText>(R.id.inputEditText))
    }

    /**
     * Active state: currentState becomes 1, the cursor shows at the end of the text, the mask is
     * removed, and the field takes focus with the keyboard shown.
     */
    fun setStateActive() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4647).isSupported) {
            return
        }
        currentState = 1
        findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.setCursorVisible(true)
        findViewById<View?>(R.id.editMaskView)?.let { view ->
            ViewUtils.setGone(view)
        }
        findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.let { view ->
            SelectionHelper.moveCursorToEnd(
                view
            )
        }
        findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.let { view ->
            FocusKeyboardUtils.focusAndShowKeyboard(
                view
            )
        }
    }

    /**
     * Widens asrLottieClip from asrBtnSize to contentWidth while the lottie button fades in over
     * 500 ms and the icon and text actions fade out over 200 ms.
     */
    private fun showAsrAnimation() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4659).isSupported) {
            return
        }
        // Refuses to start while any ASR animation runs; hideAsrAnimation cancels and restarts
        // instead.
        if (animating) {
            return
        }
        animating = true
        // Sets the starting alphas and clears leftover listeners before the new animations are
        // attached.
        setAsrVisible(true)

        // The distance the clip grows. Example: contentWidth 912 px and asrBtnSize 174 px give 738
        // px, so at fraction 0.5 the width is 174 + 369 = 543 px.
        val finalWidth = contentWidth - asrBtnSize

        findViewById<ConstraintLayout?>(R.id.asrLottieBtn)?.animate()?.alpha(1f)
            ?.setInterpolator(interpolator)?.setDuration(500)
            ?.setUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animator: ValueAnimator) {
                    if (PatchProxy.proxy(arrayOf<Any>(animator), this, changeQuickRedirect, false, 4603).isSupported) {
                        return
                    }
                    val width =
                        (asrBtnSize + animator.animatedFraction * finalWidth).toInt()
                    findViewById<ClipFrameLayout?>(R.id.asrLottieClip)?.let { view ->
                        ViewUtils.setWidth(
                            view,
                            width
                        )
                    }
                }
            })?.setListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 4604).isSupported) {
                        return
                    }
                    // Clears the guard only when the lottie button fade finishes; the shorter icon
                    // fade leaves it alone.
                    animating = false
                }
            })?.start()

        findViewById<ImageView?>(R.id.asrIv)?.animate()?.alpha(0f)
            ?.setInterpolator(LinearInterpolator())?.setDuration(200)
            ?.setUpdateListener { animator ->
                if (PatchProxy.proxy(arrayOf<Any>(animator), this, changeQuickRedirect, false, 4605)
                        .isSupported
                ) {
                    return@setUpdateListener
                }
                // The text actions follow asrIv's fade by hand and reach 0 together with it.
                val alpha = 1 - animator.animatedFraction
                findViewById<TextView?>(R.id.asrTv)?.alpha = alpha
                findViewById<TextView>(R.id.pasteTv).alpha = alpha
                findViewById<TextView?>(R.id.clearTv)?.alpha = alpha
                findViewById<TextView?>(R.id.searchTv)?.alpha = alpha
            }?.start()
    }

    /**
     * Reverse of showAsrAnimation: narrows the clip from contentWidth back to asrBtnSize, fades
     * the lottie button out and the icons back in, then hides the button.
     */
    private fun hideAsrAnimation() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4624).isSupported) {
            return
        }
        // Unlike the show path, a running animation is cancelled here so the hide always runs.
        if (animating) {
            cancelIconAnimations()
        }
        animating = true
        setAsrVisible(false)

        val finalWidth = contentWidth - asrBtnSize

        findViewById<ConstraintLayout?>(R.id.asrLottieBtn)?.animate()?.alpha(0f)
            ?.setInterpolator(interpolator)?.setDuration(500)
            ?.setUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animator: ValueAnimator) {
                    if (PatchProxy.proxy(arrayOf<Any>(animator), this, changeQuickRedirect, false, 4606).isSupported) {
                        return
                    }
                    // With the same numbers as the show path, the midpoint width is 912 - 738 *
                    // 0.5 = 543 px, and the width ends at 174 px.
                    val width =
                        (contentWidth - finalWidth * animator.animatedFraction).toInt()
                    findViewById<ClipFrameLayout?>(R.id.asrLottieClip)?.let { view ->
                        ViewUtils.setWidth(
                            view,
                            width
                        )
                    }
                }
            })?.setListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 4607).isSupported) {
                        return
                    }
                    super.onAnimationEnd(animation)
                    animating = false
                    findViewById<ConstraintLayout?>(R.id.asrLottieBtn)?.let { view ->
                        ViewUtils.setVisible(
                            view,
                            false
                        )
                    }
                    // View.animate returns the same ViewPropertyAnimator each time and keeps its
                    // listener. Clearing it here stops this end handler from hiding the button
                    // when a later show animation ends.
                    findViewById<ConstraintLayout?>(R.id.asrLottieBtn)?.animate()
                        ?.setListener(null)
                }
            })?.start()

        findViewById<ImageView?>(R.id.asrIv)?.animate()?.alpha(1f)
            ?.setInterpolator(LinearInterpolator())?.setDuration(200)
            ?.setUpdateListener { animator ->
                if (PatchProxy.proxy(arrayOf<Any>(animator), this, changeQuickRedirect, false, 4608)
                        .isSupported
                ) {
                    return@setUpdateListener
                }
                val alpha = animator.animatedFraction
                findViewById<TextView?>(R.id.asrTv)?.alpha = alpha
                findViewById<TextView>(R.id.pasteTv).alpha = alpha
                findViewById<TextView?>(R.id.clearTv)?.alpha = alpha
                findViewById<TextView?>(R.id.searchTv)?.alpha = alpha
            }?.start()
    }

    /**
     * Stop triggered in code: it interrupts the controller directly, whereas the stop button
     * leaves that to callback.onWaveClick.
     */
    private fun stopSpeech() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4631).isSupported) {
            return
        }
        speechController.interruptSpeech()
        findViewById<View?>(R.id.touchBlockView)?.let { view ->
            ViewUtils.setVisible(
                view,
                false
            )
        }
        hideAsrAnimation()
    }

    /**
     * Cancels the alpha animations on the two animated views, leaving their alphas wherever they
     * stopped.
     */
    private fun cancelIconAnimations() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4630).isSupported) {
            return
        }
        findViewById<ConstraintLayout?>(R.id.asrLottieBtn)?.animate()?.cancel()
        findViewById<ImageView?>(R.id.asrIv)?.animate()?.cancel()
    }

    /**
     * True for any non-empty text, including text that is only whitespace.
     */
    private fun hasInputText(): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4642)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else {
            findViewById<SupportMultiLinesIMEOptionEditText>(R.id.inputEditText)?.text.toString()
                .length >= 1
        }
    }

    fun setEditHint(content: String) {
        if (PatchProxy.proxy(arrayOf<Any>(content), this, changeQuickRedirect, false, 4660).isSupported) {
            return
        }
        findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.hint = content
    }

    fun setEditTextContent(content: String) {
        if (PatchProxy.proxy(arrayOf<Any>(content), this, changeQuickRedirect, false, 4627).isSupported) {
            return
        }
        findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.setText(content)
    }

    /**
     * Rebuilds the whole text as prefix + recognized text + suffix on every result, with the
     * cursor placed just after the recognized part. Example: prefixText "ab", result "cd",
     * suffixText "ef" give "abcdef" and cursor 6 - 2 = 4.
     */
    private fun applyResult(result: ASRSuccessResult) {
        if (PatchProxy.proxy(arrayOf<Any>(result), this, changeQuickRedirect, false, 4637).isSupported) {
            return
        }
        val content = "$prefixText${result.result}$suffixText"
        findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.setText(content)
        var cursorPosition = (content.length - suffixText.length)
        // Only the cursor index is capped; the full content has already been set.
        if (cursorPosition > 200) {
            cursorPosition = 200
        }
        findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.apply {
            SelectionHelper.setCursorPosition(
                this,
                cursorPosition
            )
        }
        // Focus is requested only when the combined text is non-empty.
        if (hasInputText()) {
            findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.requestFocus()
        }
        // A partial result keeps the snapshot, so the next result replaces it in place. A finished
        // result clears prefixText and suffixText and ends the recording UI.
        if (result.isFinished) {
            findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.apply {
                SelectionHelper.setCursorPosition(
                    this,
                    cursorPosition
                )
            }
            findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.requestFocus()
            prefixText = ""
            suffixText = ""
            findViewById<View?>(R.id.touchBlockView)?.let { view ->
                ViewUtils.setVisible(
                    view,
                    false
                )
            }
            hideAsrAnimation()
            KeyboardUtils.showSoftInput2(findViewById<SupportMultiLinesIMEOptionEditText>(R.id.inputEditText))
        }
        // Debug log of whether touchBlockView is visible after this result was applied.
        ALog.d(
            "AbsTextInputView",
            "blockView: ${findViewById<View?>(R.id.touchBlockView)?.let {
                ViewUtils.isVisible(
                    it
                )
            }}"
        )
    }

    /**
     * Prepares the starting values for either ASR animation. Running icon animations are
     * cancelled, the lottie button is made transparent when showing and opaque when hiding, the
     * icons get the opposite alpha, the clip is reset to contentWidth, and leftover listeners are
     * cleared from the shared ViewPropertyAnimators.
     */
    private fun setAsrVisible(visible: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(visible),
                this,
                changeQuickRedirect,
                false,
                4653
            ).isSupported
        ) {
            return
        }
        cancelIconAnimations()
        val lottieBtnAlpha: Float = if (visible) 0f else 1f
        findViewById<ConstraintLayout?>(R.id.asrLottieBtn)?.alpha = lottieBtnAlpha
        findViewById<ClipFrameLayout?>(R.id.asrLottieClip)?.let { view ->
            ViewUtils.setWidth(
                view,
                contentWidth
            )
        }
        findViewById<ClipFrameLayout?>(R.id.asrLottieClip)?.animate()?.setListener(null)
            ?.setUpdateListener(null)

        val iconsAlpha: Float = if (visible) 1f else 0f
        findViewById<ImageView?>(R.id.asrIv)?.alpha = iconsAlpha
        findViewById<TextView?>(R.id.asrTv)?.alpha = iconsAlpha
        findViewById<TextView?>(R.id.pasteTv)?.alpha = iconsAlpha
        findViewById<TextView?>(R.id.clearTv)?.alpha = iconsAlpha
        findViewById<TextView?>(R.id.searchTv)?.alpha = iconsAlpha

        findViewById<ImageView?>(R.id.asrIv)?.animate()?.setListener(null)
            ?.setUpdateListener(null)
    }

    /**
     * Drives expand and collapse through heightAnimator. Each frame sets the height, translationY
     * and interpolated text color, and the end listener applies the final state.
     */
    private fun animateLayout(
        startHeight: Int,
        endHeight: Int,
        startDelay: Int,
        duration: Int,
        startColor: Int,
        endColor: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    startHeight,
                    endHeight,
                    startDelay,
                    duration,
                    startColor,
                    endColor
                ), this, changeQuickRedirect, false, 4636
            ).isSupported
        ) {
            return
        }
        // A call made while a height animation runs is ignored, so a quick expand followed by
        // collapse keeps only the expand.
        if (heightAnimator.isRunning) {
            return
        }
        // The animator is reused, so earlier listeners are removed first; otherwise handlers from
        // earlier calls would also run with their old start and end values.
        heightAnimator.removeAllUpdateListeners()
        heightAnimator.addUpdateListener { animator: ValueAnimator ->
            if (PatchProxy.proxy(arrayOf<Any>(animator), this, changeQuickRedirect, false, 4617).isSupported) {
                return@addUpdateListener
            }
            val fraction = animator.animatedFraction
            // Example: going from 48 dp to 176 dp, fraction 0.25 gives 48 + 32 = 80 dp, expressed
            // in pixels.
            viewHeight = (startHeight + fraction * (endHeight - startHeight)).toInt()
            translationOffset = startDelay + fraction * (duration - startDelay)
            (colorEvaluator.evaluate(fraction, startColor, endColor) as? Int)?.let { color ->
                findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.setTextColor(
                    color
                )
            }
            layoutParams?.let { lp ->
                lp.height = viewHeight
            }
            translationY = translationOffset
            requestLayout()
        }
        heightAnimator.removeAllListeners()
        heightAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 4618).isSupported) {
                    return
                }
                // At fraction 1 the computed height equals endHeight exactly, which picks the
                // branch; setInputMode gets 1 when expanded and 0 when collapsed.
                if (viewHeight == expandedHeight) {
                    onInputClickListener?.setInputMode(1)
                    setStateActive()
                } else if (viewHeight == collapsedHeight) {
                    onInputClickListener?.setInputMode(0)
                    setStateIdle()
                    // 33 is View.FOCUS_UP, so the collapsed scroll view scrolls back to its top.
                    findViewById<ScrollView>(R.id.scrollView).fullScroll(33)
                }
            }
        })
        // The length is fixed at 360 ms; the duration argument is used only in the translationY
        // formula above.
        heightAnimator.setDuration(360)
        heightAnimator.setInterpolator(interpolator)
        heightAnimator.start()
    }

    /**
     * Stores the laid-out height in viewHeight.
     */
    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(w, h, oldw, oldh), this, changeQuickRedirect, false, 4644).isSupported) {
            return
        }
        super.onSizeChanged(w, h, oldw, oldh)
        viewHeight = h
    }

    /**
     * The 58 dp button size in pixels; the clip width animates between this value and
     * contentWidth.
     */
    private val asrBtnSize = 58.toPx()
    /**
     * Set in init to the screen width minus 12 dp and 16 dp on each side; 425 has a worked
     * example.
     */
    private var contentWidth = 0

    private var inputListener: TextInputListener? = null

    /**
     * Tap on the lottie button while recording: it reverses the ASR animation, reopens the
     * keyboard, hides the block view and reports through callback.onWaveClick. It does nothing
     * while an animation runs.
     */
    private val stopRecordClickListener = object : ThrottledClickListener() {
        override fun onThrottledClick(view: View?) {
            if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 4611).isSupported) return
            if (animating) return
            hideAsrAnimation()
            KeyboardUtils.showSoftInput2(findViewById<SupportMultiLinesIMEOptionEditText>(R.id.inputEditText))
            findViewById<View?>(R.id.touchBlockView)?.let { view ->
                ViewUtils.setVisible(
                    view,
                    false
                )
            }
            callback?.onWaveClick()
        }
    }

    private val asrClickListener = AsrClickListener(context)
    /**
     * Search button: empty input shows a toast and stops. Otherwise handleInputText may take the
     * text by returning true; any other answer, including no listener, makes the view idle and
     * collapses it.
     */
    private val searchClickListener = object : ThrottledClickListener() {
        override fun onThrottledClick(view: View?) {
            if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 4613).isSupported) {
                return
            }
            val text =
                findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.text?.toString()
                    ?: ""
            var validate = false
            if (!hasInputText()) {
                ToastUtils2.showToast(R.string.entrance_txt_search_empty_tips)
            } else {
                validate = true
            }

            if (validate) {
                // A true return means the listener has handled the text and this view stays as it
                // is.
                if (onInputClickListener?.handleInputText(text) == true) {
                    return
                }
            } else return

            setStateIdle()
            collapse()
        }
    }
    /**
     * Tap on the mask over the idle field: it shows the cursor, then activates the input unless
     * onInputClickListener reports isInputReady as true.
     */
    private val editMaskClickListener = object : ThrottledClickListener() {
        override fun onThrottledClick(view: View?) {
            if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 4612).isSupported) {
                return
            }
            findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.setCursorVisible(
                true
            )

            if (onInputClickListener?.isInputReady() == true) {
                return
            }
            setStateActive()
        }
    }

    /**
     * Record click listener taken from speechController in attach; it is null until then.
     */
    private var callback: RecordClickListener? = null

    /**
     * The fields declared above already hold their initial values when this block runs, so
     * contentWidth here replaces its 0.
     */
    init {
        contentWidth = ScreenUtils.getScreenWidth() - 12.toPx() * 2 - 16.toPx() * 2

        // The layout is inflated into this view before any of the findViewById lookups below.
        inflate(context, R.layout.entrance_text_search_input_view, this)

        // 16 dp side padding, the same amount subtracted twice in contentWidth.
        setPadding(16.toPx(), 0, 16.toPx(), 0)

        findViewById<TextView?>(R.id.searchTv)?.setOnClickListener(this)
        findViewById<View?>(R.id.editMaskView)?.setOnClickListener(this)
        findViewById<TextView?>(R.id.pasteTv)?.setOnClickListener(this)
        findViewById<TextView?>(R.id.clearTv)?.setOnClickListener(this)
        findViewById<View?>(R.id.asrLayout)?.setOnClickListener(this)
        // While recording, this button works as the stop control; onClick routes it to
        // stopRecordClickListener.
        findViewById<ConstraintLayout?>(R.id.asrLottieBtn)?.setOnClickListener(this)

        // Keeps searchTv enabled only while the text is non-empty; a null sequence counts as
        // length 0.
        findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (PatchProxy.proxy(arrayOf<Any?>(s, start, before, count), this, changeQuickRedirect, false, 4598).isSupported) {
                        return
                    }
                    findViewById<TextView?>(R.id.searchTv)?.isEnabled =
                        s?.length ?: 0 >= 1
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
    }

    /**
     * Each lifecycle callback only passes the gate and forwards to the OwnerLifecycleObserver
     * default.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onOwnerCreate() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4662).isSupported) {
            return
        }
        super.onOwnerCreate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onOwnerDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4641).isSupported) {
            return
        }
        super.onOwnerDestroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onOwnerPause() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4645).isSupported) {
            return
        }
        super.onOwnerPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onOwnerResume() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4646).isSupported) {
            return
        }
        super.onOwnerResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onOwnerStart() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4628).isSupported) {
            return
        }
        super.onOwnerStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onOwnerStop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4656).isSupported) {
            return
        }
        super.onOwnerStop()
    }

    /**
     * Single dispatch point for the clicks registered in init: three ids go to throttled
     * listeners, while paste, clear and search run here.
     */
    override fun onClick(v: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 4651).isSupported) {
            return
        }
        when (v?.id) {
            R.id.editMaskView -> {
                editMaskClickListener.onClick(v)
            }

            R.id.asrLayout -> {
                asrClickListener.onClick(v)
            }

            R.id.asrLottieBtn -> {
                stopRecordClickListener.onClick(v)
            }

            // Paste replaces the whole text rather than inserting at the cursor, moves the cursor
            // to the end, then reports the resulting text to inputListener.
            R.id.pasteTv -> {
                val text = MiscUtils.getClipboardText()
                if (text.isNullOrEmpty()) {
                    ToastUtils2.showToast(R.string.entrance_text_input_paste_empty)
                } else {
                    findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.apply {
                        setText(text)
                        SelectionHelper.moveCursorToEnd(this)
                    }
                    val content =
                        findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.text?.toString()
                            ?: ""
                    inputListener?.onTextPaste(content)
                }
            }

            R.id.clearTv -> {
                val editText =
                    findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)
                // onTextClear receives the text as it was before clearing.
                val prev = editText?.text?.toString() ?: ""
                inputListener?.onTextClear(prev)
                editText?.setText("")
            }

            R.id.searchTv -> {
                val submitContent =
                    findViewById<SupportMultiLinesIMEOptionEditText?>(R.id.inputEditText)?.text?.toString()
                        ?: ""
                // onTextSubmit fires on every search click, before the throttled search listener
                // checks for empty input.
                inputListener?.onTextSubmit(submitContent)
                searchClickListener.onClick(v)
            }
        }
    }
}
