/*
 * Runs a voice-input search screen: the view model's speech recognition fills a length-capped text
 * field, which the user can edit, clear and submit as a search. View model events observed in
 * initObserver drive the flow. A record-start event saves the text around the cursor, each
 * recognition result is spliced between those saved parts, and a final result or error ends
 * recording and updates the touch blocker, wave and record section. Submitting opens the result
 * page with request code 100, and onActivityResult then either clears the field back to the
 * recording state or reopens the keyboard. A keyboard watcher switches the layout between keyboard
 * mode and recording mode.
 */
package com.dalralor.entrance.asr

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.util.EventTracker
import com.dalralor.foundation.utils.DimensionUtils
import com.dalralor.foundation.utils.EditTextUtils
import com.dalralor.foundation.utils.InputMethodUtils
import com.dalralor.foundation.utils.KeyboardHeightWatcher
import com.dalralor.foundation.utils.KeyboardUtils
import com.dalralor.foundation.utils.PermissionUtils
import com.dalralor.foundation.utils.ToastUtils
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.router.navigation.RouteNavigator
import com.dalralor.platform.utils.LogDurationHelper
import kotlinx.android.synthetic.main.entrance_asr_fragment.*
import org.json.JSONObject

class ASRFragment : BaseVMFragment<ASRViewModel>() {
    /**
     * Its duration is sent with the submit event.
     */
    private var logDurationHelper: LogDurationHelper? = null
    private val keyboardWatcher = KeyboardHeightWatcher()
    /**
     * Full field text when recording started; the error handler uses its length to put the cursor
     * back.
     */
    private var textSnapshot = ""
    // Text before and after the cursor when recording started; the recognized text goes in between.
    private var prefixText = ""
    private var suffixText = ""
    private val inputTextWatcher = InputTextWatcher()

    override fun getLayoutId(): Int {
        return R.layout.entrance_asr_fragment
    }

    override fun createViewModel(): ASRViewModel {
        return ASRViewModel()
    }

    /**
     * The view model is set up only when the fragment has a context.
     */
    override fun b(savedInstanceState: Bundle?) {
        super.b(savedInstanceState)
        context?.let {
            mViewModel.setup(it)
        }
    }

    override fun initViewModel() {
        mViewModel.bindFragment(this)
        logDurationHelper = LogDurationHelper(this)
        // The view model gets a second, separate instance, so it and logDurationHelper measure
        // independently.
        mViewModel.setLogDurationHelper(LogDurationHelper(this))
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        mViewModel.setSpeechASRBottomView(speechASRBottomView)
        inputET?.let {
            it.setCanHideInput()
        }
        // The touch blocker starts visible.
        touchBlockView?.let { ViewUtils.setVisible(it, true) }
        inputToolbar?.setOnItemClickListener(ToolbarItemClickListener())
        inputToolbar?.setInputTitle(getString(R.string.entrance_asr_title))
        inputToolbar
            ?.setStyle(InputToolbarLayout.PageType.ASR)
        // Tapping the input area stops speech and switches to keyboard editing.
        inputFL?.setOnClickListener {
            mViewModel.interruptSpeech()
            inputET?.requestFocus()
            inputET?.let { InputMethodUtils.showSoftInput(it) }
            EventTracker.onEvent("voice_record_edit", "voice_search", null)
        }
        // The event is logged before clearing, so it records the text being removed.
        inputDeleteIv?.setOnClickListener {
            EventTracker.onEvent("clear_text", "voice_search", JSONObject().apply {
                put("text", inputET?.text?.toString().orEmpty())
            })
            mViewModel.interruptSpeech()
            inputET?.setText("")
        }
        // Only the IME search action is consumed; returning false for other actions leaves them to
        // default handling.
        inputET?.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    handleSubmitSearch()
                    true
                }
                else -> false
            }
        }
        inputET?.addTextChangedListener(inputTextWatcher)
        // A 200-character cap, matched by the toast check in the watcher and the cursor clamp in
        // handleRecognitionResult.
        inputET?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))
        keyboardWatcher.attach(inputSV, object : KeyboardHeightWatcher.KeyboardListener {

            override fun onSoftInputChanged(
                isSoftInputShow: Boolean,
                softInputHeight: Int,
                viewOffset: Int
            ) {
                com.ss.android.agilelogger.a.a("ASRFragment", "isSoftInputShow=$isSoftInputShow, softInputHeight=$softInputHeight, viewOffset=$viewOffset")
                // With the keyboard up, padding is removed and the bottom view hidden; when it
                // goes down, both are restored.
                if (isSoftInputShow) {
                    inputSV?.setPadding(0, 0, 0, 0)
                    speechASRBottomView?.let { ViewUtils.setVisible(it, false) }
                } else {
                    handleKeyboardHidden()
                }
            }
        })
    }

    private inner class InputTextWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            com.ss.android.agilelogger.a.a("ASRFragment", "beforeTextChanged")
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            com.ss.android.agilelogger.a.a("ASRFragment", "onTextChanged")
            val length = s?.length ?: 0
            // Because the filter stops input at 200, reaching that length stops speech and warns
            // the user.
            if (length >= 200) {
                mViewModel.interruptSpeech()
                ToastUtils.showToast("最多输入200个字符")
            }
            updateDeleteIconVisibility()
            // Search is enabled as soon as there is one character.
            actionView?.setSearchBtnEnable(length >= 1)
        }

        override fun afterTextChanged(s: Editable?) {
            com.ss.android.agilelogger.a.a("ASRFragment", "afterTextChanged")
        }
    }

    private fun handleKeyboardHidden() {
        // 149dp of bottom padding leaves room for the bottom view shown next.
        inputSV?.setPadding(0, 0, 0, DimensionUtils.dp2px(149))
        speechASRBottomView?.let { ViewUtils.setVisible(it, true) }
    }

    /**
     * Set by the first final non-empty result and cleared only when onActivityResult empties the
     * field; it decides whether a final result or an error leaves the field editable or returns to
     * the record section.
     */
    private var hasSpeechResult = false
    /**
     * True from record start until a final result or an error.
     */
    private var isRecording = false

    /**
     * Stops speech, restores the keyboard-hidden layout and hides the keyboard.
     */
    override fun j() {
        super.j()
        mViewModel.interruptSpeech()
        handleKeyboardHidden()
        KeyboardUtils.hideSoftInput(activity)
    }

    override fun initObserver(view: View) {
        mViewModel.recordStartEvent.observe(this) {
            handleRecordStart()
        }

        mViewModel.resultLiveData.observe(this) { result ->
            handleRecognitionResult(result)
        }

        mViewModel.errorEvent.observe(this) {
            handleRecordError()
        }

        // A cancel event submits whatever text is present.
        mViewModel.cancelEvent.observe(this) {
            handleSubmitSearch()
        }

        mViewModel.editEvent.observe(this) {
            showKeyboard()
        }
    }

    override fun M() {
        super.M()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Non-OK results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            100 -> {
                // Missing data or a missing extra counts as true, so the field is cleared and
                // returns to recording; an explicit false keeps the text and reopens the keyboard.
                if (data?.getBooleanExtra("key_clear_input_text", true) ?: true) {
                    hasSpeechResult = false
                    touchBlockView?.let { ViewUtils.setVisible(it, true) }
                    inputET?.setText("")
                    speechASRBottomView?.showRecordSection()
                    inputET?.clearFocus()
                } else {
                    inputET?.let { InputMethodUtils.showSoftInput(it) }
                }
                // Logged in both branches.
                EventTracker.onSearchResult("voice_search", data)
            }
        }
    }

    private fun handleRecordStart() {
        // For "ab|cd" with the cursor after b, the prefix is "ab" and the suffix is "cd"; both
        // stay fixed until a final result, so each partial result replaces the previous one.
        textSnapshot = inputET.text.toString()
        prefixText = EditTextUtils.getTextBeforeCursor(inputET).toString()
        suffixText = EditTextUtils.getTextAfterCursor(inputET).toString()
        touchBlockView?.let { ViewUtils.setVisible(it, true) }
        isRecording = true
        updateDeleteIconVisibility()
    }

    private fun handleRecognitionResult(result: RecognitionResult) {
        if (result.isFinal) {
            isRecording = false
            updateDeleteIconVisibility()
        }
        // With prefix "ab", result "xy" and suffix "cd", the text is "abxycd" and the selection is
        // 6 - 2 = 4, right after "xy".
        val text = prefixText + result.text + suffixText
        inputET?.setText(text)
        var selection = text.length - suffixText.length
        // Clamped to the 200-character limit enforced by the filter.
        if (selection > 200) {
            selection = 200
        }
        inputET?.let { EditTextUtils.setSelectionSafely(it, selection) }

        if (hasInputText()) {
            inputET?.requestFocus()
        }
        // Clearing prefix and suffix makes the next recording capture fresh cursor context.
        if (result.isFinal) {
            inputET?.let { EditTextUtils.setSelectionSafely(it, selection) }
            inputET?.requestFocus()
            prefixText = ""
            suffixText = ""
        }
        if (result.isFinal && result.text.isNotEmpty() && !hasSpeechResult) {
            hasSpeechResult = true
        }
        // Once speech has produced text, a final result removes the blocker and wave so the user
        // can edit; with no text yet, the record section is shown again.
        if (hasSpeechResult && result.isFinal) {
            touchBlockView?.let { ViewUtils.setVisible(it, false) }
            speechASRBottomView?.hideWave()
        }
        if (!hasSpeechResult && result.isFinal) {
            speechASRBottomView?.showRecordSection()
        }
        com.ss.android.agilelogger.a.a("ASRFragment", "touchBlockView: ${touchBlockView?.let { ViewUtils.isVisible(it) }}")
    }

    private fun handleRecordError() {
        isRecording = false
        updateDeleteIconVisibility()
        // While the start-of-recording values are held, this length equals the prefix length, so
        // the cursor returns to where it was when recording started.
        inputET?.let { EditTextUtils.setSelectionSafely(it, textSnapshot.length - suffixText.length) }
        // With earlier speech text the field stays editable; otherwise recording is offered again.
        if (hasSpeechResult) {
            speechASRBottomView?.setWaveAnim(false)
            inputET?.requestFocus()
            touchBlockView?.let { ViewUtils.setVisible(it, false) }
            speechASRBottomView?.hideWave()
        } else {
            speechASRBottomView?.showRecordSection()
        }
        ToastUtils.showToast(R.string.entrance_speech_asr_record_error)
    }

    private fun handleSubmitSearch() {
        // Speech is stopped first, so no later result overwrites the text being submitted.
        mViewModel.interruptSpeech()
        if (hasInputText()) {
            KeyboardUtils.hideSoftInput(activity)
            val bundle = Bundle().apply {
                putParcelable(
                    "bundle_key_search_info",
                    SearchInfo(
                        searchText = inputET?.text?.toString() ?: "",
                        inputType = SearchInfo.InputType.ASR_INPUT
                    )
                )
            }
            // Request code 100 is the one handled in onActivityResult.
            RouteNavigator.navigate(activity, "//search/result_text", bundle, 100)
            EventTracker.onEvent(
                "submit_voice_search", "voice_search", JSONObject().apply {
                    put("duration", logDurationHelper?.getDuration().toString())
                }
            )
        } else {
            // With an empty field, the keyboard is hidden and a tip is shown instead of searching.
            KeyboardUtils.hideSoftInput(activity)
            ToastUtils.showToast(R.string.entrance_txt_search_empty_tips)
        }
    }

    private fun showKeyboard() {
        inputET?.requestFocus()
        inputET?.let { InputMethodUtils.showSoftInput(it) }
    }

    private fun updateDeleteIconVisibility() {
        // Recording takes priority, so the icon stays hidden during recording even when there is
        // text.
        when {
            isRecording -> inputDeleteIv?.let { ViewUtils.setVisible(it, false) }
            hasInputText() -> inputDeleteIv?.let { ViewUtils.setVisible(it, true) }
            else -> inputDeleteIv?.let { ViewUtils.setVisible(it, false) }
        }
    }

    private fun hasInputText(): Boolean = inputET?.text.toString().length >= 1

    private inner class ToolbarItemClickListener : InputToolbarListener() {
        override fun onBackClick() {
            mViewModel.interruptSpeech()
            activity?.onBackPressed()
            EventTracker.onButtonEvent("search_homepage", "voice_search", "click_button", "exit_search")
            EventTracker.onEvent("exit_search", "voice_search")
        }

        override fun onCameraClick() {
            // Navigation and its event run inside the callback passed to requestPermissions.
            PermissionUtils.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA)) {
                // Camera and text search both forward the view model's voiceSearchArgs.
                RouteNavigator.navigate(activity, "//search/photo_search", mViewModel.voiceSearchArgs)
                EventTracker.onEvent("camera_search", "voice_search")
            }
        }

        override fun onTextSearchClick() {
            RouteNavigator.navigate(activity, "//search/text_search", mViewModel.voiceSearchArgs)
            EventTracker.onEvent("text_search", "voice_search")
        }
    }
}
