/*
 * Builds a top toolbar from a layout that holds a back button, a title and three switch buttons.
 * Clicks on all four buttons arrive at this view's onClick, which dispatches them by view id to a
 * per-button debounced listener; that listener then calls the ToolbarActionListener currently held
 * in itemClickListener. The host can replace that listener at any time. The switch buttons'
 * visibility is set either from a page type, which hides the current type, or explicitly per
 * button. Every child lookup goes through findCachedView, and each attach to a window re-sizes the
 * toolbar for an immersive status bar.
 */
package com.dalralor.entrance.asr

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.bytedance.common.utility.o
import com.renrazo.uikit.statusbar.ImmersedStatusBarHelper
import com.renrazo.uikit.statusbar.StatusBarUtils
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.DebounceClickListener
import com.dalralor.foundation.utils.adjustPadding
import com.dalralor.foundation.utils.setVisible
import com.dalralor.platform.utils.WindowUtils

/**
 * 输入页面顶部工具栏（左上角返回按钮 + 中间三个输入类型切换按钮）。
 *
 * - 该布局对外仅暴露点击行为与按钮状态控制，不直接感知具体跳转逻辑。
 * - 通过 [ToolbarActionListener] 将返回及 ASR / OCR / Text 按钮的点击事件回调给宿主，
 *   由宿主统一处理跳转或 UI 切换。
 */
class InputToolbarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * 输入类型枚举。
     *
     * - [ASR] : 语音识别输入；
     * - [OCR] : 图像识别输入；
     * - [TEXT]: 文本输入。
     */
    enum class PageType {
        /**
         * setStyle handles each of these constants, so adding one means adding a branch there.
         */
        OCR,
        ASR,
        TEXT
    }

    /**
     * 工具栏内行为回调接口。
     */
    interface ToolbarActionListener {
        /** 左上角返回按钮被点击。 */
        fun onBackClick()

        /** 顶部 OCR 按钮被点击。 */
        fun onOcrClick()

        /** 顶部 ASR 按钮被点击。 */
        fun onAsrClick()

        /** 顶部文本按钮被点击。 */
        fun onTextClick()
    }

    /**
     * Clicks that happen before setOnItemClickListener is called go to this default instance.
     */
    private var itemClickListener: ToolbarActionListener = InputToolbarListener()

    /** 左返回键的防抖点击监听器 */
    private val backClickListener = object :  DebounceClickListener() {
        override fun onDebouncedClick(v: View?) {
            // 点击所有权交给宿主处理
            itemClickListener.onBackClick()
        }
    }

    /** OCR 切换按钮的防抖点击监听器 */
    private val ocrClickListener = object :  DebounceClickListener() {
        override fun onDebouncedClick(v: View?) {
            // 点击所有权交给宿主处理
            itemClickListener.onOcrClick()
        }
    }

    /** ASR 切换按钮的防抖点击监听器 */
    private val asrClickListener = object :  DebounceClickListener() {
        override fun onDebouncedClick(v: View?) {
            // 点击所有权交给宿主处理
            itemClickListener.onAsrClick()
        }
    }

    /** 文本切换按钮的防抖点击监听器 */
    private val textClickListener = object :  DebounceClickListener() {
        override fun onDebouncedClick(v: View?) {
            // 点击所有权交给宿主处理
            itemClickListener.onTextClick()
        }
    }

    init {
        // The layout must be inflated before the lookups below, or findViewById would return null
        // and the safe calls would skip wiring the clicks.
        inflate(context, R.layout.entrance_input_toolbar_layout, this)

        // 标题按钮
        findCachedView(R.id.inputbackBtn)?.setOnClickListener(this)
        findCachedView(R.id.ocrInputBtn)?.setOnClickListener(this)
        findCachedView(R.id.asrInputBtn)?.setOnClickListener(this)
        findCachedView(R.id.textInputBtn)?.setOnClickListener(this)
    }


    /**
     * 设置 Toolbar 的行为回调。
     */
    fun setOnItemClickListener(listener: ToolbarActionListener) {
        // Only one listener is held; a later call replaces the earlier one rather than adding to
        // it.
        itemClickListener = listener
    }

    /**
     * 根据当前页面类型动态调整按钮显隐。
     *
     * - 对切换到的目标类型，隐藏对应按钮（避免重复进入当前页）；
     * - 其他两个按钮保持可见，以支持在三种输入形态之间切换。
     */
    fun setStyle(pageType: PageType) {
        // For example, OCR hides ocrInputBtn and shows asrInputBtn and textInputBtn, so exactly
        // one switch button is hidden per type.
        when (pageType) {
            PageType.OCR -> {
                // 切到 OCR：隐藏 OCR，显示 ASR/Text
                findCachedView(R.id.ocrInputBtn)?.setVisible(false)
                findCachedView(R.id.asrInputBtn)?.setVisible(true)
                findCachedView(R.id.textInputBtn)?.setVisible(true)
            }
            PageType.ASR -> {
                // 切到 ASR：隐藏 ASR，显示 OCR/Text
                findCachedView(R.id.ocrInputBtn)?.setVisible(true)
                findCachedView(R.id.asrInputBtn)?.setVisible(false)
                findCachedView(R.id.textInputBtn)?.setVisible(true)
            }
            PageType.TEXT -> {
                // 切到 Text：隐藏 Text，显示 OCR/ASR
                findCachedView(R.id.ocrInputBtn)?.setVisible(true)
                findCachedView(R.id.asrInputBtn)?.setVisible(true)
                findCachedView(R.id.textInputBtn)?.setVisible(false)
            }
        }
    }


    /**
     * 更新中间标题文案。
     */
    fun setInputTitle(title: String) {
        (findCachedView(R.id.inputTitleTv) as TextView?)?.text = title
    }

    /**
     * 统一控制三个输入切换按钮的显隐状态。
     */
    fun setButtonsVisible(isShowOcr:Boolean, isShowAsr:Boolean, isShowText:Boolean) {
        // These calls overwrite whatever setStyle set, so the last of the two calls wins.
        findCachedView(R.id.ocrInputBtn)?.setVisible(isShowOcr)
        findCachedView(R.id.asrInputBtn)?.setVisible(isShowAsr)
        findCachedView(R.id.textInputBtn)?.setVisible(isShowText)
    }

    override fun onClick(v: View?) {
        // A null view or any other id falls through without effect.
        when(v?.id) {
            R.id.inputbackBtn -> {
                backClickListener.onClick(v)
            }
            R.id.ocrInputBtn -> {
                ocrClickListener.onClick(v)
            }
            R.id.asrInputBtn -> {
                asrClickListener.onClick(v)
            }
            R.id.textInputBtn -> {
                textClickListener.onClick(v)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This runs on every attach, so the layout is adjusted again each time the view re-enters
        // a window.
        adjustForStatusBar()
    }

    /**
     * 根据状态栏适配逻辑调整高度与顶部 padding。
     */
    fun adjustForStatusBar() {
        val activity = (context as? Activity)
        // Both checks must pass; a context that is not an Activity leaves activity null, and then
        // a null window is passed to the check.
        if (ImmersedStatusBarHelper.isImmersiveSupported() && WindowUtils.isImmersiveWindow(activity?.window)) {
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(context)
            // The height passed here is the status-bar height plus title_bar_height, for example
            // 24 px + 48 px = 72 px.
            o.a(this, -3, statusBarHeight + resources.getDimensionPixelSize(R.dimen.title_bar_height))
            // Only the top argument is computed, adding the status-bar height to the current top
            // padding.
            adjustPadding(
                Int.MIN_VALUE,
                statusBarHeight + paddingTop,
                Int.MIN_VALUE,
                Int.MIN_VALUE
            )
            // The status-bar fill is requested only when the context really is an Activity.
            if (activity != null) {
                ImmersedStatusBarHelper.setFillStatusBar(activity.window, true)
            }
        } else {
            // Without immersion, the status-bar height is not added, so only title_bar_height is
            // passed.
            o.a(this, -3, resources.getDimensionPixelSize(R.dimen.title_bar_height))
        }
    }

    /**
     * Because this property is declared after the init block, its null initializer runs after
     * init, so views cached during init are dropped and found again on the next lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 带缓存的查找方法：
     * - 第一次调用时创建 HashMap，并把 id -> View 结果缓存在其中；
     * - 后续直接从缓存返回，避免重复 findViewById。
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A missing id is stored as null, and because a null entry counts as a miss, that id is
        // searched again on every call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
