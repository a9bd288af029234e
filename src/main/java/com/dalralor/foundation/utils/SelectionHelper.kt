package com.dalralor.foundation.utils

import android.text.Selection
import android.widget.EditText
import android.widget.TextView

import com.ss.android.agilelogger.ALog

/**
 * 文本选择和光标位置工具类。
 *
 * 提供EditText/TextView中光标位置、选中范围的操作功能，
 * 支持获取光标前后文本、设置光标位置等实用功能。
 *
 * ## 功能
 * - 获取光标/选中位置前后的文本内容
 * - 设置和移动光标位置
 * - 将光标移动到文本末尾
 * - 安全的边界检查，避免越界异常
 *
 * ## 使用场景
 * - 富文本编辑器功能实现
 * - 智能输入提示
 * - 光标位置操作
 * - 文本选择处理
 *
 * @sample
 * ```kotlin
 * // 获取光标前的文本
 * val beforeText = SelectionHelper.getTextBeforeCursor(editText)
 *
 * // 获取光标后的文本
 * val afterText = SelectionHelper.getTextAfterCursor(editText)
 *
 * // 设置光标位置
 * SelectionHelper.setCursorPosition(editText, position)
 *
 * // 移动到末尾
 * SelectionHelper.moveCursorToEnd(editText)
 * ```
 */
object SelectionHelper {

    /**
     * 获取光标/选中位置后面的文本。
     *
     * 获取EditText或TextView中当前光标右侧（或选中区域右侧）的所有文本。
     * 正确处理选中文本的情况，返回选中范围右边界之后的内容。
     *
     * @param textView 文本编辑组件（EditText、TextView等）
     * @return CharSequence 光标/选中位置右边的文本
     *
     * @sample
     * ```kotlin
     * // 原文："Hello<CURSOR>World"
     * val after = SelectionHelper.getTextAfterCursor(editText)
     * // 结果: "World"
     * ```
     */
    fun getTextAfterCursor(textView: TextView?): CharSequence {
        if (textView == null) return ""
        val text = textView.text ?: return ""

        // Selection.getSelectionStart/End return -1 when the text has no selection span, so with
        // no cursor the index is clamped to 0 before the subSequence below.
        val selectionStartIndex = Selection.getSelectionStart(text)
        val selectionEndIndex = Selection.getSelectionEnd(text)

        // 确保实际的起始和结束索引
        val realStartIndex = if (selectionStartIndex <= selectionEndIndex) {
            selectionEndIndex
        } else {
            selectionStartIndex
        }.coerceAtLeast(0)
        val lastIndex = text.lastIndex
        ALog.d(
            "SelectionIndex-2",
            "selectionStartIndex=$selectionStartIndex, selectionEndIndex=$selectionEndIndex, realEndIndex=$realStartIndex" +
                    ", lastIndex=$lastIndex"
        )
        ALog.d("SelectionIndex-2", "AfterText=${text.subSequence(realStartIndex, lastIndex + 1)}")
        // Returns text from the right edge to the end; for "HelloWorld" with the cursor at 5,
        // lastIndex is 9 and the range 5..10 gives "World".
        return text.subSequence(realStartIndex, lastIndex + 1)
    }

    /**
     * 获取光标/选中位置前面的文本。
     *
     * 获取EditText或TextView中当前光标左侧（或选中区域左侧）的所有文本。
     * 正确处理选中文本的情况，返回选中范围左边界之前的内容。
     *
     * @param textView 文本编辑组件（EditText、TextView等）
     * @return CharSequence 光标/选中位置左边的文本
     *
     * @sample
     * ```kotlin
     * // 原文："Hello<CURSOR>World"
     * val before = SelectionHelper.getTextBeforeCursor(editText)
     * // 结果: "Hello"
     * ```
     */
    fun getTextBeforeCursor(textView: TextView?): CharSequence {
        if (textView == null) return ""
        val text = textView.text ?: return ""

        // Same -1 case as above applies when the text has no selection span.
        val selectionStartIndex = Selection.getSelectionStart(text)
        val selectionEndIndex = Selection.getSelectionEnd(text)

        // 确保实际的起始和结束索引
        val realStartIndex = if (selectionStartIndex <= selectionEndIndex) {
            selectionStartIndex
        } else {
            selectionEndIndex
        }.coerceAtLeast(0)

        ALog.d(
            "SelectionIndex-1",
            "selectionStartIndex=$selectionStartIndex, selectionEndIndex=$selectionEndIndex, realStartIndex=$realStartIndex"
        )
        ALog.d("SelectionIndex-1", "BeforeText=${text.subSequence(0, realStartIndex)}")
        // For "HelloWorld" with a selection from 7 back to 5, the left edge is 5 and this returns
        // "Hello".
        return text.subSequence(0, realStartIndex)
    }

    /**
     * 设置光标到指定位置。
     *
     * 将EditText的光标移动到指定的字符位置，支持边界检查。
     * 如果指定位置超出文本长度，自动调整到文本末尾。
     *
     * @param editText 文本编辑框组件
     * @param position 目标字符位置（0基索引）
     *
     * @sample
     * ```kotlin
     * // 设置光标到第5个字符位置
     * SelectionHelper.setCursorPosition(editText, 5)
     * ```
     */
    fun setCursorPosition(editText: EditText?, position: Int) {
        if (editText == null) return
        val textLength = editText.text?.length ?: 0
        // Clamps into 0..length; length itself is a valid cursor position after the last
        // character, so 99 on a 10-char text becomes 10.
        val validPosition = when {
            position < 0 -> 0
            position >= textLength -> textLength
            else -> position
        }
        editText.setSelection(validPosition)
    }

    /**
     * 将光标移动到文本末尾。
     *
     * 便捷方法，直接将EditText的光标移动到文本的最后一个字符之后。
     *
     * @param editText 文本编辑框组件
     *
     * @sample
     * ```kotlin
     * // 编辑完成后将光标移到末尾
     * SelectionHelper.moveCursorToEnd(editText)
     * ```
     */
    fun moveCursorToEnd(editText: EditText?) {
        editText?.let {
            // No clamping is needed here because the text length is always a valid cursor
            // position.
            val textLength = it.text.length
            it.setSelection(textLength)
        }
    }
}
