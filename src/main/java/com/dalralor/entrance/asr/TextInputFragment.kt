/*
 * Runs a text search page. It reads the starting text and an origin flag from its arguments, then
 * wires up the toolbar, the input box, the clear icon and the search button. A non-empty query
 * goes to the text search result page with request code 100. A TextWatcher keeps the clear icon
 * and the search button in step with the text length, which an input filter caps at 200
 * characters. When the result page returns OK, the box is cleared unless the result says
 * otherwise, and the keyboard comes back. The camera and voice toolbar actions ask for permissions
 * first, then navigate with a log bundle from TextInputViewModel.
 */
package com.dalralor.entrance.asr

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.ss.android.agilelogger.a
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.util.EventTracker
import com.dalralor.foundation.utils.DimensionUtils
import com.dalralor.foundation.utils.KeyboardHeightWatcher
import com.dalralor.foundation.utils.KeyboardUtils
import com.dalralor.foundation.utils.PermissionUtils
import com.dalralor.foundation.utils.ToastUtils
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.foundation.utils.showKeyboard
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.router.navigation.RouteNavigator
import com.dalralor.platform.speech.SpeechManager
import com.dalralor.platform.ui.span.TypeFaceSpan
import com.dalralor.platform.utils.LogDurationHelper
import kotlinx.android.synthetic.main.entrance_text_input_fragment.*
import org.json.JSONObject

class TextInputFragment: BaseVMFragment() {

    /**
     * Created in readArguments; its duration is sent with every submitted search.
     */
    private var logDurationHelper: LogDurationHelper? = null

    /**
     * When true, the back button skips the homepage exit action event and logs only the plain exit
     * event.
     */
    private var fromSearchResult: Boolean = false
    private val textHelper = KeyboardHeightWatcher()
    /**
     * Starting text from the arguments, written into the box at the end of onViewCreated.
     */
    private var inputText: String = ""

    override fun createViewModel() = TextInputViewModel()

    override fun getLayoutId() = R.layout.entrance_text_input_fragment

    /**
     * Missing arguments fall back to an empty text and false.
     */
    override fun readArguments() {
        inputText = arguments?.getString("bundle_edit_input_text", "") ?: ""
        fromSearchResult = arguments?.getBoolean("key_from_search_result", false) ?: false
        logDurationHelper = LogDurationHelper(this)
    }

    override fun onPreViewCreated(view: View) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        inputET?.setAutoLineOption()
        inputET?.hint = getHintSpannable(R.string.entrance_txt_edit_hint)

        inputToolbar?.setOnItemClickListener(FragmentToolbarListener())
        inputToolbar?.setInputTitle(getString(R.string.entrance_text_title))
        inputToolbar?.setStyle(InputToolbarLayout.PageType.TEXT)
        // 输入框点击
        inputFL?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                inputET?.requestFocus()
                inputET?.showKeyboard()
            }
        })
        // 点击搜索
        searchBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                submitSearch()
            }
        })

        // 点击清空
        inputDeleteIv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val param = JSONObject()
                param.put("text", inputET?.text?.toString() ?: "")
                EventTracker.logEvent("clear_text", "text_search", param)
                inputET?.setText("")
            }
        })
        // 通过键盘搜索
        inputET?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch()
                    return true
                }
                return false
            }

        })
        // The watcher and the filter are set before setText, so the starting text updates the
        // clear icon and button state, and text longer than 200 characters is cut to 200.
        inputET?.addTextChangedListener(textWatcher)
        inputET?.filters = arrayOf(InputFilter.LengthFilter(200))
        inputET?.requestFocus()
        inputET.setText(inputText)
        inputET?.showKeyboard()
    }

    /**
     * Only OK results are handled, and only for request code 100, the code submitSearch uses.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode != Activity.RESULT_OK) {
            return
        }
        when(requestCode) {
            100 -> {
                // With no data or no extra, the default of true clears the box.
                if(data?.getBooleanExtra("key_clear_input_text", true) ?: true) {
                    inputET?.setText("")
                }
                inputET?.showKeyboard()
                EventTracker.handleResultIntent("text_search", data)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Puts the search button back to no vertical offset and hides the keyboard on every
        // resume.
        searchBtn.translationY = 0f
        KeyboardUtils.hideKeyboard(activity)
    }

    /**
     * With text present, this hides the keyboard, packs the query into a SearchInfo tagged as text
     * input, and opens the result page for a result. It then logs the duration from
     * logDurationHelper. Otherwise it hides the keyboard and shows the empty-query toast.
     */
    private fun submitSearch() {
        if (hasInputText()) {
            KeyboardUtils.hideKeyboard(activity)
            val bundle = Bundle().apply {
                val text = inputET?.text?.toString() ?: ""
                putParcelable(
                    "bundle_key_search_info",
                    SearchInfo(text, SearchInfo.InputType.TEXT_INPUT)
                )
            }
            RouteNavigator.navigate(activity, "//search/result_text", bundle, 100)
            val params = JSONObject()
            // If the helper is null, the logged duration is the string "null".
            params.put("duration", logDurationHelper?.getDuration().toString())
            EventTracker.logEvent("submit_text_search", "text_search", params)

        } else {
            KeyboardUtils.hideKeyboard(activity)
            ToastUtils.showToastRes(R.string.entrance_txt_search_empty_tips)
        }
    }

    private fun hasInputText(): Boolean {
        val text = inputET?.text.toString()
        // Any single character, whitespace included, counts as input.
        return text.length >= 1
    }

    override fun onPause() {
        super.onPause()
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            a.a("TextInput", "beforeTextChanged")
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            a.a("TextInput", "onTextChanged")
            // The filter stops input at 200 characters, so the toast shows on each change that
            // leaves the text at the limit, for example when typing at 199.
            val length = s?.length ?: 0
            if(length >= 200) {
                ToastUtils.showToast("最多输入200个字符")
            }
            val inputEmpty = length == 0
            // The clear icon is shown only while the box has text, and the search button is
            // enabled from one character up.
            inputDeleteIv?.let { ViewUtils.setVisible(it, !inputEmpty) }
            searchBtn?.isEnabled = length >= 1
        }

        override fun afterTextChanged(s: Editable?) {
            a.a("TextInput", "afterTextChanged")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun getHintSpannable(textResId: Int) = getHintSpannable(DimensionUtils.getString(textResId))
    /**
     * Spans the whole hint with a default-typeface span, so the hint text is drawn in the default
     * typeface.
     */
    fun getHintSpannable(hintText: CharSequence): SpannableString {
        return SpannableString(hintText).apply {
            setSpan(
                TypeFaceSpan(
                    Typeface.DEFAULT
                ), 0, hintText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Toolbar callbacks; camera and voice navigate only after their permission request succeeds.
     */
    private inner class FragmentToolbarListener : InputToolbarListener() {

        override fun onBackClick() {
            // The back press is dispatched first, then the exit events are logged.
            activity?.onBackPressed()
            if (!fromSearchResult) {
                EventTracker.logActionEvent("search_homepage", "text_search", "click_button", "exit_search")
            }
            EventTracker.logEvent("exit_search", "text_search")
        }

        override fun onCameraClick() {
            PermissionUtils.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), actionSucc = {
                RouteNavigator.navigate(activity, "//search/photo_search", (viewModel as TextInputViewModel).getSearchLogBundle())
                EventTracker.logEvent("camera_search", "text_search")

            })
        }

        override fun onVoiceClick() {
            PermissionUtils.requestPermissions(activity, SpeechManager.getPermissions(), actionSucc = {
                RouteNavigator.navigate(activity, "//search/audio_search", (viewModel as TextInputViewModel).getSearchLogBundle())
                EventTracker.logEvent("voice_search", "text_search")

            })
        }
    }

    companion object
}
