/*
 * Shows a bottom-sliding feedback dialog for search results: the user picks preset labels from a
 * two-column grid, may type free text, and sends both through a FeedbackController. bindFeedback
 * must run before the dialog starts, because onStart passes its stored entity and log JSON to
 * showFeedback, which does nothing when the log JSON is null. showFeedback fills the adapter,
 * wires the label, text and submit listeners, and resets the selection. Label taps and text
 * changes share selectedLabels and textLength to decide whether submit is enabled. On submit, the
 * chosen label texts, the typed text and the cached ids go into a ReqOfCommitSearchFeedback.
 */
package com.dalralor.entrance.searchresult

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.entities.FeedbackAndLogEventEntity
import com.dalralor.entrance.searchresult.entities.SearchResultFeedbackEntity
import com.dalralor.entrance.searchresult.entities.SearchResultFeedbackOptions
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.foundation.utils.getFormattedString
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.ui.dialogs.ELDialog
import com.dalralor.platform.ui.dialogs.animator.DialogAnimator
import com.dalralor.platform.ui.dialogs.animator.SlideDialogAnimator
import com.dalralor.platform.ui.shape.ShapeButton
import com.dalralor.xxy.model.nano.FeedbackUser
import com.dalralor.xxy.model.nano.ReqOfCommitSearchFeedback

import org.json.JSONObject

class SearchFeedBackDialog(context: Context) : ELDialog(context, R.layout.search_feedback_dialog_layout) {

    /**
     * Options and title set by bindFeedback, read again on every onStart.
     */
    private var feedbackInfo: SearchResultFeedbackEntity? = null
    /**
     * Passed as the extra to every click log here; while it is null, showFeedback skips all setup.
     */
    private var logData: JSONObject? = null
    private var labelAdapter: FeedBackLabelAdapter? = null
    /**
     * Hint for the text box, taken from the option that accepts input; if several do, the last one
     * wins, and it stays null when none do.
     */
    private var hintText: String? = null
    private var controller: FeedbackController? = null
    /**
     * Updated by the TextWatcher and read by the label click listener, so either path can enable
     * submit.
     */
    private var textLength = 0

    private val labelItems = mutableListOf<ChooseItem>()
    /**
     * Selected label texts keyed by adapter position; the linked map keeps insertion order, so
     * submitFeedback sends labels in the order they were tapped.
     */
    private val selectedLabels = linkedMapOf<Int, String>()
    private var slideAnimator: DialogAnimator = SlideDialogAnimator()

    // 追加信息：用于提交接口
    private var searchId: String? = null
    private var type: Int? = null
    private var questionNum: String? = null
    private var bookId: String? = null

    // 从 bindFeedback 缓存单选配置
    private var multiSelect: Boolean = false

    /**
     * Logs a text_fill_box event on each click of the text box.
     */
    class ClickLogListener(private val logJson: JSONObject) : View.OnClickListener {
        override fun onClick(v: View) {
            EntranceLogUtils.logClickButton("text_fill_box", extra = logJson)
        }
    }

    /**
     * Logs the same text_fill_box event, but only when the box gains focus, not when it loses it.
     */
    class FocusLogListener(private val logJson: JSONObject) : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                EntranceLogUtils.logClickButton("text_fill_box", extra = logJson)
            }
        }

    }

    override val animator: DialogAnimator
        get() {
        return slideAnimator
    }

    override val gravity: Int
        get() {
        return Gravity.BOTTOM
    }

    /**
     * Caches everything the dialog needs; it has to be called before the dialog is shown, since
     * onStart reads these fields.
     */
    fun bindFeedback(
            feedbackEntity: FeedbackAndLogEventEntity,
            controller: FeedbackController,
            singleChoice: Boolean = false
    ) {
        this.feedbackInfo = feedbackEntity.feedbackEntity
        this.controller = controller
        this.logData = feedbackEntity.logJson
        this.questionNum = feedbackEntity.questionNum
        // Uses the first non-empty search id: the entity's own, then search_id in the log JSON,
        // then the controller's current one. For example, a null entity id with a log JSON holding
        // search_id "s1" gives "s1".
        this.searchId = feedbackEntity.searchId?.takeIf { it.isNotEmpty() }
                ?: feedbackEntity.logJson.optString("search_id")
                        .takeIf { it.isNotEmpty() }
                ?: controller.getCurrentSearchId()
        this.type = feedbackEntity.type
        this.bookId = feedbackEntity.bookId
        // When true, toggleLabel keeps at most one label selected.
        this.multiSelect = this.feedbackInfo?.getSingleChoice() == true
    }

    /**
     * Clears text left from an earlier showing; a TextWatcher that is already attached then resets
     * textLength to 0.
     */
    override fun onBeforeShow() {
        super.onBeforeShow()
        // 清空输入框
        findViewById<EditText>(R.id.feedbackEdit)?.text?.clear()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so labels and selection are rebuilt from the cached entity each
        // time the dialog appears.
        showFeedback(feedbackInfo, logData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachContent()
    }

    /**
     * Wiring that doesn't depend on feedback data, run once from onCreate; showFeedback relies on
     * the labelAdapter it creates.
     */
    private fun attachContent() {
        // 关闭按钮
        findViewById<ImageView>(R.id.feedbackCloseIv)?.setOnClickListener { dismiss() }

        // RecyclerView
        labelAdapter = FeedBackLabelAdapter()
        findViewById<RecyclerView>(R.id.feedbackLabelRv)?.adapter = labelAdapter
        findViewById<RecyclerView>(R.id.feedbackLabelRv)?.layoutManager =
                GridLayoutManager(context, 2)

        // 根布局可点击
        findViewById<ConstraintLayout>(R.id.dialogRootView)?.isClickable = true

        // 输入限制
        findViewById<EditText>(R.id.feedbackEdit)?.filters =
                arrayOf(InputFilter.LengthFilter(1000))
    }

    /**
     * Options without acceptInput become unselected grid labels; an input option only supplies the
     * hint and adds no label. Null options leave the list empty.
     */
    private fun bindLabels(items: Array<SearchResultFeedbackOptions>?) {
        labelItems.clear()
        items?.forEach { option ->
            if (!option.acceptInput) {
                labelItems.add(ChooseItem(text = option.label, isSelected = false))
            } else {
                hintText = option.inputHint
            }
        }
    }

    /**
     * Switches the submit button between the full red gradient and the faded one, and turns its
     * clicks on or off to match.
     */
    private fun setSubmitEnabled(enabled: Boolean) {
        if (enabled) {
            findViewById<ShapeButton>(R.id.feedbackSubmitBtn)?.updateBackground(
                gradientStartColor = R.color.red_start.getColorRes(),
                gradientEndColor = R.color.red_end.getColorRes()
            )
            findViewById<ShapeButton>(R.id.feedbackSubmitBtn)?.isClickable = true
        } else {
            findViewById<ShapeButton>(R.id.feedbackSubmitBtn)?.updateBackground(
                    gradientStartColor = R.color.red_start_10.getColorRes(),
                    gradientEndColor = R.color.red_end_10.getColorRes()
            )
            findViewById<ShapeButton>(R.id.feedbackSubmitBtn)?.isClickable = false
        }
    }

    /**
     * Tapping a selected label deselects it; tapping an unselected one selects it and logs
     * feedback_option. With multiSelect true, choosing position 2 while 0 is selected first clears
     * the map and every item flag, leaving only {2}; otherwise both 0 and 2 stay selected.
     */
    private fun toggleLabel(chooseItem: ChooseItem, position: Int, logData: JSONObject?) {
        if (multiSelect) {
            if (selectedLabels.contains(position)) {
                selectedLabels.remove(position)
                chooseItem.isSelected = false
            } else {
                // 单选：仅允许一个
                selectedLabels.clear()
                labelAdapter?.data?.forEach { it.isSelected = false }
                selectedLabels[position] = chooseItem.text
                chooseItem.isSelected = true
                EntranceLogUtils.logClickButton("feedback_option", extra = logData)
            }
        } else {
            if (selectedLabels.contains(position)) {
                selectedLabels.remove(position)
                chooseItem.isSelected = false
            } else {
                selectedLabels[position] = chooseItem.text
                chooseItem.isSelected = true
                EntranceLogUtils.logClickButton("feedback_option", extra = logData)
            }
        }
        // Refreshes every row, because single mode may have cleared flags on items other than the
        // tapped one.
        labelAdapter?.notifyDataSetChanged()
    }

    private fun submitFeedback() {
        val selected: Array<String> = selectedLabels.values.toTypedArray()
        val feedbackUser = FeedbackUser().also {
            it.selectedLabels = selected
            it.userInput = findViewById<EditText>(R.id.feedbackEdit)?.text?.toString() ?: ""
        }
        val commitReq = ReqOfCommitSearchFeedback().also {
            it.content = feedbackUser
            // A missing search id is sent as an empty string and a missing type as 0; questionNum
            // and bookId are set only when non-empty.
            it.searchId = (searchId ?: "")
            it.type = type ?: 0
            if (!questionNum.isNullOrEmpty()) it.questionNum = questionNum
            if (!bookId.isNullOrEmpty()) it.bookId = bookId
            // userInput 无需重复设置，已在 FeedbackUser 内
        }
        // The first callback shows the error toast and the second the thanks toast.
        controller?.submitFeedback(
            commitReq,
            { ToastUtils2.showToast(R.string.entrance_feedback_error) },
            { ToastUtils2.showToast(R.string.entrance_thanks_for_feedback) }
        )
    }

    private fun showFeedback(feedbackEntity: SearchResultFeedbackEntity?, logData: JSONObject?) {
        // Without log JSON the dialog still shows, but with no labels or listeners.
        if (logData == null) return

        bindLabels(feedbackEntity?.options)
        // Falls back to a fixed title when the entity has none or an empty one.
        findViewById<TextView>(R.id.feedbackTitle)?.text =
                feedbackEntity?.title?.takeIf { it.isNotEmpty() } ?: "对搜索结果不满意? 点击反馈"
        labelAdapter?.setNewData(labelItems)

        // Receives the child clicks that the adapter's bindItem registers.
        labelAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.labelChooseTv) {
                val chooseItem = adapter.getItem(position) as ChooseItem
                toggleLabel(chooseItem, position, logData)
            }
            // Any selected label or any typed text enables submit.
            setSubmitEnabled(selectedLabels.isNotEmpty() || textLength > 0)
        }

        findViewById<ShapeButton>(R.id.feedbackSubmitBtn)?.setOnClickListener {
            submitFeedback()
            // Dismisses right after sending, without waiting for either callback, then logs
            // submit_feedback.
            dismiss()
            EntranceLogUtils.logClickButton("submit_feedback", extra = logData)
        }

        findViewById<EditText>(R.id.feedbackEdit)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                textLength = s?.length ?: 0
                // Shows the limit toast whenever a change leaves the text at the 1000-character
                // cap set in attachContent.
                if (textLength >= 1000)
                        ToastUtils2.showToast(getFormattedString(R.string.entrance_text_input_max_limit, 1000))

                setSubmitEnabled(textLength != 0 || selectedLabels.isNotEmpty())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        findViewById<EditText>(R.id.feedbackEdit)?.setOnClickListener(ClickLogListener(logData))
        findViewById<EditText>(R.id.feedbackEdit)?.onFocusChangeListener = FocusLogListener(logData)
        findViewById<EditText>(R.id.feedbackEdit)?.hint = hintText ?: ""

        // Each showing starts with submit off and nothing selected, matching the unselected items
        // that bindLabels just built.
        setSubmitEnabled(false)
        this@SearchFeedBackDialog.selectedLabels.clear()
    }

    /**
     * Renders each ChooseItem as a label button styled by isSelected, and forwards its clicks to
     * the dialog's item child click listener.
     */
    class FeedBackLabelAdapter :
            BaseQuickAdapter<ChooseItem, BaseViewHolder>(R.layout.search_feedback_label_item) {

        /**
         * Holds only the most recently bound view; bindItem overwrites it for every row.
         */
        private var chooseView: ShapeButton? = null

        override fun convert(
                helper: BaseViewHolder,
                item: ChooseItem,
        ) {
            bindItem(helper, item)
        }

        /**
         * Selected items get an r900 stroke of width 1.toPx() and r900 text; unselected ones get a
         * w700 stroke and bl800 text. A null helper or item binds nothing.
         */
        fun bindItem(helper: BaseViewHolder?, item: ChooseItem?) {
            if (helper == null || item == null) return
            chooseView = helper.getView(R.id.labelChooseTv)
            chooseView?.text = item.text
            if (item.isSelected) {
                chooseView?.updateBackground(
                        strokeColor = R.color.r900.getColorRes(),
                        strokeWidth = 1.toPx()
                )
                chooseView?.setTextColor(R.color.r900.getColorRes())
            } else {
                chooseView?.updateBackground(
                        strokeColor = R.color.w700.getColorRes()
                )
                chooseView?.setTextColor(R.color.bl800.getColorRes())
            }
            // Without this registration, label taps never reach toggleLabel.
            helper.addOnClickListener(R.id.labelChooseTv)
        }
    }

    companion object
}
