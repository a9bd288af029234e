/*
 * Hosts a text field supplied by a subclass inside a frame and adds a bottom bar with voice-input,
 * paste, clear and search buttons. Nothing is wired until bindView runs: it configures the speech
 * controller, click handling, a 200-character length filter, the text watcher and a soft-keyboard
 * observer. Voice input passes through the permission flow in AsrClickListener and then
 * SpeechCallback. onRecordStarted saves the text on each side of the cursor, each result is
 * spliced between those two parts, and an error puts the cursor back. Keyboard changes and the
 * owner's stop event show the bar and shift it by the keyboard offset, or reset it.
 */
package com.dalralor.entrance.widget.inputview

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner

import com.airbnb.lottie.LottieAnimationView
import com.ss.android.agilelogger.ALog
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.ActivityTracker
import com.dalralor.foundation.utils.FocusKeyboardUtils
import com.dalralor.foundation.utils.KeyboardUtils
import com.dalralor.foundation.utils.MiscUtils
import com.dalralor.foundation.utils.PermissionHelper
import com.dalralor.foundation.utils.SoftInputChangeUtil
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.addLifecycleObserver
import com.dalralor.foundation.utils.getActivity
import com.dalralor.foundation.utils.getFormattedString
import com.dalralor.foundation.utils.isViewInMultiWindow
import com.dalralor.foundation.utils.isVisible
import com.dalralor.foundation.utils.removeLifecycleObserver
import com.dalralor.foundation.utils.SelectionHelper
import com.dalralor.foundation.utils.setVisible
import com.dalralor.platform.permission.showPermissionDialogWithMessage
import com.dalralor.platform.speech.SpeechASRHelper
import com.dalralor.platform.ui.widget.SupportMultiLinesIMEOptionEditText
import com.dalralor.platform.utils.OwnerLifecycleObserver
import com.dalralor.platform.utils.SystemUiHelper

abstract class AbsTextInputView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener, OwnerLifecycleObserver {

  companion object


  /**
   * Configured and started in bindView, and it reports back through speechCallback.
   */
  private val speechController = TextInputViewSpeechController()
  /**
   * Taken from speechController in bindView; until then the wave and ASR clicks skip this
   * notification.
   */
  private var speechStateListener: RecordClickListener? = null
  private val speechCallback = SpeechCallback(this)

  /**
   * Null until bindView takes it from getInputEditTextView, so every use is null-safe.
   */
  private var inputEditText: SupportMultiLinesIMEOptionEditText? = null
  open var contentView: View? = null
    protected set

  /**
   * A var so setAsrBtn can replace it. bindView attaches the click listener to whichever view the
   * field holds at that moment, and onClick compares clicks against the current value.
   */
  private var asrButton: View
  private val pasteButton: View
  private val clearButton: View
  private val searchButton: View
  private val waveSection: View
  private val waveLottieView: LottieAnimationView
  private val touchBlockView: View
  private val bottomBar: View
  private val contentFrame: FrameLayout
  private val asrClickListener: AsrClickListener
  private val waveClickListener: ThrottledClickListener
  private val searchClickListener: ThrottledClickListener
  private val textWatcher: TextWatcher
  private val keyboardObserver = SoftInputChangeUtil()

  /**
   * Filled by saveTextState when recording starts. For "hello world" with the cursor after "hello
   * ", prefixText is "hello " and suffixText is "world". Results are inserted between them, and
   * onAsrError restores the cursor to 11 - 5 = 6.
   */
  private var fullText: String = ""
  private var prefixText: String = ""
  private var suffixText: String = ""

  private var textInputCallback: TextInputCallback? = null

  init {
    // Attaches the layout to this view so the findViewById calls below can find its children.
    inflate(context, R.layout.entrance_text_input_view, this)
    bottomBar = findViewById(R.id.textInputBottomBar)
    asrButton = findViewById(R.id.asrIv)
    pasteButton = findViewById(R.id.pasteTv)
    clearButton = findViewById(R.id.clearTv)
    searchButton = findViewById(R.id.searchTv)
    waveSection = findViewById(R.id.waveSectionCL)
    waveLottieView = findViewById(R.id.waveLottieView)
    touchBlockView = findViewById(R.id.touchBlockView)
    contentFrame = findViewById(R.id.textInputContentFL)

    asrClickListener = AsrClickListener(this)
    // Tapping the wave section leaves the voice UI and brings the keyboard and bottom bar back.
    waveClickListener = object : ThrottledClickListener() {
      override fun onThrottledClick(v: View?) {
        waveSection.setVisible(false)
        KeyboardUtils.showSoftInput2(inputEditText)
        touchBlockView.setVisible(false)
        bottomBar.setVisible(true)
        speechStateListener?.onWaveClick()
      }
    }
    // Passes the text to textInputCallback only when the field is non-empty. Otherwise it shows a
    // toast and keeps the keyboard open.
    searchClickListener = object : ThrottledClickListener() {
      override fun onThrottledClick(v: View?) {
        if (hasInputText()) {
          KeyboardUtils.hideSoftInput(inputEditText)
          textInputCallback?.onSearch(getInputText())
        } else {
          ToastUtils2.showToast(R.string.entrance_txt_search_empty_tips)
        }
      }
    }
    textWatcher = object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        ALog.d("AbsTextInputView", "beforeTextChanged")
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        ALog.d("AbsTextInputView", "onTextChanged")
        val textLength = s?.length ?: 0
        // 200 matches the LengthFilter set in bindView, so reaching the cap interrupts speech. For
        // example, pasting 250 characters is cut to 200 and lands here. The toast appears only
        // while this view is visible.
        if (textLength >= 200) {
          hideViews()
          if (visibility == View.VISIBLE) {
            ToastUtils2.showToast(getFormattedString(R.string.entrance_text_input_max_limit, 200))
          }
        }
        // Search is enabled only when the field holds at least one character.
        searchButton.isEnabled = textLength >= 1

      }

      override fun afterTextChanged(s: Editable?) {
        // Reports getInputText, which subclasses may override, rather than the raw CharSequence.
        textInputCallback?.onTextChanged2(getInputText())
        ALog.d("AbsTextInputView", "afterTextChanged")
      }

    }

  }

  /**
   * resetInputView tears down the speech UI only when a subclass returns true here.
   */
  open fun isSpeechMode(): Boolean {
    return false
  }

  /**
   * Shared by button clicks, visibility changes, detach and the length cap to stop any recording
   * in progress.
   */
  private fun hideViews() {
    speechController.interruptSpeech()
    touchBlockView.setVisible(false)
  }

  /**
   * Returns early when the bar is already visible, so repeated keyboard events don't restart the
   * 100 ms fade-in.
   */
  private fun showBottomBar() {
    if (bottomBar.isVisible()) {
      return
    }
    bottomBar.alpha = 0f
    bottomBar.animate().alpha(1f).setDuration(100L).start()
    bottomBar.setVisible(true)
  }

  fun hasInputText(): Boolean {
    return inputEditText?.text.toString().length >= 1
  }

  /**
   * Registering on attach and removing on detach means onOwnerStop only reaches a view that is in
   * a window.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    context.addLifecycleObserver(this)

  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    hideViews()
    context.removeLifecycleObserver(this)
  }

  /**
   * When the owner stops, the bar offset is reset and the keyboard is hidden.
   */
  override fun onOwnerStop() {
    super.onOwnerStop()
    resetInputView()
    KeyboardUtils.hideSoftInputFromActivity(getActivity())
  }

  /**
   * Runs from SpeechCallback.onRecordStarted. It captures the cursor context that
   * handleSpeechResult and onAsrError depend on.
   */
  private fun saveTextState() {
    fullText = inputEditText?.text.toString()
    prefixText = SelectionHelper.getTextBeforeCursor(inputEditText).toString()
    suffixText = SelectionHelper.getTextAfterCursor(inputEditText).toString()
    touchBlockView.setVisible(true)
    waveSection.setVisible(true)
  }

  private fun onAsrError() {
    // fullText.length - suffixText.length is the cursor position at the moment recording started.
    SelectionHelper.setCursorPosition(inputEditText, fullText.length - suffixText.length)
    inputEditText?.requestFocus()
    touchBlockView.setVisible(false)
    waveSection.setVisible(false)
    bottomBar.setVisible(true)
    ToastUtils2.showToast(R.string.entrance_speech_asr_record_error)
    KeyboardUtils.showSoftInput2(inputEditText)
  }

  fun setOnTextInputCallback(callback: TextInputCallback) {
    textInputCallback = callback
  }

  /**
   * Reached only through resetInputView when isSpeechMode is true.
   */
  private fun stopSpeechAndHideBlock() {
    bottomBar.setVisible(false)
    waveSection.setVisible(false)
    //对textInputContentFL进行强制重绘测量
    contentFrame.requestLayout()
    hideViews()
  }
  fun hideKeyboard(clearFocus: Boolean) {
    if (clearFocus) {
      inputEditText?.clearFocus()
    }
    KeyboardUtils.hideSoftInput(inputEditText)
  }

  /**
   * In multi-window mode the ASR button is hidden and the bar is always shown. bindView calls this
   * with offset 0.
   */
  private fun setupIsInMultiWindowMode(viewOffset: Int = 0) {
    if (isViewInMultiWindow()) {
      asrButton.setVisible(false)
      showBottomBar()
      setBottomOffset(viewOffset)
    }
  }

  fun showInputView(viewOffset: Int) {
    showBottomBar()
    setBottomOffset(viewOffset)
  }

  /**
   * Hiding the view with GONE or INVISIBLE also interrupts speech.
   */
  override fun setVisibility(visibility: Int) {
    super.setVisibility(visibility)
    if (visibility == View.GONE || visibility == View.INVISIBLE) {
      hideViews()
    }
  }

  fun setBottomOffset(offset: Int) {
    // Has no effect unless the status bar is translucent.
    if (!SystemUiHelper.isTranslucentStatusBar(getActivity()?.window)) {
      return
    }
    // An offset of 300 lifts the bar by 300 px and pads the content by 300 px so the keyboard does
    // not cover it. resetInputView passes 0 to undo this.
    bottomBar.translationY = -offset.toFloat()
    contentFrame.setPadding(0, 0, 0, offset)
  }

  /**
   * The ASR and wave clicks go to throttled listeners. Search, paste and clear first interrupt
   * speech.
   */
  override fun onClick(v: View?) {
    when (v) {
      asrButton -> asrClickListener.onClick(v)
      waveSection -> waveClickListener.onClick(v)
      searchButton -> {
        hideViews()
        searchClickListener.onClick(v)
        // inputListener receives the text even when searchClickListener rejected it as empty.
        inputListener?.onTextSubmit(inputEditText?.text?.toString() ?: "")
      }
      pasteButton -> {
        hideViews()
        val pasteText = MiscUtils.getClipboardText()
        // An empty clipboard shows a toast and returns before inputListener is told.
        if (pasteText.isNullOrEmpty()) {
          ToastUtils2.showToast(R.string.entrance_text_input_paste_empty)
          return
        }
        // Replaces the whole text rather than inserting at the cursor. The length filter still
        // caps it at 200.
        inputEditText?.setText(pasteText)
        SelectionHelper.moveCursorToEnd(inputEditText)
        inputListener?.onTextPaste(inputEditText?.text?.toString() ?: "")

      }
      clearButton -> {
        hideViews()
        // The listener receives the text before it is cleared.
        inputListener?.onTextClear(inputEditText?.text?.toString() ?: "")
        inputEditText?.setText("")
      }
    }
  }

  /**
   * Each result is rebuilt from the saved prefix and suffix, so a later partial result replaces
   * the earlier one instead of adding to it. With prefix "ab", result "xyz" and suffix "cd", the
   * text becomes "abxyzcd" and the cursor goes to 7 - 2 = 5.
   */
  private fun handleSpeechResult(
    result: ASRSuccessResult
  ) {
    val newText = prefixText + result.result + suffixText
    inputEditText?.setText(newText)
    var cursorPos = newText.length - suffixText.length
    // Keeps the cursor within the 200-character filter limit when the spliced text was truncated.
    if (cursorPos > 200 ) {
      cursorPos = 200
    }
    SelectionHelper.setCursorPosition(inputEditText, cursorPos)
    if (hasInputText()) {
      inputEditText?.requestFocus()
    }
    // A final result clears the saved context and restores the keyboard UI.
    if (result.isFinished) {
      SelectionHelper.setCursorPosition(inputEditText, cursorPos)
      inputEditText?.requestFocus()
      prefixText = ""
      suffixText = ""
      touchBlockView.setVisible(false)
      waveSection.setVisible(false)
      bottomBar.setVisible(true)
      KeyboardUtils.showSoftInput2(inputEditText)
    }
    ALog.d("AbsTextInputView", "blockView: " + touchBlockView.isVisible())
  }

  private var inputListener: TextInputListener? = null

  /**
   * The speech controller is set up and started first. createContentView runs before
   * getInputEditTextView, so a subclass can return a field from the view it has just built.
   */
  open fun bindView(lifecycleOwner: LifecycleOwner, showKeyboard: Boolean, multiLineMode: Boolean, listener: TextInputListener?) {
    speechController.observeLifecycle(lifecycleOwner.lifecycle)
    speechController.setContext(context)
    speechStateListener = speechController.getRecordClickListener()
    speechController.setTextInputListener(listener)
    speechController.setResultListener(speechCallback)

    speechController.startSpeech()

    asrButton.setOnClickListener(this)
    pasteButton.setOnClickListener(this)
    clearButton.setOnClickListener(this)
    searchButton.setOnClickListener(this)
    waveSection.setOnClickListener(this)
    contentView = createContentView(contentFrame)
    inputEditText = getInputEditTextView()
    inputEditText?.setMultiLineMode(multiLineMode)
    inputEditText?.addTextChangedListener(textWatcher)
    // The IME search key takes the same throttled path as the search button and also calls
    // listener.onSearch. Returning true consumes the action.
    inputEditText?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
      override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          searchClickListener.onClick(v)
          listener?.onSearch()
          return true
        }
        return false
      }
    })

    /**
     * 添加输入框最大输入限制
     */
    inputEditText?.filters = arrayOf(InputFilter.LengthFilter(200))
    setupIsInMultiWindowMode()
    // In multi-window mode the bar stays shown at the current offset. Otherwise the keyboard
    // appearing shows the bar with the offset, and the keyboard hiding resets it.
    keyboardObserver.attach(this, object : SoftInputChangeUtil.SoftInputListener {
      override fun onSoftInputChanged(
        isSoftInputShow: Boolean,
        softInputHeight: Int,
        viewOffset: Int
      ) {
        ALog.d("AbsTextInputView", "isSoftInputShow=$isSoftInputShow, softInputHeight=$softInputHeight, viewOffset=$viewOffset")
        if (this@AbsTextInputView.isViewInMultiWindow()) {
          setupIsInMultiWindowMode(viewOffset)
        } else {
          if (isSoftInputShow) {
            showInputView(viewOffset)
          } else {
            resetInputView()
          }
        }
      }
    })
    if (showKeyboard) {
      inputEditText?.let { FocusKeyboardUtils.focusAndShowKeyboard(it) }
    }
    // Assigned last, so inputListener is still null while bindView focuses the field.
    inputListener = listener

  }

  fun resetInputView() {
    if (isSpeechMode()) {
      stopSpeechAndHideBlock()
    }
    setBottomOffset(offset = 0)
  }

  abstract fun createContentView(parent: FrameLayout): View
  abstract fun getInputEditTextView(): SupportMultiLinesIMEOptionEditText?

  open fun getInputText(): String {
    // Returns an empty string until bindView supplies the field.
    return inputEditText?.text?.toString() ?: ""
  }

  fun getAsrBtn(): View {
    return asrButton
  }

  fun getAsrIcon(): ImageView {
    // Looks the view up by id, so it returns the layout's own view even after setAsrBtn has
    // replaced asrButton.
    return findViewById<AppCompatImageView>(R.id.asrIv)
  }

  fun getTextInputBottomBar(): View {
    return findViewById<RelativeLayout>(R.id.textInputBottomBar)
  }

  fun setAsrBtn(asrBtn: View) {
    asrButton = asrBtn
  }

  /**
   * onTextChanged2 fires after every edit. onSearch fires only with non-empty text.
   */
  interface TextInputCallback {
    fun onTextChanged2(text: String)
    fun onSearch(text: String)
  }


  /**
   * Forwards controller events to the owner's private handlers: record start saves the text state,
   * results are spliced in, and errors restore the cursor.
   */
  private class SpeechCallback(private val owner: AbsTextInputView) : SpeechResultListener {

    override fun onSpeechResult(result: ASRSuccessResult) {
      owner.handleSpeechResult(result)
    }

    override fun onSpeechError() {
      owner.onAsrError()
    }

    override fun onRecordStarted() {
      owner.saveTextState()
    }

  }

  /**
   * Shows an explanation dialog on the top activity before requesting the speech permissions. If
   * they are denied, only a toast is shown. If they are granted, the keyboard is hidden, touches
   * are blocked, the bar is hidden and the controller is notified of the record click.
   */
  private class AsrClickListener(
    private val owner: AbsTextInputView
  ) : ThrottledClickListener() {

    override fun onThrottledClick(v: View?) {
      val (permissions, permissionText) = SpeechASRHelper.getPermissions()
      PermissionHelper.showPermissionDialogWithMessage(
        ActivityTracker.getTopActivity(),
        permissions,
        permissionText
      ) {
        PermissionHelper.requestPermissions(
          ActivityTracker.getTopActivity(),
          permissions,
          deniedCallback = { denied ->
            ToastUtils2.showToast(R.string.entrance_asr_record_permission_denied)
          },
          onGranted = {
            KeyboardUtils.hideSoftInput(owner.inputEditText)
            owner.touchBlockView.setVisible(true)
            owner.bottomBar.setVisible(false)
            owner.speechStateListener?.onRecordClick()
          }
        )
      }
    }

  }
}
