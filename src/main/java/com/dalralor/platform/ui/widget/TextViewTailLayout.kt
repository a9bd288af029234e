/*
 * Lays out two children, a TextView and a trailing view, so that the trailing view sits after the
 * text. The trailing view can sit beside single-line text, at the end of the last wrapped line, or
 * on a new row under the text. onMeasure builds a StaticLayout of the text to find where its last
 * line ends, stores one of three modes in tailMode and sizes the layout. onLayout then reads
 * tailMode and places the tail using the TextView's own layout. Each setter changes one parameter
 * and requests a new layout pass, and an EditText child triggers a new pass after every edit.
 */
package com.dalralor.platform.ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.IntDef
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.StaticLayoutUtils
import com.dalralor.platform.R

class TextViewTailLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    companion object {
        @JvmStatic
        private val TAG = "TextViewTailLayout"

        // 文本和 tail 在同一行，且文本只需一行
        private const val SAME_LINE = 1
        // tail 跟在多行文本的最后一行末尾
        private const val LAST_LINE = 2
        // tail 换到文本下方的新一行
        private const val NEXT_LINE = 3

        // tail 紧跟在文本之后
        private const val GRAVITY_FOLLOW_TEXT = 1

        // tail 处于 textView 右侧位置，效果等价 float: right
        private const val GRAVITY_TEXT_RIGHT = 2
    }

    /**
     * Source retention means only lint checks these values; at runtime tailMode and the gravity
     * setter accept any Int.
     */
    @IntDef(SAME_LINE, LAST_LINE, NEXT_LINE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class TailMode

    @IntDef(GRAVITY_FOLLOW_TEXT, GRAVITY_TEXT_RIGHT)
    @Retention(AnnotationRetention.SOURCE)
    annotation class TailGravity

    // 0 表示尚未测量
    @TailMode
    private var tailMode: Int = 0
    /**
     * Top and bottom pixel offsets of the text's last line and the x where it ends, written by
     * initTextParams during onMeasure; bottom minus top is the extra height added in NEXT_LINE
     * mode.
     */
    private var lineTop = 0
    private var lineBottom = 0
    private var lineRight = 0.0f

    @TailGravity
    private var tailGravity = GRAVITY_FOLLOW_TEXT

    /**
     * Width used only for the StaticLayout that finds the last line; zero or less falls back to
     * this layout's current measuredWidth.
     */
    private var textMaxWidth = 0

    /**
     * Added to both the top and bottom of the tail, so it shifts vertically without changing
     * height; a negative value moves it up.
     */
    private var tailTopOffset = 0

    init {
        // Defaults are 0 width, follow-text gravity and 0 offset; dimensions are truncated to
        // whole pixels by toInt, and the array is recycled once read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewTailLayout)
        typedArray.run {
            textMaxWidth = getDimension(R.styleable.TextViewTailLayout_textMaxWidth, 0f).toInt()
            tailGravity =
                getInt(R.styleable.TextViewTailLayout_tailGravity, GRAVITY_FOLLOW_TEXT)
            tailTopOffset = getDimension(R.styleable.TextViewTailLayout_tailTopOffset, 0f).toInt()
        }
        typedArray.recycle()
    }

    // 设置尾部TailView在文本的gravity
    fun setTailGravity(@TailGravity tailGravity: Int) {
        this.tailGravity = tailGravity
        requestLayout()
    }

    // 设置TextView文本的最大测量宽度
    fun setTextMaxWidth(maxWidth: Int) {
        this.textMaxWidth = maxWidth
        requestLayout()
    }

    // tailView 相对 TextView 的垂直偏移量
    fun setTailTopOffset(tailTopOffset: Int) {
        this.tailTopOffset = tailTopOffset
        requestLayout()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only an EditText first child gets the watcher. The watcher property is set while the
        // view is being constructed, so it exists by the time inflation finishes.
        val textView = getChildAt(0)
        if (textView is EditText) {
            textView.addTextChangedListener(textWatcher)
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            ALog.d(TAG, "beforeTextChanged")
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            ALog.d(TAG, "onTextChanged")
        }

        // Requesting layout here makes onMeasure recompute the mode for the new text; the other
        // two callbacks only log.
        override fun afterTextChanged(s: Editable?) {
            ALog.d(TAG, "afterTextChanged")
            requestLayout()
        }

    }

    /**
     * Throws unless there are exactly two children with a TextView first. The tailMode chosen here
     * drives onLayout.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        ALog.d(TAG, "onMeasure")
        val childCount = this.childCount
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        if (childCount == 2) {
            if (getChildAt(0) is TextView) {
                val textView = getChildAt(0) as TextView
                if (textMaxWidth <= 0) {
                    initTextParams(textView.text, measuredWidth, textView.paint, textView)
                } else {
                    initTextParams(textView.text, textMaxWidth, textView.paint, textView)
                }
                val tailView = getChildAt(1)
                // Both children are measured with the parent's own specs. Their measured sizes,
                // not the StaticLayout, decide the same-line test below.
                measureChildren(widthMeasureSpec, heightMeasureSpec)
                // Example: parent 300, text 200 and tail 80 give 280 ≤ 300, so the layout is 280
                // wide and as tall as the taller child.
                if (textView.measuredWidth + tailView.measuredWidth <= parentWidth) {
                    // 文本和 Tail 展示在同一行
                    setMeasuredDimension(textView.measuredWidth + tailView.measuredWidth, Math.max(textView.measuredHeight, tailView.measuredHeight))
                    tailMode = SAME_LINE
                } else if (getChildAt(0) is TextView) {
                    // lineRight comes from the StaticLayout. Example: parent 300, a last line
                    // ending at 250 and a tail of 80 give 330 > 300, so the tail drops below the
                    // text and the height grows by one last-line height.
                    if(lineRight + tailView.measuredWidth > parentWidth) {
                        // 最后一行放不下 tailView，需要换到下一行
                        setMeasuredDimension(
                            textView.measuredWidth,
                            textView.measuredHeight + (lineBottom - lineTop)
                        )
                        tailMode = NEXT_LINE
                    } else {
                        // tailView 跟在文本最后一行末尾
                        setMeasuredDimension(
                            textView.measuredWidth,
                            Math.max(
                                textView.measuredHeight,
                                lineTop + tailView.measuredHeight
                            )
                        )
                        tailMode = LAST_LINE
                    }
                }
            } else {
                throw RuntimeException("TextViewTailLayout first child view not a TextView")
            }
        } else {
            throw RuntimeException("TextViewTailLayout child count must is 2")
        }
    }

    /**
     * Wraps the text at maxWidth through StaticLayoutUtils and keeps only the last line's top,
     * bottom and right edge in the fields; paint is not read here.
     */
    private fun initTextParams(text: CharSequence, maxWidth: Int, paint: TextPaint, view: TextView) {
        val staticLayout = StaticLayoutUtils.createStaticLayout(text, view, maxWidth)
        val lineCount = staticLayout.lineCount
        lineTop = staticLayout.getLineTop(lineCount - 1)
        lineBottom = staticLayout.getLineBottom(lineCount - 1)
        lineRight = staticLayout.getLineRight(lineCount - 1)
        ALog.d(
            TAG,
            " initTextParams : text = $text, maxWidth = $maxWidth, lastLineTop = $lineTop, lastLineBottom = $lineBottom, lastLineRight = $lineRight "
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Positions are taken from the TextView's own layout after it is placed at 0,0, not from
        // the fields filled during measure.
        when (tailMode) {
            SAME_LINE, LAST_LINE -> {
                val textView = getChildAt(0) as TextView
                val tailView = getChildAt(1)
                textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)
                val textViewLineCount = textView.layout.lineCount
                val textViewLastLineTop = textView.layout.getLineTop(textViewLineCount - 1)
                val textViewLastLineLeft = textView.layout.getLineLeft(textViewLineCount - 1)
                val textViewLastLineBottom = textView.layout.getLineBottom(textViewLineCount - 1)
                val textViewLastLineRight = textView.layout.getLineRight(textViewLineCount - 1)
                val textViewLastLineHeight = textViewLastLineBottom - textViewLastLineTop
                val tailViewWidth = tailView.measuredWidth
                val tailViewHeight = tailView.measuredHeight
                // Follow-text gravity starts the tail where the last line ends; right gravity pins
                // it to this layout's right edge, e.g. width 280 and tail 80 give left 200.
                val tailViewLeft =
                    if (tailGravity == GRAVITY_FOLLOW_TEXT) textViewLastLineRight.toInt() else measuredWidth - tailViewWidth
                val tailViewRight = tailViewLeft + tailViewWidth
                // A tail at least as tall as the line is top-aligned with it, and a shorter one is
                // centered. Example: a line from 40 to 80 with a tail of 20 gives a top of 40 +
                // (40 − 20) / 2 = 50.
                val tailViewTop = if (tailViewHeight >= textViewLastLineHeight)
                    textViewLastLineTop
                else
                    textViewLastLineTop + (textViewLastLineHeight - tailViewHeight) / 2
                val tailViewBottom = tailViewTop + tailViewHeight

                tailView.layout(
                    tailViewLeft,
                    tailViewTop + tailTopOffset,
                    tailViewRight,
                    tailViewBottom + tailTopOffset
                )
                ALog.d(
                    TAG, "onLayout SAME_LINE : tailViewLeft = $tailViewLeft, tailViewTop = $tailViewTop, " +
                            "tailViewRight = $tailViewRight, tailViewBottom = $tailViewBottom, "
                )
            }
            NEXT_LINE -> {
                val textView = getChildAt(0) as TextView
                val tailView = getChildAt(1)
                textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)
                val textViewLineCount = textView.layout.lineCount
                val textViewLastLineTop = textView.layout.getLineTop(textViewLineCount - 1)
                val textViewLastLineBottom = textView.layout.getLineBottom(textViewLineCount - 1)
                val textViewLastLineHeight = textViewLastLineBottom - textViewLastLineTop
                val tailViewWidth = tailView.measuredWidth
                val tailViewHeight = tailView.measuredHeight
                // On its own row, follow-text gravity puts the tail at the left edge, 0.
                val tailViewLeft =
                    if (tailGravity == GRAVITY_FOLLOW_TEXT) 0 else measuredWidth - tailViewWidth
                val tailViewRight = tailViewLeft + tailViewWidth
                // tailView 放在最后一行的下方
                val tailViewTop = if (tailViewHeight >= textViewLastLineHeight)
                    // The tail's row is treated as one last-line height tall. Example: a last line
                    // from 40 to 80 with a tail of 20 gives a top of 80 + 10 = 90.
                    textViewLastLineBottom
                else
                    textViewLastLineBottom + (textViewLastLineHeight - tailViewHeight) / 2
                val tailViewBottom = tailViewTop + tailViewHeight
                tailView.layout(
                    tailViewLeft,
                    tailViewTop + tailTopOffset,
                    tailViewRight,
                    tailViewBottom + tailTopOffset
                )
                ALog.d(
                    TAG,
                    "onLayout NEXT_LINE : tailViewLeft = $tailViewLeft, tailViewTop = $tailViewTop, " +
                            "tailViewRight = $tailViewRight, tailViewBottom = $tailViewBottom "
                )
            }
            else -> {
                // tailMode is still 0 until onMeasure has run, so neither child is laid out.
                return
            }
        }
    }
}
