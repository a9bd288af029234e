/*
 * Watches selection changes on a Spannable and moves a selection edge that lands on a span of type
 * T to the nearer end of that span. The start and end edges are handled separately, and each
 * remembers its last offset so that repeated notices at the same offset are skipped. The
 * setSelection call made here can fire onSpanChanged again with the snapped offset.
 */
package com.bytedance.ies.xelement.input.mention

import android.text.Selection
import android.text.SpanWatcher
import android.text.Spannable
import kotlin.math.abs
import kotlin.reflect.KClass

class SpanSnapWatcher<T: Any>(private val kClass: KClass<T>): SpanWatcher {
    private var lastSelectionStart = 0
    private var lastSelectionEnd = 0

    override fun onSpanAdded(text: Spannable?, what: Any?, start: Int, end: Int) {}

    override fun onSpanRemoved(text: Spannable?, what: Any?, start: Int, end: Int) {}

    override fun onSpanChanged(
        text: Spannable?,
        what: Any?,
        ostart: Int,
        oend: Int,
        nstart: Int,
        nend: Int
    ) {
        if (what == Selection.SELECTION_END && lastSelectionEnd != nstart) {
            lastSelectionEnd = nstart
            text?.apply {
                getSpans(nstart, nend, kClass.java).firstOrNull()?.let { span ->
                    val spanStart = getSpanStart(span)
                    val spanEnd = getSpanEnd(span)
                    val distanceToEnd = abs(lastSelectionEnd - spanEnd)
                    val distanceToStart = abs(lastSelectionEnd - spanStart)
                    // Ties go to the span end: for a span over 2..6, an edge at 4 snaps to 6 and
                    // an edge at 3 snaps to 2.
                    val idx = if (distanceToEnd <= distanceToStart) spanEnd else spanStart
                    // Only the end edge moves, and the start is read back unchanged.
                    Selection.setSelection(text, Selection.getSelectionStart(text), idx)
                }
            }
        }
        if (what === Selection.SELECTION_START && lastSelectionStart != nstart) {
            lastSelectionStart = nstart
            text?.apply {
                getSpans(nstart, nend, kClass.java).firstOrNull()?.let { span ->
                    val spanStart = getSpanStart(span)
                    val spanEnd = getSpanEnd(span)
                    val distanceToEnd = abs(lastSelectionStart - spanEnd)
                    val distanceToStart = abs(lastSelectionStart - spanStart)
                    val idx = if (distanceToEnd <= distanceToStart) spanEnd else spanStart
                    // Mirrors the end case, moving only the start edge.
                    Selection.setSelection(text, idx, Selection.getSelectionEnd(text))
                }
            }
        }
    }

}
