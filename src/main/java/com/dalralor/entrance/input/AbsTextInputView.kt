/*
 * A text entry panel that pairs an edit text supplied by a subclass with a bottom bar holding
 * speech, paste, clear and search buttons. initView must run first. It binds the speech controller
 * to the owner's lifecycle, attaches the click listeners, asks the subclass for its content view
 * and edit text, and starts watching the soft keyboard. Speech results are placed between the text
 * found before and after the cursor when recognition began. Keyboard changes lift the bottom bar
 * and pad the content frame by the keyboard offset. Speech is cancelled when the view is hidden or
 * detached, and when paste, clear or search is tapped.
 */
package com.dalralor.entrance.input

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner

import com.airbnb.lottie.LottieAnimationView
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.ActivityUtils
import com.dalralor.foundation.utils.AppContextHolder
import com.dalralor.foundation.utils.ClipboardUtils
import com.dalralor.foundation.utils.DebounceClickListener
import com.dalralor.foundation.utils.DimensionUtils
import com.dalralor.foundation.utils.EditTextUtils
import com.dalralor.foundation.utils.InputMethodUtils
import com.dalralor.foundation.utils.KeyboardHeightWatcher
import com.dalralor.foundation.utils.KeyboardUtils
import com.dalralor.foundation.utils.PermissionUtils
import com.dalralor.foundation.utils.ToastUtils
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.platform.speech.SpeechPermission
import com.dalralor.platform.ui.widget.SupportMultiLinesIMEOptionEditText
import com.dalralor.platform.utils.OwnerLifecycleObserver
import com.dalralor.platform.utils.WindowUtils

/**
 * 带语音输入、粘贴、清空与搜索按键的文本输入器基类
 */
abstract class AbsTextInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener, OwnerLifecycleObserver {

    /**
     * Set through setOnTextInputCallback. The search handler sends it submitted text, and the text
     * watcher sends it the text after every edit.
     */
    private var callback: TextInputCallback? = null

    /**
     * Taken from the speech controller in initView. Until then it is null, and the onRecordStart
     * and onRecordStop calls are skipped.
     */
    private var stateListener: ViewStateCallback? = null
    /**
     * Stored at the end of initView, so search, paste and clear events are not reported before
     * that.
     */
    private var inputCallback: InputActionCallback? = null
    private var contentView: View? = null
    private var inputEditText: SupportMultiLinesIMEOptionEditText? = null

    /**
     * Whole text captured when speech starts. Only onSpeechFailed uses it, to restore the cursor
     * position.
     */
    private var currentText: String = ""
    /**
     * Text before the cursor when speech starts. Every partial result is inserted after it, and it
     * is reset to empty after a final result.
     */
    private var textPrefix: String = ""
    /**
     * Text after the cursor when speech starts. Every partial result is inserted before it, and it
     * is reset to empty after a final result.
     */
    private var textSuffix: String = ""

    private val speechController = TextInputViewSpeechController()
    private val speechListener = object : SpeechCallback {
        override fun onRecognitionResult(result: RecognitionResult) {
            onSpeechResult(result)
        }

        override fun onRecognitionStart() = onSpeechStart()
        override fun onRecognitionError() = onSpeechFailed()
    }
    private val keyboardObserver = KeyboardHeightWatcher()

    private lateinit var bottomBar: View
    lateinit var asrBtn: View
    private lateinit var pasteButton: View
    private lateinit var clearButton: View
    private lateinit var searchButton: View
    private lateinit var waveSection: View
    private lateinit var waveAnimation: LottieAnimationView
    private lateinit var touchBlock: View
    private lateinit var contentFrame: FrameLayout

    /**
     * The children are looked up here, before any handler or initView reads these lateinit fields.
     */
    init {
        inflate(context, R.layout.entrance_text_input_view, this)
        bottomBar = findViewById(R.id.textInputBottomBar)
        asrBtn = findViewById(R.id.asrIv)
        pasteButton = findViewById(R.id.pasteTv)
        clearButton = findViewById(R.id.clearTv)
        searchButton = findViewById(R.id.searchTv)
        waveSection = findViewById(R.id.waveSectionCL)
        waveAnimation = findViewById(R.id.waveLottieView)
        touchBlock = findViewById(R.id.touchBlockView)
        contentFrame = findViewById(R.id.textInputContentFL)
    }

    /**
     * 语音识别按键
     */
    private val asrClickHandler = object : DebounceClickListener() {
        // The permission request uses the application context. Only when permission is granted is
        // the keyboard hidden, the touch block shown and the bar hidden, and then the controller
        // is told that recording started. A denial shows only a toast.
        override fun onDebouncedClick(view: View) {
            PermissionUtils.requestPermissions(
                context = AppContextHolder.getContext(),
                permission = SpeechPermission.getRecordPermissions(),
                onDenied = { ToastUtils.show(R.string.entrance_asr_record_permission_denied) },
                onGranted = {
                    KeyboardUtils.hideSoftInput(inputEditText)
                    touchBlock.let { ViewUtils.setVisible(it, true) }
                    bottomBar.let { ViewUtils.setVisible(it, false) }
                    stateListener?.onRecordStart()
                }
            )
        }
    }

    /**
     * 语音蒙层
     */
    private val waveClickHandler = object : DebounceClickListener() {
        // Tapping the wave overlay undoes the recording layout. The overlay and touch block are
        // hidden, the bar is shown and the keyboard reopens, then the controller is told that
        // recording stopped.
        override fun onDebouncedClick(view: View) {
            waveSection.let { ViewUtils.setVisible(it, false) }
            KeyboardUtils.showSoftInput(inputEditText)
            touchBlock.let { ViewUtils.setVisible(it, false) }
            bottomBar.let { ViewUtils.setVisible(it, true) }
            stateListener?.onRecordStop()
        }
    }

    /**
     * 搜索按键
     */
    private val searchClickHandler = object : DebounceClickListener() {
        override fun onDebouncedClick(view: View) {
            // Empty text shows a toast instead of submitting. Otherwise the callback receives
            // getInputText, so a subclass that overrides it decides which string is submitted.
            if (hasInputText()) {
                KeyboardUtils.hideSoftInput(inputEditText)
                callback?.onTextSubmit(getInputText())
            } else {
                ToastUtils.show(R.string.entrance_txt_search_empty_tips)
            }
        }
    }


    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            com.ss.android.agilelogger.a.a("AbsTextInputView", "beforeTextChanged")
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            com.ss.android.agilelogger.a.a("AbsTextInputView", "onTextChanged")

            // A null sequence counts as length 0.
            val len = s?.length ?: 0

            // The LengthFilter set in initView keeps the length from passing MAX_LENGTH, so this
            // fires when the text reaches exactly 200 characters. Speech is cancelled, and the
            // toast appears only while the view is visible.
            if (len >= MAX_LENGTH) {
                stopSpeechInput()
                if (visibility == View.VISIBLE) {
                    ToastUtils.showText(DimensionUtils.getString(R.string.entrance_text_input_max_limit, MAX_LENGTH))
                }
            }

            // Length 1 or more enables search, and length 0 disables it.
            val enable = len >= 1
            searchButton?.let { it.isEnabled = enable }
        }

        override fun afterTextChanged(s: Editable?) {
            // Runs after every edit, including the setText calls made by speech, paste and clear.
            callback?.onTextChange(getInputText())
            com.ss.android.agilelogger.a.a("AbsTextInputView", "afterTextChanged")
        }
    }

    /**
     * Called once per initView with contentFrame as the parent. The result is kept as contentView.
     */
    abstract fun createContentView(parent: FrameLayout): View

    /**
     * Called right after createContentView, so it can return an edit text created there.
     */
    abstract fun getInputEditTextView(): SupportMultiLinesIMEOptionEditText
    /**
     * 初始化输入器
     * @param lifecycleOwner 用于同步输入器生命周期
     * @param showInput 是否立即弹出软键盘
     * @param imeEnabled 传给输入框的 IME 配置
     * @param c 输入操作回调
     */
    open fun initView(
        lifecycleOwner: LifecycleOwner,
        showInput: Boolean = true,
        imeEnabled: Boolean = true,
        c: InputActionCallback? = null
    ) {
        val lifecycle = lifecycleOwner.lifecycle
        /** 绑定生命周期到 speech controller */
        speechController.lifecycle(lifecycle)
        speechController.setContext(context)
        // Must be assigned before any speech button click, because the permission handler reports
        // recording start through it.
        stateListener = speechController.getButtonListener()
        speechController.setRecordCallback(c)
        speechController.setListener(speechListener)
        speechController.startListening()

        // All five views share onClick, which tells them apart by identity.
        asrBtn.setOnClickListener(this)
        pasteButton.setOnClickListener(this)
        clearButton.setOnClickListener(this)
        searchButton.setOnClickListener(this)
        waveSection.setOnClickListener(this)

        contentView = createContentView(contentFrame)
        inputEditText = getInputEditTextView()
        inputEditText?.setImeOptionEnabled(imeEnabled)
        inputEditText?.addTextChangedListener(textWatcher)
        inputEditText?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The IME search action reuses the search handler, which shows a toast when the
                // text is empty. It then calls onImeSearch whether or not anything was submitted.
                // Returning true consumes the action, and other actions return false so default
                // handling continues.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchClickHandler?.onClick(v)
                    c?.onImeSearch()
                    true
                } else {
                    false
                }
            }
        })

        // TextView applies this filter to setText too, so speech and paste results are also cut to
        // MAX_LENGTH.
        inputEditText?.filters = arrayOf(
            InputFilter.LengthFilter(MAX_LENGTH),
        )
        // 处理多窗口模式
        setupIsInMultiWindowMode(0)
        // In multi-window mode only the offset is applied and the speech button stays hidden.
        // Otherwise a shown keyboard lifts the panel by viewOffset, and a hidden keyboard runs
        // hideInputPanel.
        keyboardObserver.observe(this, object : KeyboardHeightWatcher.KeyboardListener {
            override fun onSoftInputChanged(isSoftInputShow: Boolean, softInputHeight: Int, viewOffset: Int) {
                com.ss.android.agilelogger.a.a(
                    "AbsTextInputView",
                    "isSoftInputShow=$isSoftInputShow, softInputHeight=$softInputHeight, viewOffset=$viewOffset"
                )
                if (ActivityUtils.isInMultiWindowMode(this@AbsTextInputView)) {
                    setupIsInMultiWindowMode(viewOffset)
                } else {
                    if (isSoftInputShow) {
                        showWithOffset(viewOffset)
                    } else {
                        hideInputPanel()
                    }
                }
            }
        })
        // With showInput false, the keyboard stays closed until the user focuses the field.
        if (showInput) {
            inputEditText?.let {
                InputMethodUtils.showKeyboard(it)
            }
        }
        this.inputCallback = c
    }

    open fun getContentView(): View? = contentView

    private fun onSpeechStart() {
        // Captured before the overlay appears, so that partial results can rebuild the text around
        // the cursor.
        currentText = inputEditText?.text.toString()
        textPrefix = inputEditText?.let { EditTextUtils.getTextBeforeCursor(it) }.toString()
        textSuffix = inputEditText?.let { EditTextUtils.getTextAfterCursor(it) }.toString()

        touchBlock?.let { ViewUtils.setVisible(it, true) }
        waveSection?.let { ViewUtils.setVisible(it, true) }
    }

    private fun onSpeechResult(result: RecognitionResult) {
        // Example: for "ab|cd" the prefix is "ab" and the suffix is "cd". The result "xy" gives
        // "abxycd", and the cursor index is 6 - 2 = 4, right after the recognized text.
        val text = textPrefix + result.getText() + textSuffix
        inputEditText?.setText(text)
        var index = text.length - textSuffix.length
        // The filter may have cut the text, so the cursor is clamped. For example, a 190-character
        // prefix plus a 20-character result gives 210, which becomes 200.
        if (index > MAX_LENGTH) {
            index = MAX_LENGTH
        }
        inputEditText?.let { EditTextUtils.setSelection(it, index) }
        if (hasInputText()) {
            inputEditText?.requestFocus()
        }

        // Only a final result clears the prefix and suffix and restores the normal layout. Partial
        // results keep replacing the middle part.
        if (result.isFinal()) {
            // 恢复光标位置
            inputEditText?.let { EditTextUtils.setSelection(it, index) }
            inputEditText?.requestFocus()
            textPrefix = ""
            textSuffix = ""

            touchBlock?.let { ViewUtils.setVisible(it, false) }
            waveSection?.let { ViewUtils.setVisible(it, false) }
            bottomBar?.let { ViewUtils.setVisible(it, true) }

            KeyboardUtils.showSoftInput(inputEditText)
        }
        com.ss.android.agilelogger.a.a("AbsTextInputView", "blockView: ${touchBlock?.let { ViewUtils.isVisible(it) }.toString()}")
    }

    private fun onSpeechFailed() {
        inputEditText?.let {
            // Restores the cursor position from speech start. For example, "abcd" with the suffix
            // "cd" puts the cursor at 4 - 2 = 2.
            EditTextUtils.setSelection(it, currentText.length - textSuffix.length)
        }
        inputEditText?.requestFocus()
        touchBlock?.let { ViewUtils.setVisible(it, false) }
        waveSection?.let { ViewUtils.setVisible(it, false) }
        bottomBar?.let { ViewUtils.setVisible(it, true) }
        ToastUtils.show(R.string.entrance_speech_asr_record_error)
        KeyboardUtils.showSoftInput(inputEditText)
    }

    /**
     * Paste, clear and search each cancel speech and hide the touch block before acting.
     */
    override fun onClick(v: View?) {
        when (v) {
            asrBtn -> asrClickHandler.onClick(v)
            waveSection -> waveClickHandler.onClick(v)
            searchButton -> {
                stopSpeechInput()
                searchClickHandler.onClick(v)
                val text = inputEditText?.text?.toString() ?: ""
                // inputCallback gets the raw text whether the search handler submitted it or
                // showed the empty-text toast.
                inputCallback?.onSearchClick(text)
            }
            pasteButton -> {
                stopSpeechInput()
                val pasteStr = ClipboardUtils.getText()

                // A null or empty clipboard shows a toast and returns without changing the text or
                // calling onPasteClick.
                if (pasteStr.isNullOrEmpty()) {
                    ToastUtils.show(R.string.entrance_text_input_paste_empty)
                    return
                }

                // The pasted text replaces the whole content instead of being inserted at the
                // cursor. The filter cuts it to MAX_LENGTH before the callback reads it.
                inputEditText?.setText(pasteStr)
                inputEditText?.let { EditTextUtils.moveCursorToEnd(it) }
                inputCallback?.onPasteClick(inputEditText?.text?.toString() ?: "")
            }
            clearButton -> {
                stopSpeechInput()
                // The callback receives the text as it was before clearing.
                inputCallback?.onClearClick(inputEditText?.text?.toString() ?: "")
                inputEditText?.setText("")
            }
        }
    }

    open fun getInputText() = inputEditText?.text?.toString() ?: ""

    fun setOnTextInputCallback(callback: TextInputCallback) {
        this.callback = callback
    }

    fun showWithOffset(offset: Int) {
        showBottomBar()
        applyContentOffset(offset)
    }

    fun hideInputPanel() {
        // Only subclasses that override shouldHideOnDismiss to return true hide the bar and
        // overlay when the keyboard closes. The offset is reset to 0 in every case.
        if (shouldHideOnDismiss()) resetInputViews()
        applyContentOffset(0)
    }

    open fun shouldHideOnDismiss() = false

    fun applyContentOffset(offset: Int) {
        val activity = ActivityUtils.getActivity(this)
        val window = activity?.window
        // When WindowUtils reports that this window needs no adjustment, neither the translation
        // nor the padding changes.
        if (!WindowUtils.needAdjustOffset(window)) return

        // A negative translation lifts the bar by offset pixels, and the same bottom padding keeps
        // the content above it. For example, an offset of 600 moves the bar up 600 and pads 600.
        bottomBar?.let { it.translationY = -offset.toFloat() }
        contentFrame.setPadding(0, 0, 0, offset)
    }

    fun dismissInput(clearFocus: Boolean) {
        if (clearFocus) {
            inputEditText?.clearFocus()
        }
        KeyboardUtils.hideSoftInput(inputEditText)
    }

    private fun resetInputViews() {
        bottomBar?.let { ViewUtils.setVisible(it, false) }
        waveSection?.let { ViewUtils.setVisible(it, false) }
        contentFrame.requestLayout()
        stopSpeechInput()
    }

    private fun showBottomBar() {
        // An already visible bar returns early so the fade does not restart. Otherwise alpha
        // starts at 0 and rises to 1 over 100 ms.
        if (bottomBar?.let { ViewUtils.isVisible(it) } == true) return
        bottomBar?.apply {
            alpha = 0f
            animate().alpha(1f).setDuration(100).start()
        }
        bottomBar?.let { ViewUtils.setVisible(it, true) }
    }

    private fun hasInputText(): Boolean = inputEditText?.text.toString().length >= 1

    private fun stopSpeechInput() {
        speechController.cancelSpeech()
        touchBlock?.let { ViewUtils.setVisible(it, false) }
    }

    /**
     * Acts only in multi-window mode. It hides the speech button, shows the bar and applies the
     * offset. initView calls it with 0 before the first keyboard event.
     */
    private fun setupIsInMultiWindowMode(viewOffset: Int) {
        if (ActivityUtils.isInMultiWindowMode(this)) {
            asrBtn.let { ViewUtils.setVisible(it, false) }
            showBottomBar()
            applyContentOffset(viewOffset)
        }
    }

    companion object {
        // 最大允许输入200个字符
        private const val MAX_LENGTH = 200
    }

    /**
     * GONE and INVISIBLE both cancel speech, while VISIBLE adds nothing.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stopSpeechInput()
        }
    }

    /**
     * When the lifecycle owner stops, the panel goes through hideInputPanel and the activity's
     * soft input is closed.
     */
    override fun onOwnerStop() {
        super.onOwnerStop()
        hideInputPanel()
        KeyboardUtils.closeSoftInput(ActivityUtils.getActivity(this))
    }

    /**
     * The view registers as a lifecycle observer on attach and unregisters on detach. Detaching
     * also cancels speech.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ActivityUtils.addLifecycleObserver(context,this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopSpeechInput()
        ActivityUtils.removeLifecycleObserver(context,this)
    }

    /**
     * Implemented by the host. onTextSubmit is called only for non-empty search, and onTextChange
     * is called after each edit.
     */
    interface TextInputCallback {
        fun onTextSubmit(text: String)

        fun onTextChange(text: String)
    }
}
